/*
 * Integer tags 1 to 7 for value types, with Json and JsonObj as separate tags.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NFDataType {
    int Int = 1;
    int Long = 2;
    int Double = 3;
    int Bool = 4;
    int Json = 5;
    int String = 6;
    int JsonObj = 7;
}
