/*
 * Keeps a process-wide singleton that records device and app metadata and answers numbered info
 * queries. The static factory a(Context, String, int, int, int) resolves a Context and calls S.a.
 * When that returns null, it builds the instance, records one-time metadata through a_2.meta,
 * ensures a persistent install id and sets status to 0. Otherwise it keeps the returned Q and its
 * status code. After creation, a(String, String, String, String) stores the identity values and
 * starts follow-up work, while b, c and d update a single identity value only when it changes. The
 * instance method a(int, Object) maps integer codes to values read from the system, the package
 * manager or helper classes.
 */
package com.welvarix.ssdk.ces;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvarix.ssdk.C;
import com.welvarix.ssdk.D;
import com.welvarix.ssdk.E;
import com.welvarix.ssdk.F;
import com.welvarix.ssdk.G;
import com.welvarix.ssdk.H;
import com.welvarix.ssdk.J;
import com.welvarix.ssdk.M;
import com.welvarix.ssdk.Q;
import com.welvarix.ssdk.S;
import com.welvarix.ssdk.T;
import com.welvarix.ssdk.W;
import com.welvarix.ssdk.b0;
import com.welvarix.ssdk.r;
import com.welvarix.ssdk.y;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Process-wide singleton created by the static a(Context, String, int, int, int) factory; instance
 * holds it and status the last status code.
 */
public class f {

    /**
     * Set through a(HashMap) and serialized by code 133. Until it is set, that code returns "{}"
     * because the failure is caught.
     */
    private static Map j;
    private String accountId;
    private int channel;
    private String channelName;
    public Context a;
    private static volatile f instance;
    /**
     * Static, and set only at the end of a(Context), so any failure before that point leaves it
     * false.
     */
    private static boolean metaRecorded;
    private int mode;
    private static Q l;
    /**
     * Starts at 1 before any factory call. The factory then sets it to 4, 0 or the code from S.a's
     * result.
     */
    private static int status = 1;
    private String userId;
    private String key;

    /**
     * Private, so the factory is the only way in. The identity fields start null, which makes the
     * first non-empty value passed to b, c or d count as a change.
     */
    private f(Context context, String key) {
        this.accountId = null;
        this.userId = null;
        this.channelName = null;
        this.a = context;
        this.key = key;
    }

    /**
     * Both this getter and c() return null until the factory has created the instance.
     */
    public static String b() {
        return instance != null ? instance.key : null;
    }

    public static String c() {
        return instance != null ? instance.accountId : null;
    }

