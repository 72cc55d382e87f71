package com.nf.cinterface;

public interface CallBack {
    void onCallBack(int code, String info);
}
