/*
 * Integer codes naming two activity types: Firebase is 1 and Singular is 2.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActivityType {
    int Firebase = 1;
    int Singular = 2;
}
