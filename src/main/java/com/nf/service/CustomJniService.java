/*
 * Static entry points that forward a method name, an optional key name and a parameter to
 * NFNotification, either as pushed data or as a string query; the two-argument forms pass an empty
 * key name.
 */
package com.nf.service;

import com.nf.notification.NFNotification;

public class CustomJniService {

    public static void customMethod(String method, String param) {
        NFNotification.PushData(method, "", param);
    }

    public static void customMethod(String method, String keyName, String param) {
        NFNotification.PushData(method, keyName, param);
    }

    public static String customMethodByString(String method, String param) {
        return NFNotification.PushGetString(method, "", param);
    }

    public static String customMethodByString(String method, String keyName, String param) {
        return NFNotification.PushGetString(method, keyName, param);
    }

}
