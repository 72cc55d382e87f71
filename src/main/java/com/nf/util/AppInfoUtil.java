/*
 * Caches the app's package and application info in static fields, loaded lazily from the one
 * Context given to SetContext. From that cache it serves manifest meta-data, resource values,
 * version data, the channel id and device checks. Loaders such as setMyApplicationInfo and
 * getPackageInfo run on first use and again after a failed load, so SetContext must run before any
 * lookup that needs the context. It also builds and persists a random user id, and fetches the
 * advertising ID on a background thread that stores it in NFSetting for later calls.
 */
package com.nf.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.nf.common.lib.R;
import com.nf.notification.NFNotification;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class AppInfoUtil {
    /**
     * Filled from a manifest meta-data entry on the first successful load, or by SetChannelId; it
     * starts empty so endsWith and equals on it never see null.
     */
    private static String mChannelId = "";
    private static PackageInfo mPackageInfo = null;
    public static String mPackageName = null;
    /**
     * Copy of ApplicationInfo.flags; it stays 0 until the info loads, so isApkInDebug reports
     * false before then.
     */
    private static int mFlags = 0;
    private static ApplicationInfo mAppInfo = null;
    /**
     * 0 and "1" act as not-loaded markers: getVersionCode and getVersionName query the package
     * again while the fields still hold them.
     */
    private static int versionCode = 0;
    private static String versionName = "1";

    private static String advertisingId = null;
    private static int mAdvertisingIdState = 0; // 0 not start 1 start 2 success 3 fail
    private static Context mContext;
    /**
     * Only the first non-null context is kept and later calls are ignored; every context-based
     * lookup in this class uses this one.
     */
    public static void SetContext(Context context) {
        if (mContext == null) {
            mContext = context;
        }
    }
    public static Context GetContext() {
        return mContext;
    }

    private static void setMyApplicationInfo() {
        // A null context is only reported; the lookup below then throws inside its try, leaving
        // mAppInfo null so the next call tries again.
        if(mContext == null) {
            NFNotification.PushData("Firebase_Data_Log", "LogException", new Exception("AppInfoUtil mContext is null"));
        }

        if (mAppInfo == null) {
            try {
                mAppInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                e.printStackTrace();
                NFNotification.PushData("postCatchedException", "customize", "setMyApplicationInfo=" + e.getMessage());
            }

            // mAppInfo is assigned before GetMetaStr runs, so the setMyApplicationInfo call inside
            // it returns at once instead of recursing.
            if (mAppInfo != null) {
                mFlags = mAppInfo.flags;
                mChannelId = GetMetaStr("UMENG_CHANNEL");
                mPackageName = mAppInfo.packageName;
            }
        }
    }
    public static String GetMetaStr(String sKey) {
        try {
            setMyApplicationInfo();
            if (mAppInfo != null) {
                // When the manifest has no meta-data, metaData is null and the exception is
                // caught, giving ""; a missing key also gives "".
                return mAppInfo.metaData.getString(sKey, "");
            } else {
                NFDebug.LogE("getMetaData app null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Boolean GetMetaBool(String sKey) {
        try {
            setMyApplicationInfo();
            if (mAppInfo != null) {
                // Bundle.getBoolean gives false for a missing key, the same as the failure result,
                // so callers cannot tell the two apart.
                return mAppInfo.metaData.getBoolean(sKey);
            } else {
                NFDebug.LogE("getMetaData app null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static int GetMetaInt(String sKey) {
        try {
            setMyApplicationInfo();
            if (mAppInfo != null) {
                // A missing key or a value of another type gives 0, the same as the failure
                // result.
                return mAppInfo.metaData.getInt(sKey);
            } else {
                NFDebug.LogE("getMetaData app null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Boolean getMetaData(Activity activity, String sKey) {
        try {
            // Reads the manifest through the given activity on every call, without the cache or
            // the stored context.
            ApplicationInfo app = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return app.metaData.getBoolean(sKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int GetResInt(int ResId) {
        try {
            // Falls into the catch when no context was set or the id is not found, giving the
            // fallback value after the block; the other resource readers follow the same pattern.
            Resources res = mContext.getApplicationContext().getResources();
            return res.getInteger(ResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int[] GetResIntArray(int ResId) {
        try {
            Resources res = mContext.getApplicationContext().getResources();
            return res.getIntArray(ResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean GetResBool(int ResId) {
        try {
            Resources res = mContext.getApplicationContext().getResources();
            return res.getBoolean(ResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public static String GetResStr(int ResId) {
        try {
            Resources res = mContext.getApplicationContext().getResources();
            return res.getString(ResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void SetChannelId(String s) {
        // If the application info has not loaded yet, the next load overwrites the value set here
        // with the manifest value.
        mChannelId = s;
    }

    public static String GetChannelId() {
        // Loads only when a context exists, so without one this returns the initial "" or whatever
        // SetChannelId stored.
        if((mAppInfo == null && mContext != null)) {
            setMyApplicationInfo();
        }
        return mChannelId;
    }

    @Deprecated
    public static String getChannelId() {
        if((mAppInfo == null && mContext != null)) {
            setMyApplicationInfo();
        }
        return mChannelId;
    }

    public static String getPackageName() {
        // Unlike GetChannelId, this loads even without a context, which only reports the problem
        // and leaves mPackageName null.
        if (mAppInfo == null) {
            setMyApplicationInfo();
        }
        return mPackageName;
    }

    public static boolean isApkInDebug() {
        try {
            if (mAppInfo == null && mContext != null) {
                setMyApplicationInfo();
            }
            // Tests the FLAG_DEBUGGABLE bit of the cached flags.
            return (mFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isCheckChannel(String sChannelId) {
        // Suffix match on the cached id without loading it; for a channel "store_pro", both "pro"
        // and "_pro" match.
        return mChannelId.endsWith(sChannelId);
    }

    @Deprecated
    public static String getInstallerChannel(String pkgName) {
        // Returns the installer's package name, or null for a null or empty name, no context, an
        // unknown installer or any throwable.
        if (mContext != null && pkgName != null && !pkgName.equals("")) {
            try {
                String installer = mContext.getPackageManager().getInstallerPackageName(pkgName);
                if (installer != null) {
                    return installer;
                }
            } catch (Throwable e) {
            }
        }
        return null;
    }


    private static PackageInfo getPackageInfo(Context context) {
        // The first successful result is kept for the process; a failure returns null and is
        // retried on the next call.
        if (mPackageInfo != null) {
            return mPackageInfo;
        } else {
            try {
                mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return mPackageInfo;
            } catch (Exception e) {
                e.printStackTrace();
                NFDebug.LogE("getPackageInfo=" + e.getMessage());
                return null;
            }
        }
    }

    public static void setVersionCode() {
        try {
            PackageInfo pi = getPackageInfo(mContext);
            if (pi != null) {
                versionCode = pi.versionCode;
                versionName = pi.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getVersionCode() {
        if (versionCode == 0) {
            setVersionCode();
        }

        return versionCode;
    }

    public static String getVersionName() {
        // A null versionName after loading skips the reload and returns null.
        if (versionName != null && versionName.equals("1")) {
            setVersionCode();
        }

        return versionName;
    }

    public static long getFirstInstallTime() {
        PackageInfo mpi = getPackageInfo(mContext);
        // 0 stands for unknown when package info is unavailable; getLastUpdateTime does the same.
        return mpi != null ? mpi.firstInstallTime : 0L;
    }

    public static long getLastUpdateTime() {
        PackageInfo mpi = getPackageInfo(mContext);
        return mpi != null ? mpi.lastUpdateTime : 0L;
    }

    public static boolean isAppRunning(String pkg) {
        if (mContext == null) {
            return false;
        } else {
            Context app = mContext.getApplicationContext();
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            if(am == null) {
                return false;
            }
            // Looks at up to 100 running tasks, matching on the package of each task's base
            // activity.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
            if (list.size() <= 0) {
                return false;
            } else {
                Iterator iterator = list.iterator();

                ActivityManager.RunningTaskInfo info;
                // Advances until a task's base package equals pkg, returning true there or false
                // once the iterator runs out.
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    info = (ActivityManager.RunningTaskInfo) iterator.next();
                } while (!info.baseActivity.getPackageName().equals(pkg));

                return true;
            }
        }
    }

    public static int GetResId(String sName) {
        return GetResId(sName, "drawable");
    }

    public static int GetResId(String sName, String sType) {
        if (mContext != null) {
            // getIdentifier returns 0 when no resource of that name and type exists, matching the
            // no-context result.
            return mContext.getResources().getIdentifier(sName, sType, mContext.getPackageName());
        } else {
            return 0;
        }
    }

    public static boolean IsPortrait() {
        return mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean OpenPrivacyPolicy(){
        return GetResBool(R.bool.lib_open_privacy_policy);
    }

    public static String GetUUIDDIYUserId() {
        // Generated once and persisted: later calls return the stored hash, so it stays fixed
        // until the setting is cleared.
        String s = NFSetting.GetString("UUIDDIYUserId", "");
        if (NFString.IsNullOrEmpty(s)) {
            // MD5 over brand, current time, model, a random number and install time, making two
            // installs unlikely to share an id.
            s = NFString.getMD5(Build.BRAND + System.currentTimeMillis() + Build.MODEL + Math.random() * 1000000L + getFirstInstallTime());
            NFSetting.SetString("UUIDDIYUserId", s);
        }
        return s;
    }

    public static String GetAdvertisingId() {
        String s = NFSetting.GetString("AdvertisingId", "");
        // Each call resets the field to the stored setting, so until the background lookup has
        // saved an ID this returns the stored value just read rather than a fetched one.
        AppInfoUtil.advertisingId = s;
        if (NFString.IsNullOrEmpty(s))
        {
            // The state leaves 0 only once and never returns to it, so at most one lookup thread
            // starts per process, even after a failure.
            if(AppInfoUtil.mAdvertisingIdState == 0) {
                AppInfoUtil.mAdvertisingIdState = 1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Loaded by reflection, so there is no compile-time dependency on the
                            // advertising-ID client; if the class is absent the catch sets state
                            // 3. getAdvertisingIdInfo blocks, which is why it runs on this thread.
                            Class<?> clazz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                            Method method = clazz.getMethod("getAdvertisingIdInfo", Context.class);
                            Object adInfo = method.invoke(null, mContext);
                            Class<?> Clazz_AdInfo = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
                            Method method_AdInfo = Clazz_AdInfo.getMethod("getId");
                            AppInfoUtil.advertisingId = (String) method_AdInfo.invoke(adInfo);
                            AppInfoUtil.mAdvertisingIdState = 2;
                            // Persisting the ID lets later GetAdvertisingId calls return it
                            // directly from settings.
                            NFSetting.SetString("AdvertisingId", AppInfoUtil.advertisingId);
                            NFDebug.LogD("nf_common_lib", "gaid=", AppInfoUtil.advertisingId);
                        } catch (Exception e) {
                            if(e.getMessage() != null)
                            {
                                NFDebug.LogE(e.getMessage());
                            }
                            AppInfoUtil.mAdvertisingIdState = 3;
                            AppInfoUtil.advertisingId = null;
                        }
                    }
                }).start();
            }

            return AppInfoUtil.advertisingId;
        }
        NFDebug.LogD("nf_common_lib", "gaid=", AppInfoUtil.advertisingId);

        return AppInfoUtil.advertisingId;
    }



    public static boolean IsPad(Context context)
    {
        if (context == null)
        {
            return false;
        }
        // Large or extra-large screen layouts count as tablets straight away.
        boolean isPad = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if(isPad)
        {
            return true;
        }
        // 粗略计算
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Width and height in inches come from pixels over dpi; for example, 1080 by 1920 at 400
        // dpi gives 2.7 and 4.8 in, a diagonal of about 5.5 in, so this returns false.
        double x = Math.pow(displayMetrics.widthPixels/displayMetrics.xdpi,2);
        double y = Math.pow(displayMetrics.heightPixels/displayMetrics.ydpi,2);
        double screenInches = Math.sqrt(x+y);
        return screenInches >= 7.0;
    }

    public static boolean CheckPreinstallMiApp() {
        boolean isOnlinePreinstallApp = false;
        try {
            // Reflectively asks a vendor system class whether this package was preinstalled; where
            // that class is absent, the exception is logged and false is returned.
            isOnlinePreinstallApp = (Boolean) Class.forName("miui.os.MiuiInit").getMethod("isPreinstalledPackage", new Class[]{String.class}).invoke(null, new Object[]{getPackageName()});
        } catch (Exception e){
            NFDebug.LogE("OnlinePreInstall", String.format("Not Applicable System"));
        }
        return isOnlinePreinstallApp;
    }

    public static boolean CheckPrivacyPolicy() {
        // True only when the channel id equals one fixed channel string; GetChannelId may load the
        // id first.
        if(GetChannelId().equals("TCL_MAX")){
            return true;
        }
        return false;
    }
}
