/*
 * Data holder for one payment record, read and written by fastjson under JSON keys that match the
 * field names exactly. The price is carried both as a string and as a long.
 */
package com.nf.pay;

import com.alibaba.fastjson.annotation.JSONField;

public class NFPayData {
	@JSONField(name = "mOrderID")
	public String mOrderID;
	@JSONField(name = "mPayId")
	public int mPayId;
	@JSONField(name = "mType")
	public int mType;
	@JSONField(name = "mPayType")
	public int mPayType;
    @JSONField(name = "mQuantity")
	public int mQuantity;
	@JSONField(name = "mProductId")
	public String mProductId;
    @JSONField(name = "mPrice")
	public String mPrice;
    @JSONField(name = "mPriceCurrencyCode")
    public String mPriceCurrencyCode;
    @JSONField(name = "mPriceAmountMicros")
    public long mPriceAmountMicros;
    @JSONField(name = "mStatus")
    public int mStatus;

    /**
     * The only field with an explicit initializer; every other field starts at the Java default of
     * 0 or null.
     */
    @JSONField(name = "mPurchaseTime")
    public long mPurchaseTime = 0;


 
}
