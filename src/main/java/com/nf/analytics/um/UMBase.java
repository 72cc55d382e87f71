/*
 * Base class whose analytics hooks (pages, events, levels, purchases, lifecycle) do nothing and
 * can be overridden. One static delegate slot, shared by all instances, holds whichever object was
 * passed to setDelegate. getDelegate returns that object.
 */
package com.nf.analytics.um;

import java.util.HashMap;
import java.util.Map;

public class UMBase {
    /**
     * Stays null until setDelegate runs, so getDelegate can return null before then.
     */
    static UMBase _ourInstance ;
    protected void setDelegate(UMBase obj){_ourInstance = obj;}

    public UMBase() {
    }
    public static UMBase getDelegate(){return _ourInstance;}

    public void onUMPage(boolean pageStart, String pageName){

    }

    public void onEvent(String entName){

    }
    public void onEvent(float e,String entName,int num){

    }
    public void onEventCalculation(String eventId,Map<String, String> attributes,int duration){

    }

     public void onResume(){

    }
    public void onPause(){

    }
    public void onKillProcess(){

    }
    public void buy(String productName,int quantity,float price){}
    public void pay(double cash,double coin,int source){}
    public void setMUPlayerLevel(int level){}
    public void startLevel(String level){}
    public void failLevel(String level){}
    public void finishLevel(String level){}
    public void setUserLevelAndroid(HashMap e){}
    public void bonus(int coin,int source){}
    public void onEventCount(String key, HashMap<String, String> hashMap){}
    /**
     * The base returns an empty string; a subclass may override it with a real id.
     */
    public String getUTDID(){return "";}
    public void initData(){

    }
}
