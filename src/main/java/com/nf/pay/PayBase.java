/*
 * Adapter base whose payment methods all have empty bodies; only a subclass that overrides them
 * does anything.
 */
package com.nf.pay;

import com.nf.adapter.BaseAdapter;

public class PayBase extends BaseAdapter {
	public int mPayLibIdx = 1;
    public void reloadTry(){

    }

    public void PurchaseInAppOreSubs(int billingType){

    }
    public void CheckSubscribeState(){

    }

    public void PurchaseSubs(int billingType){

    }

    public void PurchaseInApp(int  billingType){

    }
}
