/*
 * Payment result callbacks with empty bodies; override only the ones you need.
 */
package com.nf.pay;

public class PayListener {
    public void OnPaymentReturnData(NFPayData data){

    }

    public void OnPaymentDataList(NFPayList list){

    }

    public void OnRecheckReturnData(NFPayData data){

    }
}