    // Returns the value for the given request code; unhandled codes return null.
    public Object a(int code, Object arg) {
        if (code == 123) {
            return F.a(this.a);
        }
        if (code == 121) {
            // Returns the language of the first entry in the default locale list.
            return LocaleList.getDefault().get(0).getLanguage();
        }
        if (code == 122) {
            String timeZone = null;
            try {
                // Returns the short, non-daylight name of the zone, trimmed, or "" if the lookup
                // fails.
                timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            } catch (Throwable ignored) {
            }
            return timeZone != null ? timeZone.trim() : "";
        }
        if (code == 126) {
            return D.a(this.a);
        }
        if (code == 128) {
            return "";
        }
        if (code == 120) {
            return C.b();
        }
        if (code == 124) {
            return "[]";
        }
        if (code == 130) {
            return null;
        }
        if (code == 145) {
            // Two flags: wifi enabled, then SIM ready
            Context context = this.a;
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            String wifiState = wifiManager != null && wifiManager.isWifiEnabled() ? "1" : "0";
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                // Example: Wi-Fi enabled with no ready SIM gives "10". A missing TelephonyManager
                // always gives the Wi-Fi flag followed by "0".
                return wifiState + (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY ? "0" : "1");
            }
            return wifiState + "0";
        }
        if (code == 125) {
            return "";
        }
        if (code == 129) {
            return E.b(this.a);
        }
        if (code == 141) {
            Context context = this.a;
            // The result is "-1" when the context is null, the setting is absent or the read
            // throws.
            int brightness = -1;
            if (context != null) {
                try {
                    brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness", -1);
                } catch (Throwable ignored) {
                }
            }
            return String.valueOf(brightness);
        }
        if (code == 131) {
            return b0.a();
        }
        if (code == 132) {
            // Passes arg as a tag to a(String), so arg must be a String. The result is always
            // null.
            a((String) arg);
            return null;
        }
        if (code == 134) {
            return H.a(this.a).b();
        }
        if (code == 140) {
            return G.a(this.a).c();
        }
        if (code == 144) {
            return G.a(this.a).b();
        }
        if (code == 133) {
            String json = null;
            try {
                JSONObject object = new JSONObject();
                for (Map.Entry entry : (Set<Map.Entry>) j.entrySet()) {
                    // Null values are written as "" so that each key still appears in the JSON.
                    if (entry.getValue() == null) {
                        object.put((String) entry.getKey(), "");
                        continue;
                    }
                    object.put((String) entry.getKey(), entry.getValue());
                }
                json = object.toString();
            } catch (Throwable ignored) {
            }
            return json == null ? "{}" : json.trim();
        }
        if (code == 135) {
            // SHA1 fingerprint of the signing certificate as colon-separated hex
            try {
                byte[] signature = this.a.getPackageManager().getPackageInfo(this.a.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                MessageDigest digest = MessageDigest.getInstance("SHA1");
                if (digest != null) {
                    byte[] hash = digest.digest(signature);
                    StringBuilder sb = new StringBuilder();
                    for (byte value : hash) {
                        // ORing with 0x100 forces three hex digits so that small bytes keep their
                        // leading zero. Example: 0x05 gives "105", which becomes "05", and -6
                        // gives 0x1FA, which becomes "FA".
                        sb.append(Integer.toHexString(value & 0xff | 0x100).substring(1, 3).toUpperCase());
                        sb.append(":");
                    }
                    // Drops the trailing colon. A 20-byte SHA1 gives 59 characters, and only the
                    // first signature is used.
                    return sb.substring(0, sb.length() - 1);
                }
                return null;
            } catch (Throwable ignored) {
                return null;
            }
        }
        if (code == 136) {
            try {
                // Returns the raw bytes of the first signature, or null if the lookup fails.
                return this.a.getPackageManager().getPackageInfo(this.a.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
            } catch (Throwable ignored) {
                return null;
            }
        }
        if (code == 201) {
            Context context = this.a;
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            } catch (Throwable ignored) {
            }
            // Returns the trimmed ANDROID_ID, or "" when it is missing or the read fails.
            return androidId != null ? androidId.trim() : "";
        }
        if (code == 202) {
            return "";
        }
        if (code == 236) {
            String propertyName = (String) arg;
            String property = null;
            try {
                // Reads the system property named by arg through reflection, and returns null if
                // the call fails.
                property = (String) Class.forName("android.os.SystemProperties")
                        .getDeclaredMethod("get", String.class).invoke(null, propertyName);
            } catch (Throwable ignored) {
            }
            return property;
        }
        if (code == 142) {
            Context context = this.a;
            String resourcePath = null;
            try {
                resourcePath = context.getPackageResourcePath();
            } catch (Throwable ignored) {
            }
            // Returns the path of the app's package file, trimmed, or "" on failure.
            return resourcePath != null ? resourcePath.trim() : "";
        }
        if (code == 143) {
            return F.b(this.a);
        }
        if (code == 146) {
            try {
                // Errors from r.b() are caught and turned into null.
                return r.b();
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Records the static metadata once per process; metaRecorded is set only after every value is
     * written, so an exception lets a later call retry.
     */
    private void a(Context context) {
        // A null context records nothing and leaves metaRecorded false.
        if (context != null) {
            try {
                if (metaRecorded) {
                    return;
                }
                a_2.meta(101, null, "1");
                a_2.meta(102, null, key);
                // channel is read here, which is why the factory sets it before calling this
                // method.
                a_2.meta(114, null, channel);
                a_2.meta(105, null, "" + com.welvarix.ssdk.d.a(context));
                StringBuilder sb = new StringBuilder();
                String packageName = null;
                try {
                    packageName = context.getPackageName();
                } catch (Throwable ignored) {
                }
                // Each value is read in its own try, so one failure records "" for that key rather
                // than ending the batch.
                a_2.meta(106, null, sb.append(packageName == null ? "" : packageName.trim()).toString());
                StringBuilder sb2 = new StringBuilder();
                String filesDir = null;
                try {
                    filesDir = context.getFilesDir().getAbsolutePath();
                } catch (Throwable ignored) {
                }
                a_2.meta(107, null, sb2.append(filesDir == null ? "" : filesDir.trim()).toString());
                StringBuilder sb3 = new StringBuilder();
                String sourceDir = null;
                try {
                    sourceDir = context.getApplicationInfo().sourceDir;
                } catch (Throwable ignored) {
                }
                a_2.meta(108, null, sb3.append(sourceDir == null ? "" : sourceDir.trim()).toString());
                StringBuilder sb4 = new StringBuilder();
                String externalDir = null;
                try {
                    externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                } catch (Throwable ignored) {
                }
                a_2.meta(109, null, sb4.append(externalDir == null ? "" : externalDir.trim()).toString());
                StringBuilder sb5 = new StringBuilder();
                String dataDir = null;
                try {
                    dataDir = Environment.getDataDirectory().getPath();
                } catch (Throwable ignored) {
                }
                a_2.meta(110, null, sb5.append(dataDir == null ? "" : dataDir.trim()).toString());
                metaRecorded = true;
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Double-checked locking on the volatile instance creates the instance at most once; later calls
     * return it and ignore their arguments.
     */
    public static f a(Context context, String key, int option, int channel, int mode) {
        if (instance == null) {
            synchronized (f.class) {
                if (instance == null) {
                    // With no context passed, the current Application is looked up through
                    // reflection; if that fails too, status becomes 4 and null is returned without
                    // creating an instance.
                    if (context == null) {
                        Application application = null;
                        try {
                            Class<?> cls = Class.forName("android.app.ActivityThread");
                            application = (Application) cls.getMethod("currentApplication").invoke(null);
                        } catch (Throwable ignored) {
                        }
                        if (application != null) {
                            context = application.getApplicationContext();
                        }
                    }
                    if (context == null) {
                        status = 4;
                        return null;
                    }
                    // J.a is written even when the creation that follows fails.
                    J.a = option;
                    Q result = S.a(context, "nms");
                    // A non-null result from S.a blocks creation: its status is stored in status,
                    // the result kept for f(), and null returned, so a later call tries again.
                    if (result == null) {
                        // The reporter is fully set up and its metadata recorded before it is
                        // published to the volatile instance field.
                        f reporter = new f(context, key);
                        reporter.channel = channel;
                        reporter.mode = mode;
                        reporter.a(context);
                        instance = reporter;
                        // Reuse the stored install id, or create and store a new one
                        String installId = "";
                        SharedPreferences preferences = T.a(context);
                        if (preferences != null) {
                            installId = preferences.getString("iid", "");
                        }
                        if (TextUtils.isEmpty(installId)) {
                            installId = UUID.randomUUID().toString();
                            SharedPreferences editPreferences = T.a(context);
                            if (editPreferences != null) {
                                // commit() writes synchronously. Example: on first run the stored
                                // value is "", so a UUID is saved and read back on later runs. If
                                // T.a returns null, each process gets a new UUID that is never
                                // stored.
                                editPreferences.edit().putString("iid", installId).commit();
                            }
                        }
                        if (!TextUtils.isEmpty(installId)) {
                            a_2.meta(104, null, installId);
                        }
                        y.b(context);
                        // status becomes 0 only after the instance, the install id and y.b are all
                        // in place.
                        status = 0;
                        com.welvarix.ssdk.d.a(new c_2());
                    } else {
                        status = result.a;
                        l = result;
                        return null;
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Unlike b, c and d, this sets the three fields directly, with no change check and no call to
     * b0.c. The fields are stored before the try, so a failure in the follow-up calls leaves them
     * set.
     */
    public void a(String appId, String accountId, String userId, String channelName) {
        this.accountId = accountId;
        this.userId = userId;
        this.channelName = channelName;
        a_2.meta(113, null, appId);
        a_2.meta(112, null, userId);
        a_2.meta(103, null, accountId);
        a_2.meta(111, null, channelName);
        try {
            M.b();
            b0.a(a, key, new d(this));
            a("CZL-L1st");
        } catch (Throwable ignored) {
        }
    }

    public void a(String tag) {
        try {
            // Only this exact tag schedules g on W's handler, 10 seconds later and only when a
            // handler exists. Every tag runs e and then y.a().
            if ("CZL-L1st".equals(tag)) {
                Handler handler = W.a().c();
                if (handler != null) {
                    handler.postDelayed(new g(a, tag), 10000L);
                }
            }
            com.welvarix.ssdk.d.a(new e(this));
            y.a();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the last status code the factory set, or 1 if the factory has never run.
     */
    public static int d() {
        return status;
    }

    public static f e() {
        return instance;
    }

    /**
     * Returns the result kept by the last creation that S.a blocked, or null if there has been
     * none.
     */
    public static Q f() {
        return l;
    }

    public synchronized void b(String accountId) {
        // Synchronized, and ignores empty or unchanged ids. Example: "u1" followed by "u1" makes
        // the second call do nothing. A change records key 103 and calls b0.c().
        if (!TextUtils.isEmpty(accountId) && !accountId.equals(this.accountId)) {
            a_2.meta(103, null, accountId);
            b0.c();
            this.accountId = accountId;
        }
    }

    public synchronized void c(String channelName) {
        // Follows the same rule for the channel name, recorded under key 111.
        if (!TextUtils.isEmpty(channelName) && !channelName.equals(this.channelName)) {
            a_2.meta(111, null, channelName);
            this.channelName = channelName;
            b0.c();
        }
    }

    public synchronized void d(String userId) {
        // Follows the same rule for the user id, recorded under key 112.
        if (!TextUtils.isEmpty(userId) && !userId.equals(this.userId)) {
            a_2.meta(112, null, userId);
            this.userId = userId;
            b0.c();
        }
    }

    public void a(HashMap map) {
        if (map == null) {
            return;
        }
        // Stores the caller's map itself without copying it, so later changes to that map appear
        // in code 133's output. A null map keeps the previous one.
        j = map;
    }

    public void a() {
        // Runs the same e task as a(String) does, but without the delayed post and the y.a() call.
        com.welvarix.ssdk.d.a(new e(this));
    }

}
