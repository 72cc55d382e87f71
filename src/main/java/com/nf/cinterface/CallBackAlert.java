package com.nf.cinterface;

/**
 * Told which of an alert's two buttons was pressed.
 */
public interface CallBackAlert {
    void onClickSure();

    void onClickCancel();
}
