/*
 * Defines four integer time-type codes, 100 through 103, as compile-time constants with their
 * existing descriptions.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TimeType{
    /**终生*/
    int Lifelong = 100;

    /**每天限定*/
    int Day = 101;

    /**新用户*/
    int NewUser = 102;

    /**每次登录*/
    int EveryTotal = 103;
}
