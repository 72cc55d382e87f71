/*
 * Integer status codes in three groups: object states, yes/no flags and ad load modes. The groups
 * reuse 0 and 1, so a value only has meaning within its group.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
//status
public @interface NFStatus {
    int NF_None = 0;
    int NF_Ready = 1;
    int NF_Show = 2;
    int NF_Close = 3;
    int NF_Failed = 4;
    int NF_Sure = 5;

    int YES = 1;
    int NO = 0;

    int Ad_AutoLoad = 0;
    int Ad_AutoInit = 1;
    int Ad_ShowLoad = 2;
    int Ad_ShowLoading = 3;
}
