/*
 * Groups NFPayData records under one integer type; fastjson serializes both fields under keys that
 * match their names.
 */
package com.nf.pay;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class NFPayList {
     @JSONField(name = "mType")
     public int mType;
     @JSONField(name = "mValue")
     public List<NFPayData> mValue = new ArrayList<NFPayData>();
     
     
     public void addData(NFPayData d){
    	 mValue.add(d);
     }
     
     public int size(){
    	 return mValue.size();
     }
     
     /**
      * Throws IndexOutOfBoundsException for any idx outside 0 to size()-1.
      */
     public NFPayData Get(int idx){
    	 return mValue.get(idx);
     }
}
