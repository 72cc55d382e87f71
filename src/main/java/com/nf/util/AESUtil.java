/*
 * Converts between strings or bytes and Base64 text using Android's Base64 with NO_WRAP, so
 * encoded output has no line breaks. Every method catches exceptions, prints the stack trace and
 * returns null instead of throwing.
 */
package com.nf.util;

import android.util.Base64;

public class AESUtil {

    public static String Base64Decode(String code) {
        // getBytes uses the platform default charset, while the decoded result is always read as
        // UTF-8.
        return Base64Decode(code.getBytes());
    }

    public static String Base64Decode(byte[] code) {
        try {
            // If decoding fails and yields null, the String constructor throws and the catch
            // returns null.
            return new String(Base64DecodeToByte(code), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] Base64DecodeToByte(byte[] code) {
        try {
            return Base64.decode(code, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] Base64DecodeToByte(String code) {
        try {
            return Base64.decode(code, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String Base64Encode(String code) {
        return Base64Encode(code.getBytes());
    }

    public static String Base64Encode(byte[] code) {
        try {
            return new String(Base64.encode(code, Base64.NO_WRAP), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
