/*
 * Holds an application Context for string-resource lookup and reports the device locale.
 * GetLanguage returns empty text until setAppLanguage has stored a context. The country and
 * language getters read the first locale from the system-wide Resources configuration. If that
 * read throws, they fall back to Locale.getDefault().
 */
package com.nf.util;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

public class NFLanguage {
    private static final String TAG = "LocalManageUtil";
    private static Context mContext;

    public static void setAppLanguage(Context context) {
        mContext = context;
    }

    public static Locale getSystemLocale() {
        return Locale.getDefault();
    }

    public static String GetLanguage(int res) {
        // res is a string resource id. Without a context the lookup is skipped.
        if (mContext != null)
            return mContext.getString(res);
        return "";
    }

    private static Locale getLocale() {
        Locale locale;
        try {
            // Resources.getSystem() reflects the device settings, not any app-level locale
            // override.
            locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        } catch (Exception ex) {
            NFDebug.LogE(">>NFLocation getlocal err " + ex.getMessage());
            locale = Locale.getDefault();
        }
        return locale;
    }

    public static String getCountry() {
        Locale locale = getLocale();
        if (locale != null) {
            return locale.getDisplayCountry();
        }
        return "";
    }

    public static String getCountryCode() {
        Locale locale = getLocale();
        // For locale en_US this returns US. getCountry returns the display name, such as United
        // States in an English default locale, and getLanguage returns en.
        if (locale != null) {
            return locale.getCountry();
        }
        return "";
    }

    public static String getLanguage() {
        Locale locale = getLocale();
        if (locale != null) {
            return locale.getLanguage();
        }
        return "";
    }
}
