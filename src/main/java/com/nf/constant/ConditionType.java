/*
 * Integer condition-type codes, such as game count, stage, time, round count and ECPM. None is 0.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ConditionType {
    int None = 0;
    int CType = 50000;
    int CGameCount = 50101;
    int CStage = 50102;
    int CTime = 50201;
    int CRoundCount = 50301;
    int Old = 400;
    int CEcpm = 50401;
}
