/*
 * String utilities: null and empty checks, type detection from key suffixes, MD5 hex digests,
 * splitting of simple condition expressions, digit checks, and comparison that ignores case by
 * default. It also owns the single StringBuilder that NFDebug reuses to build log lines.
 */
package com.nf.util;

import com.nf.constant.NFDataType;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NFString {
    private static final Pattern pattern = Pattern.compile("[0-9]*");
    /**
     * Shared by every caller with no locking. Each user must reset its length before appending, as
     * NFDebug does.
     */
    static StringBuilder mStringBuilder = new StringBuilder();

    public static StringBuilder StringBuilder() {
        return mStringBuilder;
    }

    /**
     * check null or empty
     */
    public static boolean IsNullOrEmpty(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * check null, empty or “[]"
     */
    public static boolean IsNullOrEmptyList(String str) {
        if (IsNullOrEmpty(str) || str.equals("[]")) {
            return true;
        }
        return false;
    }

    public static boolean IsNullOrEmpty2(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        }
        // Also treats any text containing NullOrEmpty as empty, e.g. "valueNullOrEmpty" returns
        // true.
        return str.contains("NullOrEmpty");
    }

    /**
     * Suffixes are tested in order and must be lower case. "level_int" gives Int and "cfg_json"
     * gives Json, while "name" and "level_INT" give String. A null key throws.
     */
    public static int CheckDataType(String key) {
        if (key.endsWith("_int")) {
            return NFDataType.Int;
        }
        if (key.endsWith("_long")) {
            return NFDataType.Long;
        }
        if (key.endsWith("_double")) {
            return NFDataType.Double;
        }
        if (key.endsWith("_bool")) {
            return NFDataType.Bool;
        }
        if (key.endsWith("_json")) {
            return NFDataType.Json;
        }
        return NFDataType.String;
    }

    /**
     * 获得MD5
     */
    public static String getMD5(String str) {
        String ret = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes as encoded in
            // that charset. Any failure leaves ret as empty text.
            byte[] srcBytes = str.getBytes();
            md5.update(srcBytes);
            byte[] mdBytes = md5.digest();
            ret = bytesToHex(mdBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // Bytes are signed, so -1 becomes 255 and prints as ff. Values below 16 get a leading
            // zero, e.g. 10 becomes 0a, which keeps every byte at two characters and an MD5 result
            // at 32; the final upper-casing turns 0a into 0A.
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase();
    }

    /**
     * 按比较和逻辑运算符拆分
     */
    public static String[] SplitStr(String value) {
        // Splits on comparison and logic operators and drops them, so "a>=1&&b<2" gives a, 1, b
        // and 2. The two-character operators are listed before < and >, so they are not split in
        // half. != and a single = are not separators.
        return value.split("(<=)|(>=)|(>)|(<)|(==)|(&&)|(\\|\\|)");
    }

    /**
     * The pattern allows zero digits, so the empty string counts as numeric. Signs, decimal points
     * and spaces do not match, so "-1" and "1.5" give false.
     */
    public static boolean IsNumeric(String str) {
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }


    /**
     * Defaults to a case-insensitive match. x must not be null, while a null y simply gives false.
     */
    public static boolean Equals(String x, String y) {
        return Equals(x, y, true);
    }

    public static boolean Equals(String x, String y, boolean ignoreCase) {
        if (ignoreCase) {
            return x.equalsIgnoreCase(y);
        }
        return x.equals(y);
    }
}
