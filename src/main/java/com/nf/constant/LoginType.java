/*
 * Integer codes for three login types, LoginType_FB, LoginType_OPPO and LoginType_SHAREIT,
 * numbered 1 to 3.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginType {
    int LoginType_FB = 1;
    int LoginType_OPPO = 2;
    int LoginType_SHAREIT = 3;
}
