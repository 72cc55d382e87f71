package com.nf.cinterface;

/**
 * The game's share and login listener that a UMShareBase delegate keeps.
 */
public interface ShareCallBack {
}
