package com.nf.ad;

import com.alibaba.fastjson.annotation.JSONField;
import com.nf.model.ModelBase;

import java.util.List;

/**
 * One placement of the placement JSON (AdManager.AddAdObject).
 */
public class AdConfigData extends ModelBase {
    @JSONField(name = "CpPlaceId")
    public String CpPlaceId = "";
    /**
     * Matches the type part of AdBase unit keys. AdIdx picks the index, and a value below 1 is
     * read as 1.
     */
    @JSONField(name = "AdType")
    public int AdType;
    /** Index of the ad unit of that type the placement shows, from 1. */
    @JSONField(name = "AdIdx")
    public int AdIdx = 1;
    /** 1 open, 0 closed. */
    @JSONField(name = "Status")
    public int Status = 1;
    /** Shows allowed in all, 9999 for no cap. */
    @JSONField(name = "Total")
    public int Total = 9999;
    @JSONField(name = "ProtectionTime")
    public int ProtectionTime;
    /** Seconds between two shows. */
    @JSONField(name = "CdTime")
    public int CdTime;
    /** 100 ==, 101 >, 102 >=, 103 <, 104 <= between AdParam.mValue and Frequency. */
    @JSONField(name = "FrequencyType")
    public int FrequencyType;
    /**
     * Compared by FrequencyType: 102 with 3 holds once mValue is 3 or more.
     */
    @JSONField(name = "Frequency")
    public int Frequency;
    /** 0 the Conditions list, 1 the Evaluator expression. */
    @JSONField(name = "ConditionType")
    public int ConditionType;
    /**
     * Used when ConditionType is 0; left null when the JSON omits it.
     */
    @JSONField(name = "Conditions")
    public List<AdCondition> Conditions;
    /**
     * Used when ConditionType is 1.
     */
    @JSONField(name = "Evaluator")
    public String Evaluator = "";
    /** Seconds before a failed unit loads again, 0 for the unit's own time. */
    @JSONField(name = "RefreshTime")
    public int RefreshTime;
}
