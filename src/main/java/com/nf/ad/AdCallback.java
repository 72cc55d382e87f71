package com.nf.ad;

/**
 * A listener that an ad unit keeps for its own callbacks (AdInterface.setCallBack).
 */
public interface AdCallback {
}
