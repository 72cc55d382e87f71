/*
 * Defines four integer share-type codes, numbered 1 to 4, as compile-time constants.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareType {
    int ShareType_System = 1;
    int ShareType_FB = 2;
    int ShareType_WhatApp = 3;
    int ShareType_Messenger = 4;
}
