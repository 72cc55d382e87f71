package com.nf.cinterface;

/**
 * Takes any Object; the receiver must cast to the type it expects.
 */
public interface CallBackObj {
    void onCallBack(Object obj);
}
