/*
 * Ad parameter record mapped from JSON: a value, a request count, a delay and a low value.
 */
package com.nf.model;

import com.alibaba.fastjson.annotation.JSONField;

public class NFParamAd {
    @JSONField(name = "Value")
    public String Value;
    @JSONField(name = "Requests")
    public int Requests;
    @JSONField(name = "Delay")
    public double Delay;
    @JSONField(name = "LowValue")
    public String LowValue;
}
