/*
 * Holds one analytics event rule parsed from JSON with fastjson, and derives from it a storage key
 * that encodes the event name, the reset period and any eCPM condition. GetFirebaseList and
 * GetSingularList parse their JSON array strings into doubles on first use and cache the result.
 * SetKeyValue builds the key through GetEventKey and then derives three suffixed variants from it.
 */
package com.nf.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.nf.util.NFString;

import java.util.List;

/**
 * 分析配置
 */
public class AnalyticsConfig {
    /**
     * 事件名字，用来区分同一个事件相同key的事件 名字:
     */
    @JSONField(name = "EventName")
    public String EventName;
    /**
     * 注册或注册多少小时重置
     *
     */
    @JSONField(name = "TimeType")
    public int TimeType = 0;
    /**
     * 注册类型 对应值
     */
    @JSONField(name = "TimeValue")
    public int TimeValue = 0;
    /**
     * 条件类型
     *
     */
    @JSONField(name = "ConditionType")
    public int ConditionType = 0;
    /**
     * 条件
     */
    @JSONField(name = "Evaluator")
    public String Evaluator = "";
    /**
     * Firebase 事件参数
     */
    @JSONField(name = "FirebaseValue")
    public String FirebaseValue = "";
    /**
     * Singular 事件参数
     */
    @JSONField(name = "SingularValue")
    public String SingularValue = "";
    /**
     * 状态 1 启用 0 禁用
     */
    @JSONField(name = "Status")
    public int Status = 1;

    /**
     * Stays null while FirebaseValue is reported empty, so callers of GetFirebaseList must handle
     * null; otherwise it is parsed once and reused.
     */
    private transient List<Double> mFirebaseList;
    public List<Double> GetFirebaseList(){
        if(mFirebaseList==null && NFString.IsNullOrEmptyList(FirebaseValue)==false){
            mFirebaseList = JSON.parseArray(FirebaseValue,Double.class);
        }
        return mFirebaseList;
    }

    /**
     * Same lazy parse-and-cache rule as the Firebase list, applied to SingularValue.
     */
    private transient List<Double> mSingularList;
    public List<Double> GetSingularList(){
        if(mSingularList==null && NFString.IsNullOrEmptyList(SingularValue)==false){
            mSingularList = JSON.parseArray(SingularValue,Double.class);
        }
        return mSingularList;
    }
    public transient String EventKey;
    public transient String EventKeyIdx;
    public transient String EventSingularKey;
    public transient String EventSingularKeyIdx;
    /**
     * Example: a key of "AdDay" yields "AdDayIdx", "AdDayS" and "AdDaySIdx".
     */
    public void SetKeyValue(){
        EventKey = GetEventKey();
        EventKeyIdx = EventKey+"Idx";
        EventSingularKey = EventKey+"S";
        EventSingularKeyIdx = EventSingularKey+"Idx";
    }
    public String GetEventKey(){
        // Built only once: while EventKey is empty, the key is assembled in the builder returned
        // by NFString.StringBuilder(), which is cleared before and after use.
        if(NFString.IsNullOrEmpty(EventKey)) {
            //名字Day
            NFString.StringBuilder().setLength(0);
            NFString.StringBuilder().append(EventName);
            if (TimeType == com.nf.constant.TimeType.Day) {
                NFString.StringBuilder().append("Day");//每日重置
            } else if (TimeType == com.nf.constant.TimeType.NewUser) {
                // Example: TimeValue 24 appends "New24h".
                NFString.StringBuilder().append("New");//注册后多个小时重置
                NFString.StringBuilder().append(TimeValue);
                NFString.StringBuilder().append("h");
            }
            if (ConditionType == com.nf.constant.ConditionType.CEcpm) {//Ecpm 为e
                String evaluator = this.Evaluator;//#{ecpm}>100 0.01
                NFString.StringBuilder().append("Ecpm");
                // Dots become underscores: EventName "Ad", TimeType Day and a two-part split whose
                // second part is "0.5" gives "AdDayEcpm0_5e". A four-part split with "0.01" and
                // "0.05" gives "AdDayEcpm0_01to0_05e".
                String[] evaluatorSplit = NFString.SplitStr(evaluator);
                if (evaluatorSplit.length == 2) {
                    //如果=比较
                    NFString.StringBuilder().append(evaluatorSplit[1].replace('.', '_'));//100
                } else if (evaluatorSplit.length == 4) {
                    //如果为between
                    NFString.StringBuilder().append(evaluatorSplit[1].replace('.', '_'));//0.01
                    NFString.StringBuilder().append("to");
                    NFString.StringBuilder().append(evaluatorSplit[3].replace('.', '_'));//0.05
                }
                NFString.StringBuilder().append("e");
                // Runs only when the key is first built, because later calls return the cached
                // EventKey.
                this.Evaluator = this.Evaluator.replace("ecpm", "#{ecpm}");
            }
            EventKey = NFString.StringBuilder().toString();
            NFString.StringBuilder().setLength(0);
        }
        return EventKey;
    }
}
