/*
 * Key/value entry whose string value is converted on demand to an int, long, boolean or double,
 * and the first conversion is cached.
 */
package com.nf.model;

import com.alibaba.fastjson.annotation.JSONField;

public class FBCData extends ModelBase{
    @JSONField(name = "mSource")
    public int mSource = 0;
    @JSONField(name = "mDataType")
    public int mDataType;
    @JSONField(name = "mKey")
    public String mKey = "";
    @JSONField(name = "mValue")
    public String mValue = "";
    private transient boolean mBool;
    private transient long mLong;
    private transient double mDouble;
    private transient int mInt=0;
    /**
     * One flag guards all four getters: after any getter has run, the others return their field's
     * default (0 or false) without parsing. Each object should therefore be read as one type only.
     */
    private transient boolean isParse = false;
    @JSONField(serialize = false)
    public int getInt(){
        if(!isParse){
            isParse = true;
            // parseInt throws NumberFormatException on an empty or non-numeric mValue after
            // isParse is already true, so a second call returns 0.
            mInt = Integer.parseInt(mValue);
        }
        return mInt;
    }
    @JSONField(serialize = false)
    public long getLong(){
        if(!isParse){
            isParse = true;
            mLong = Long.parseLong(mValue);
        }
        return mLong;
    }
    @JSONField(serialize = false)
    public boolean getBool(){
        if(!isParse){
            isParse = true;
            // parseBoolean never throws; any text other than "true", ignoring case, gives false.
            mBool = Boolean.parseBoolean(mValue);
        }
        return mBool;
    }
    @JSONField(serialize = false)
    public double getDouble(){
        if(!isParse){
            isParse = true;
            mDouble = Double.parseDouble(mValue);
        }
        return mDouble;
    }
}
