/*
 * Model holding an analytics event type, plus the ad revenue event name.
 */
package com.nf.analytics.model;

import com.nf.model.ModelBase;

public class AnalyticsModel extends ModelBase {
    public static final String AdRevenue = "AdRevenue";
    public  String eventType;
}
