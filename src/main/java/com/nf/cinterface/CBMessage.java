package com.nf.cinterface;

import android.os.Message;

public interface CBMessage {
    /**
     * Gets every handler message; check msg.what first, as AdBase does.
     */
    void onCallBack(Message msg);
}
