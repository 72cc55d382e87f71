/*
 * Callback interface that reports the outcome of a privacy-statement confirmation as a single
 * compliance flag.
 */
package com.nf.location;

/**
 * 隐私声明确认回调
 */
public interface  NFIPTableListener {
    void onComplete(boolean bCompliance);
}
