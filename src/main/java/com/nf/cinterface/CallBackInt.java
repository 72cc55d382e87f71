package com.nf.cinterface;

/**
 * A single-method interface, so a lambda can stand in for it.
 */
public interface CallBackInt {
    void onCallBack(int value);
}
