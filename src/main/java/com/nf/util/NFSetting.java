/*
 * Static key-value store over the private SharedPreferences file myData. SetContext must run
 * before any read or write; the preferences object is then opened lazily on first use and cached.
 * Without a context, each call logs an error and pushes an exception through NFNotification,
 * writes are dropped and reads return their defaults. Writes use apply, so later reads see a value
 * at once while the disk write happens in the background.
 */
package com.nf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nf.notification.NFNotification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class NFSetting {
    private static Context mContext;
    private static SharedPreferences mRead;

    private static SharedPreferences getSharedPreferences() {
        // Reports on every call while the context is missing, not just once.
        if (mContext == null) {
            NFDebug.LogE("mContext");
            NFNotification.PushData("Firebase_Data_Log", "LogException", new Exception("NFSetting mContext is null"));
        }
        // Opened once, then reused for all later reads and writes.
        if (mRead == null && mContext != null) {
            mRead = mContext.getSharedPreferences("myData", Context.MODE_PRIVATE);
        }
        return mRead;
    }

    /**
     * 设置 SharePreference
     */
    public static void SetContext(Context context) {
        // Only the first non-null context is kept. Passing null leaves the slot open for a later
        // call.
        if (mContext == null) {
            mContext = context;
        }
    }

    public static Context GetContext() {
        return mContext;
    }

    /**
     * All entries go through one editor and a single apply, so they are committed together.
     */
    public static void SetMap(Map<String, String> map) {
        SharedPreferences read = getSharedPreferences();
        if (read != null) {
            SharedPreferences.Editor myData = read.edit();
            for (Map.Entry<String, String> item : map.entrySet()) {
                myData.putString(item.getKey(), item.getValue());
            }
            myData.apply();
        }
    }

    public static void Remove(String key) {
        SharedPreferences read = getSharedPreferences();
        if (read != null) {
            read.edit().remove(key).apply();
        }
    }

    public static void SetString(String key, String value) {
        SharedPreferences read = getSharedPreferences();
        if (read != null) {
            SharedPreferences.Editor myData = read.edit();
            myData.putString(key, value);
            myData.apply();
        }
    }

    public static String GetString(String key) {
        SharedPreferences read = getSharedPreferences();
        // A missing key reads as empty text. Reading a key stored under another type, such as an
        // int, throws ClassCastException from SharedPreferences.
        if (read != null) return read.getString(key, "");
        return "";
    }

    public static String GetString(String key, String def) {
        SharedPreferences read = getSharedPreferences();
        if (read != null) return read.getString(key, def);
        return def;
    }

    public static void SetInt(String key, int value) {
        SharedPreferences read = getSharedPreferences();
        if (read != null) {
            SharedPreferences.Editor myData = read.edit();
            myData.putInt(key, value);
            myData.apply();
        }
    }

    public static int GetInt(String key) {
        SharedPreferences read = getSharedPreferences();
        if (read != null) return read.getInt(key, 0);
        return 0;
    }

    public static int GetInt(String key, int def) {
        SharedPreferences read = getSharedPreferences();
        if (read != null) return read.getInt(key, def);
        return def;
    }

    public static void SetLong(String key, long value) {
        SharedPreferences read = getSharedPreferences();
        if (read != null) {
            SharedPreferences.Editor myData = read.edit();
            myData.putLong(key, value);
            myData.apply();
        }
    }

    /**
     * Returns a boxed Long; the one-argument form defaults to 0.
     */
    public static Long GetLong(String key, long defValue) {
        SharedPreferences read = getSharedPreferences();
        if (read != null) return read.getLong(key, defValue);
        return defValue;
    }

    public static Long GetLong(String key) {
        return GetLong(key, 0L);
    }

    public static void SetBool(String key, boolean value) {
        SharedPreferences read = getSharedPreferences();
        if (read != null) {
            SharedPreferences.Editor myData = read.edit();
            myData.putBoolean(key, value);
            myData.apply();
        }
    }

    public static boolean GetBool(String key) {
        SharedPreferences read = getSharedPreferences();
        if (read != null) return read.getBoolean(key, false);
        return false;
    }

    public static void SetFloat(String key, float value) {
        SharedPreferences read = getSharedPreferences();
        if (read != null) {
            SharedPreferences.Editor myData = read.edit();
            myData.putFloat(key, value);
            myData.apply();
        }
    }

    public static float GetFloat(String key) {
        SharedPreferences read = getSharedPreferences();
        if (read != null) return read.getFloat(key, 0);
        return 0;
    }

    /**
     * Key names for settings. SOURCE retention means the annotation itself does not survive
     * compilation; only the constant strings are used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingConfig {
        String DEVICE_LEVEL = "DEVICE_LEVEL";
        String PrivacyAccept = "PrivacyAccept";
        String AdBlocking = "AdBlocking";
        String AdvertisingId = "AdvertisingId";
    }

    public static String GetDefaultString(String key) {
        // Reads the app's default preferences file, not myData, so values stored with SetString do
        // not appear here.
        SharedPreferences preferences = mContext == null ? null : PreferenceManager.getDefaultSharedPreferences(mContext);
        if (preferences != null) return preferences.getString(key, "");
        return "";
    }
}
