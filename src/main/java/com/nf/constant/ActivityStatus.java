/*
 * Integer codes for the activity lifecycle states: resume, pause and stop.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActivityStatus {
    int Resume = 1;
    int Pause = 2;
    int Stop = 3;
}
