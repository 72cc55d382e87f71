/*
 * Integer result codes handed to callbacks. They report general outcomes such as success, failure
 * and cancel, along with the steps of an ad's lifecycle.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CallBackStatus {
    int CALL_CANCEL = 4;
    int CALL_SURE = 3;
    int CALL_SUCCESS = 1;
    int CALL_FAILED = 2;
    int CALL_GO = 5;
    int CALL_LOAD_FAILED = 6;
    int CALL_ERROR = 7;
    int CALL_AD_SHOW = 8;
    int CALL_AD_CLICK = 9;
    int CALL_AD_LOADED = 10;
    int CALL_START = 11;
    int CALL_UPDATE = 12;
    int CALL_INVALID = 13;
    int CALL_SKIPPED = 14;
    int CALL_CLOSE = 15;
    int CALL_REQUEST_SHOW = 16;
    int CALL_Revenue = 17;//Revenue call back
    int CALL_AD_IMPRESSION = 18;
    int CALL_AD_START_LOAD = 19;
    int CALL_AD_COMPLETED = 20;
    int CALL_AD_DISPLAY_FAILED = 21;
    int CALL_AD_SHOWED = 22;
    /**
     * Set apart from the run 1 to 22 that the other codes use.
     */
    int CALL_BILLING_ALREADY_OWNED = 100;
}
