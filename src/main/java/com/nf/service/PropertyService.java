/*
 * Reads Java properties files from the app's assets as UTF-8. init loads property.tex into
 * properties, initChannelProperties loads a named file into m_channelProperties, and the static
 * getPropertiesToLoadDex reads property.tex afresh without touching the shared instance. Getters
 * return null for absent keys, unloaded files or any lookup error, so the matching loader has to
 * run before each getter.
 */
package com.nf.service;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PropertyService {


    /**
     * Set by init; initChannelProperties sets it only while still null, so the first context
     * supplied is kept.
     */
    public Context context = null;
    public Properties properties;
    public Properties m_channelProperties;
    public static PropertyService mPropertyInstance = null;

    public static PropertyService getInstance()
    {
        if(null == mPropertyInstance)
        {
            mPropertyInstance = new PropertyService();
        }

        return mPropertyInstance;
    }

    public void init(Context context){
        this.context = context;
        properties = new Properties();
        InputStreamReader propertieshStream = null;
        try {
            // A missing file leaves properties empty, so lookups return null.
            propertieshStream = new InputStreamReader(context.getAssets().open("property.tex"), StandardCharsets.UTF_8);
            properties.load(propertieshStream);
            propertieshStream.close();
        } catch (IOException e) {
            //当没有这个文件时对应的方法应该走向这里
            e.printStackTrace();
        }
    }

    public String getPropertie(String key){
        String value = null;
        try {
            // Before init, properties is null; the exception is caught and null is returned.
            value = properties.getProperty(key);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    //用于加载dex
    public static String getPropertiesToLoadDex(String key, Activity act)
    {
        // Uses a local Properties so it works before the singleton is initialised, reading the
        // file again on every call.
        Properties properties = new Properties();
        InputStreamReader propertieshStream = null;
        String value = null;
        try {
            propertieshStream = new InputStreamReader(act.getAssets().open("property.tex"), StandardCharsets.UTF_8);
            properties.load(propertieshStream);
            propertieshStream.close();
            value = properties.getProperty(key);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    //初始化Channel property
    public void initChannelProperties(Context context, String file)
    {
        if(this.context==null){
            this.context = context;
        }

        m_channelProperties = new Properties();
        InputStreamReader propertieshStream = null;
        try {
            propertieshStream = new InputStreamReader(this.context.getAssets().open(file), StandardCharsets.UTF_8);
            m_channelProperties.load(propertieshStream);
            propertieshStream.close();
        } catch (IOException e) {
            //当没有这个文件时对应的方法应该走向这里
            e.printStackTrace();
        }
    }

    public String getChannelPropertie(String key){
        String value = null;
        try {
            // Null before initChannelProperties has run, handled the same way as in getPropertie.
            value = m_channelProperties.getProperty(key);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
