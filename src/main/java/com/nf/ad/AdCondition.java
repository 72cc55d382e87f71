package com.nf.ad;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One placement condition: the AdParam value named by key (GameCount, RoundCount or Stage)
 * compared by expression with value, joined to the one before by extra ("&&" or "||").
 */
public class AdCondition {
    @JSONField(name = "key")
    public String key;
    @JSONField(name = "expression")
    public String expression = "";
    @JSONField(name = "value")
    public int value;
    /**
     * The first condition has none before it to join.
     */
    @JSONField(name = "extra")
    public String extra = "";
}
