/*
 * Reads per-app foreground time and last-use time from the system usage statistics and returns
 * them as JSON text. getAppUseTime, getAppsUseTime and getAppsLastUseTime each call
 * checkAppUsagePermission first, and they return an empty string when that check fails or an
 * argument is null. Each then pulls one list from getAppUsageList, which caches the
 * UsageStatsManager and this app's own PackageInfo on its first call. The list can hold several
 * records for one package, so each query folds them together: foreground times are summed and
 * last-use times are reduced to the largest. getInstance creates the shared instance lazily,
 * without locking.
 */
package com.nf.service;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.nf.util.NFDebug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUsageStatsService {
    private static AppUsageStatsService mInstance = null;

    /**
     * Set together with mSelfPackageInfo on the first getAppUsageList call; while it is null, that
     * first-time lookup runs again.
     */
    private UsageStatsManager mUsageStatsManager = null;
    private String mTag = "AppUsageStatsService";
    /**
     * Read once on the first getAppUsageList call; its firstInstallTime is the start of every
     * usage query window, so stats from before this app was installed are never requested.
     */
    private PackageInfo mSelfPackageInfo = null;

    public static AppUsageStatsService getInstance() {
        if (null == mInstance) {
            mInstance = new AppUsageStatsService();
        }

        return mInstance;
    }

    /**
     * Gives false for a null context or name without any lookup, and true only when the package
     * manager resolves pkgName.
     */
    public boolean checkInstalled(Context context, String pkgName){
        boolean isInstalled = false;
        if (context != null && pkgName != null) {
            try {
                // Only NameNotFoundException is taken as "not installed", anything else thrown
                // propagates.
                context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_GIDS);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return isInstalled;
    }

    public boolean checkAppUsagePermission(Context context) {
        AppOpsManager appOps = ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE));
        // Checks the op for this process's own uid and package, so the result says whether usage
        // access was granted to this app, not to a caller.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        // Only MODE_ALLOWED counts; MODE_DEFAULT and MODE_IGNORED both give false.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public void requestAppUsagePermission(Context context) {
        // Opens the system usage-access settings screen; the user's choice is not reported back,
        // so checkAppUsagePermission has to be called again afterwards.
        Intent sendIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        // NEW_TASK lets the activity start when the given context is not an Activity.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            NFDebug.LogI(mTag, "Start usage access settings activity fail!");
        }
    }

    /**
     * Returns "" for missing arguments or no permission, "{}" when pkgName has no record, and
     * otherwise an object with package_name, last_used and time_total.
     */
    public String getAppUseTime(Context context, String pkgName) {
        String ret = "";

        if (context != null && pkgName != null && checkAppUsagePermission(context)) {
            long totalTimeInForeground = 0;
            long lastTimeUsed = 0;
            JSONObject appUseTimeJson = new JSONObject();

            final List<UsageStats> usageStatsArr = getAppUsageList(context);
            if (usageStatsArr.size() == 0 || usageStatsArr == null)
                return appUseTimeJson.toString();

            try {
                for (int i = 0; i < usageStatsArr.size(); ++i) {
                    UsageStats usageStats = usageStatsArr.get(i);
                    // Records of one package are merged; e.g. a record of 3000 ms last used at 100
                    // and one of 2000 ms last used at 250 give time_total 5000 and last_used 250.
                    if (usageStats.getPackageName().equals(pkgName)) {
                        totalTimeInForeground = usageStats.getTotalTimeInForeground();
                        lastTimeUsed = usageStats.getLastTimeUsed();

                        // The presence of package_name marks that an earlier record was already
                        // stored, so the stored total is added instead of overwritten.
                        if (appUseTimeJson.has("package_name")) {
                            totalTimeInForeground += appUseTimeJson.getLong("time_total");
                            // just record the latest used time
                            if (lastTimeUsed > appUseTimeJson.getLong("last_used"))
                                appUseTimeJson.put("last_used", lastTimeUsed);
                        }
                        else {
                            appUseTimeJson.put("package_name", usageStats.getPackageName());
                            appUseTimeJson.put("last_used", lastTimeUsed);
                        }

                        appUseTimeJson.put("time_total", totalTimeInForeground);
                    }
                }
            } catch (Exception e) {
                // A JSON error stops the loop, but whatever was accumulated so far is still
                // returned below.
                e.printStackTrace();
            }
            ret = appUseTimeJson.toString();
        }
        return ret;
    }

    /**
     * [{"package_name":x, "time_total":y}, {"package_name":z, "time_total":t}]
     */
    public String getAppsUseTime(Context context, String packages) {
        String ret = "";

        if (context != null && packages != null && checkAppUsagePermission(context)) {
            // Calling identity is cleared for the usage query and restored just before the result
            // string is built.
            long callingIdentity = Binder.clearCallingIdentity();
            // Map which key is package name, value is usage time.
            Map<String, Long> timeMap = new HashMap<>();

            final List<UsageStats> usageStatsArr = getAppUsageList(context);

            // split the package names
            String[] pkgsArr = packages.split("\\|");

            if (usageStatsArr.size() != 0 && usageStatsArr != null) {
                try {
                    for (int i = 0; i < usageStatsArr.size(); ++i) {
                        UsageStats usageStats = usageStatsArr.get(i);

                        // pkgsArr comes from splitting on '|', e.g. "a.b|c.d" gives two names; the
                        // loop breaks at the first equal name, so a name listed twice is counted
                        // once per record.
                        for (int j = 0; j < pkgsArr.length; ++j) {
                            if (usageStats.getPackageName().equals(pkgsArr[j])) {
                                long totalTimeInForeground = usageStats.getTotalTimeInForeground();

                                // the same app may open 2 times in foreground
                                if (timeMap.containsKey(usageStats.getPackageName())) {
                                    totalTimeInForeground += timeMap.get(usageStats.getPackageName());
                                }
                                // Requested packages with no matching record never get an entry,
                                // so they are absent from the returned array.
                                timeMap.put(usageStats.getPackageName(), totalTimeInForeground);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // package to JSONArray
            JSONArray jsonArr = new JSONArray();
            try {
                // HashMap iteration has no defined order, so the array order does not follow the
                // requested list.
                Set<Map.Entry<String, Long>> set = timeMap.entrySet();
                for (Map.Entry<String, Long> m : set) {
                    String key = m.getKey();
                    long value = m.getValue();

                    JSONObject tempObject = new JSONObject();
                    tempObject.put("package_name", key);
                    tempObject.put("time_total", value);
                    jsonArr.put(tempObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Binder.restoreCallingIdentity(callingIdentity);
            ret = jsonArr.toString();
        }

        return ret;
    }

    /**
     * Unlike getAppsUseTime, every requested name is pre-seeded with 0, so each appears in the
     * result, with last_used 0 when no record matched.
     */
    public String getAppsLastUseTime(Context context, String packages) {
        String ret = "";

        if (context != null && packages != null && checkAppUsagePermission(context)) {
            long callingIdentity = Binder.clearCallingIdentity();
            Map<String, Long> timeMap = new HashMap<>();
            // get all the package usage information
            final List<UsageStats> usageStatsArr = getAppUsageList(context);
            // NOTICE: delete all the useless character
            packages = packages.replace("\"", "");
            // get package array
            String[] pkgsArr = packages.split("\\|");

            // initial timeMap
            for (int i = 0; i < pkgsArr.length; ++i) {
                // Duplicate names collapse into a single entry.
                if (!timeMap.containsKey(pkgsArr[i])) {
                    timeMap.put(pkgsArr[i], Long.valueOf(0));
                }
            }

            if (usageStatsArr.size() != 0 && usageStatsArr != null)
                try {
                    for (int i = 0; i < usageStatsArr.size(); ++i) {
                        UsageStats usageStats = usageStatsArr.get(i);

                        for (int j = 0; j < pkgsArr.length; ++j) {
                            if (usageStats.getPackageName().equals(pkgsArr[j])) {
                                long lastTimeUsed = usageStats.getLastTimeUsed();

                                // app open some times in foreground, need to check the last time
                                if (lastTimeUsed > timeMap.get(usageStats.getPackageName())) {
                                    // Keeps the maximum; e.g. records last used at 500 and then
                                    // 300 leave 500.
                                    timeMap.put(usageStats.getPackageName(), lastTimeUsed);
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            // package to JSONArray
            JSONArray jsonArr = new JSONArray();
            try {
                Set<Map.Entry<String, Long>> set = timeMap.entrySet();
                for (Map.Entry<String, Long> m : set) {
                    String key = m.getKey();
                    long value = m.getValue();

                    JSONObject tempObject = new JSONObject();
                    tempObject.put("package_name", key);
                    tempObject.put("last_used", value);
                    jsonArr.put(tempObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Binder.restoreCallingIdentity(callingIdentity);
            ret = jsonArr.toString();
        }

        return ret;
    }

    /**
     * Queries from this app's first install time up to now with INTERVAL_BEST, letting the system
     * choose bucket sizes, which is why one package can show up in several records; only the first
     * call's context decides the cached manager and package info.
     */
    public List<UsageStats> getAppUsageList(Context context) {
        if (null == mUsageStatsManager) {
            mUsageStatsManager = (UsageStatsManager)(context.getSystemService(Context.USAGE_STATS_SERVICE));
            try {
                mSelfPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_GIDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                mSelfPackageInfo.firstInstallTime, System.currentTimeMillis());
    }

}
