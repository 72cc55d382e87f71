/*
 * Static device helpers for an Android app: identifiers, permission checks, vibration,
 * installed-package checks, screen metrics, memory and region lookups. The identifier methods
 * share the static caches m_uuid, m_androidId and m_deviceId. getUUID fills m_uuid from
 * SharedPreferences or from a fresh random UUID, and setDeviceInfo, getUniqueID and
 * getDeviceUniqueID fall back to it. Display metrics, screen width and height, and the country
 * code are read once and kept in static fields, so later calls ignore the Context they pass.
 */
package com.nf.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;

import com.nf.entry.GameEntry;
import com.nf.notification.NFNotification;
import com.nf.permission.PermissionType;
import com.nf.permission.PermissionUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtil {
    /**
     * Screen size caches; 0 means not read yet, so a genuine reading of 0 would be repeated on
     * every call.
     */
    static int widthPixels;
    static int heightPixels;

    /**
     * In-memory identifier caches shared by the methods below; an empty string marks a value not
     * yet computed.
     */
    public static String m_androidId = "";
    public static String m_ddeviceIdJni = "";
    public static String m_deviceId = "";
    public static String m_uuid = "";
    public static final int READ_PHONE_STATE = 1000;

    /**
     * Caches the first successful lookup in m_androidId. When the lookup comes back empty it
     * copies m_uuid, which is still empty unless getUUID has already run. Any exception is logged
     * and an empty string is returned.
     */
    @Deprecated
    public static String getAndroidId(Context context) {
        try {
            if (m_androidId.isEmpty()) {
                m_androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (m_androidId.isEmpty()) {
                    m_androidId = m_uuid;
                }
            }
        } catch (Exception ex) {
            NFDebug.LogE(ex.getMessage());
            return "";
        }
        return m_androidId;
    }

    @Deprecated
    public static boolean checkPermission(Context instance, String permission) {
        // Calls Context.checkSelfPermission through reflection. A denied permission yields false,
        // and so do a missing method, a failed invocation or any other exception.
        try {
            Class c = Class.forName("android.content.Context");
            Method method = c.getMethod("checkSelfPermission", String.class);
            if (method != null) {
                int res = (Integer) method.invoke(instance, permission);
                if (res == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {

        }
        return false;
    }

    @Deprecated
    public static void setDeviceInfo(Context context) {
        // getUUID must run first so that m_uuid is filled before it serves as the fallback device
        // id; m_ddeviceIdJni then mirrors whichever id was chosen.
        getUUID(context);
        if (m_deviceId == null || m_deviceId.isEmpty()) {
            m_deviceId = m_uuid;
        }
        m_ddeviceIdJni = m_deviceId;
    }

    @Deprecated
    public static String getUUID(Context context) {
        // Lookup order is the in-memory cache, then the private preferences file "data" under key
        // "m_uuid", then a new random UUID that is saved with apply, which writes asynchronously.
        // With a null context and an empty cache it returns the empty string and caches nothing.
        if (m_uuid.isEmpty()) {
            if (context != null) {
                m_uuid = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("m_uuid", "");
                if (m_uuid.isEmpty()) {
                    m_uuid = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                    editor.putString("m_uuid", m_uuid);
                    editor.apply();
                }
            }
        }
        return m_uuid;
    }

    public static boolean isVibrate(Context context) {
        // Returns true only when the permission is already granted.
        int checPermVibrate = ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE);
        if (checPermVibrate == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // When the permission is not granted, the context must be an Activity or this cast throws
        // ClassCastException. A permission request is started but false is returned at once, so
        // the caller skips this vibration even if access is granted later.
        Activity activity = (Activity) context;
        if (activity != null && !activity.isFinishing()) {
            PermissionUtils.create(activity).addRequestCode(PermissionType.REQUEST_CODE_VIBRATE).permissions(Manifest.permission.VIBRATE).request();
        }
        return false;
    }

    public static void vibrator(Context context, long duration){
        if (!isVibrate(context))return;
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null || !vibrator.hasVibrator()) return;

            // Cancelling first makes a new call replace any vibration still running instead of
            // overlapping it.
            vibrator.cancel();
            // VibrationEffect exists from API 26; older devices use the duration-only overload.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(duration);
            }
        } catch (Exception e) {
            // Failures are reported through NFNotification rather than rethrown.
            NFNotification.PushData("postCatchedException", "customize", "vibrator="+e.getMessage());
        }
    }

    private static boolean isInstalled(Context context, String packageName){
        PackageManager pack = context.getPackageManager();
        boolean is_installed = false;
        // Linear scan over the package list from PackageManager; a null list counts as not
        // installed.
        List<PackageInfo> installedPackages = pack.getInstalledPackages(0);
        if (installedPackages == null) return is_installed;

        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo p = installedPackages.get(i);
            if (p.packageName.equals(packageName)) {
                is_installed = true;
                break;
            }
        }
        return is_installed;
    }

    /**
     * 判断应用是否安装
     * @param context
     * @param appName :0 返回 false，1 返回 true，其余按 pkName[appName - 1] 检查
     * @return  true 已经安装 ； false 未安装
     */
    public static boolean myIsInstalled(Context context, int appName) {
        if (appName == 0) {
            return false;
        }

        String[] pkName = {
            "",
            "com.facebook.katana",
            "com.whatsapp",
            "com.facebook.orca"
        };
        // Only values 2 through 4 reach the lookup, mapping to pkName indices 1 through 3; for
        // example, appName 3 checks pkName[2]. Values below 0 or above 4 make the array access
        // throw ArrayIndexOutOfBoundsException.
        if (appName == 1) {
            return true;
        }
        return isInstalled(context, pkName[appName - 1]);
    }
    /**
     * 获取设备Id
     * targetSdk 与系统版本都高于 28 时使用 Android ID 生成，否则使用本地 UUID
     * @return
     */
    @Deprecated
    public static String getDeviceId(Context context) {

        String deviceId ;
        int sdk = Build.VERSION.SDK_INT;
        ApplicationInfo appInfo = context.getApplicationInfo();
        int targetSdkVersion = appInfo.targetSdkVersion;
        // Both conditions are required. targetSdk 30 on API 29 takes getUniqueID, while targetSdk
        // 28 on API 33, or targetSdk 30 on API 28, uses getUUID.
        if(targetSdkVersion >Build.VERSION_CODES.P && sdk > Build.VERSION_CODES.P){
            deviceId = getUniqueID(context);
        }else{
            deviceId = getUUID(context);
        }
        return deviceId;
    }

    @Deprecated
    private static String getUniqueID( Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String uniqueId = null;
        // An empty Android ID, or the one excluded literal value, skips derivation and falls
        // through to the stored UUID.
        if ((!TextUtils.isEmpty(androidId))
                && (!"9774d56d682e549c".equals(androidId))) {
            try {
                byte[] data = androidId.getBytes("utf8");
                // nameUUIDFromBytes builds a name-based MD5 (version 3) UUID, so the same Android
                // ID always maps to the same string.
                uniqueId = UUID.nameUUIDFromBytes(data).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(uniqueId)) {
             uniqueId = getUUID(context);
        }

        // A random UUID produced here is not persisted, so it would differ on every call that
        // reaches it.
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId =  UUID.randomUUID().toString();
        }

        return uniqueId;
    }

    /**
     * DisplayMetrics from the first Context seen; later calls return this same object whatever
     * Context they pass.
     */
    static private DisplayMetrics mDm = null;

    public static DisplayMetrics getDisplayMetrics(Context context)
    {
        if (mDm == null) {
            Resources resources = context.getResources();
            mDm = resources.getDisplayMetrics();
        }
        return mDm;
    }

    public static float density(Context context)
    {
        return getDisplayMetrics(context).density;
    }

    public static int getScreenWidth(Context context){
        // Returns the cached width; with a null context before the first read it returns 0.
        if (context != null && widthPixels == 0){
            widthPixels = getDisplayMetrics(context).widthPixels;
        }
        return widthPixels;
    }
    public static int dip2px(Context context, float dipValue)
    {
        float scale = density(context);
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28px.
        return (int)(dipValue * scale + 0.5F);
    }

    public static  int px2dip(Context context, float pxValue) {
        float scale = density(context);
        // Same rounding in reverse: 100px at density 2.75 gives 36.36 + 0.5, truncated to 36dp.
        return (int) (pxValue / scale + 0.5f);
    }

    // 获取屏幕的高度
    public static int getScreenHeight(Activity activity) {
        if (activity != null && heightPixels == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics reports the full display including system decoration areas, unlike
            // the Resources metrics used for the width.
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            heightPixels = dm.heightPixels;
        }
        return heightPixels;
    }
    /**
     * 将传入的 px 减去半像素后按当前密度转换为 dip
     * @param ImgWidth 传入的像素值
     * @return context 为空时原样返回
     */
    @Deprecated
    public static int getScreenDP(Context context,int ImgWidth) {
        int dip;

        if(context != null){
            float scale = getDisplayMetrics(context).density;

            float dipOffset = ImgWidth - 0.5f;//减半像素
            // Truncates instead of rounding: 100px at density 2 gives 99.5 / 2 = 49.75, returned
            // as 49.
            dip = (int) (dipOffset / scale);
        }else{
            dip = ImgWidth;
        }
        return dip;
    }
    //获取屏幕旋转方向（Surface.ROTATION_*）
    public static int getScreenRotation(Context context) {
        WindowManager windowManager =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getRotation();
    }

    public static long GetTotalMem(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Converts bytes to MiB with integer division, so 4,000,000,000 bytes becomes 3814.
        return memoryInfo.totalMem/(1024 * 1024);
    }

    public static boolean IsLowEndDevice(Context context){
        // The low-memory flag is sticky: once it is stored true, later calls return it without
        // judging or reporting the level again.
        boolean isLowMemoryDevice = NFSetting.GetBool("isLowMemoryDevice");
        if(!isLowMemoryDevice){
            // Requires GameEntry.Activity() to be set. On a device not yet flagged low, each call
            // re-runs the judgement and reports the level as the user property "Level_<level>".
            int level = DeviceThemis.judgeDeviceLevel(GameEntry.Activity().GetActivity());
            if(level == DeviceThemis.DEVICE_LEVEL_LOW){
                isLowMemoryDevice = true;
                NFSetting.SetBool("isLowMemoryDevice",true);
            }
            if(GameEntry.FBBase() != null){
                GameEntry.FBBase().SetUserProperty("DeviceLevel", "Level_" + level);
            }
        }
        return isLowMemoryDevice;
    }

    private static String GetSystemProperty(String property){
        String value = null;
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached by
            // reflection. Its get method is static, so the receiver passed to invoke is ignored,
            // and any failure is logged and yields null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String) get.invoke(c, property);
        }catch (Exception e) {
            NFDebug.LogE("nf_common_lib",e.getLocalizedMessage());
        }
        return value;
    }

    private static String getLocale() {
        Locale locale = null;
        try {
            // Reads the first locale of the system-wide configuration, not the app's resources, so
            // an app-level locale override does not affect it. On failure the JVM default locale
            // is used, and the returned country part may be empty.
            locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        } catch (Exception e) {
            NFDebug.LogE("nf_common_lib",">>NFLocation getlocal err "+e.getMessage());
            locale = Locale.getDefault();
        }
        return locale != null ? locale.getCountry() : null;
    }

    public static String GetRegionCodeEx() {
       return (GetSystemProperty("ro.miui.region"));// xiaomi
    }

    //首次获取后缓存
    private static String _CurCountryCode;
    public static  String GetCurCountryCode() {
        // Only a non-null value stays cached. If the region property is empty and getLocale
        // returns null, the next call repeats both lookups, whereas an empty country string is
        // cached.
        if(_CurCountryCode != null) return _CurCountryCode;

        // The assignment inside the condition stores the region property first; the locale country
        // replaces it only when that value is null or empty.
        if (NFString.IsNullOrEmpty(_CurCountryCode = GetRegionCodeEx())){
            _CurCountryCode=getLocale();
        }
        NFDebug.LogD("nf_common_lib"," _CurCountryCode",_CurCountryCode);
        return _CurCountryCode;
    }

    /**
     * 获取设备唯一ID：优先 Android ID，其次广告 ID，最后本地 UUID
     * @param context
     * @return String
     */
    public static String getDeviceUniqueID(Context context) {
        // Only a real Android ID is cached in m_androidId; the advertising-ID and UUID fallbacks
        // are recomputed on every call.
        if (!m_androidId.isEmpty()) return m_androidId;

        String androidId  = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null || androidId.isEmpty())
            {
                androidId = AppInfoUtil.GetAdvertisingId();
            }else{
                m_androidId = androidId;
            }

            if(androidId.isEmpty())
                androidId = getUUID(context);
        }catch (Exception e) {
            NFDebug.LogE("nf_common_lib",e.getLocalizedMessage());
        }

        return androidId;
    }
}
