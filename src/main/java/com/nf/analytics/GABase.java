/*
 * Base for an analytics adapter. It adds remote-value getters that return defaults, resource and
 * process event hooks, a constant group and an enum. Every method that GABase declares directly is
 * empty or returns a default, so subclasses supply the behaviour.
 */
package com.nf.analytics;

import com.nf.ad.AdInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GABase extends AnalyticsBase {

    public long getLongValue(String remoteKey) {
        return getLongValue(remoteKey, 0);
    }

    public double getDouble(String remoteKey) {
        return 0;
    }

    public long getLongValue(String remoteKey, long defaultV) {
        return defaultV;
    }

    public void analyticsCMP() {

    }

    public void AnalyticsAdTaiChi(AdInfo args) {

    }

    public String getStrValue(String remoteKey) {
        return "";
    }

    @Override
    public void SetUserProperty(String key, String value) {
    }

    /**
     * 自定义资源事件
     * resourceType：Source、Sink
     * resourceName：钻石\游戏币等
     */
    public void onResourceAction(ResourceType resourceType, String resourceName, float amount, String flowType, String itemId) {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RemoteKey {
        String StarFavorSplash = "star_favor_splash";
        String MoreGameList = "MoreGameList";
        String EventJson = "_event_json";
        String AdJson = "_ad_json";
    }

    /**
     * 自定义流程事件
     * processName：流程名称
     * action：start｜complete | fail
     * level:等级的数值
     */
    public void onProcessAction(String processName, String action, String customCategory, String customId, double level) {
    }

    /**
     * @hide
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProcessStatus {
        /**
         * These match the action strings listed for onProcessAction.
         */
        String Start = "start";
        String Complete = "complete";
        String Fail = "fail";
    }

    /**
     * @hide
     */
    public enum ResourceType {
        /**
         * Each constant pairs the text returned by toString with a numeric id that valueOf(int)
         * searches for.
         */
        Undefined("", 0),
        Source("Source", 1),
        Sink("Sink", 2);

        private String value;
        private int id;

        ResourceType(String value, int id) {
            this.value = value;
            this.id = id;
        }

        /**
         * An overload beside the generated valueOf(String). It scans values() for a matching id
         * and falls back to Undefined. For example, valueOf(2) gives Sink and valueOf(7) gives
         * Undefined.
         */
        public static ResourceType valueOf(int id) {
            for (ResourceType resourceType : ResourceType.values()) {
                if (resourceType.id == id) {
                    return resourceType;
                }
            }
            return Undefined;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
