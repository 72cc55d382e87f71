/*
 * Reads Android system properties by running the getprop executable as a child process and keeping
 * the first line of its output, then compares values with expected strings to turn debug logging
 * on. The ad check caches its outcome in a static flag, so getprop runs only on its first call.
 */
package com.nf.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemPropertiesUtil {

    private static String GETPROP_EXECUTABLE_PATH = "/system/bin/getprop";
    private static int isDebugAd = 0; // 0:not init 1:true 2:false

    public static boolean DebugLogcat(String tag) {
        String strTag = read(tag);
        if (strTag.equals(AppInfoUtil.getPackageName()))
            return true;
        else
            return false;
    }

    public static boolean DebugLogcatAd(String tag) {
        if (isDebugAd == 1)
            return true;

        if (isDebugAd == 2)
            return false;

        // Only the first call's tag decides the cached result; later calls ignore their argument.
        String strTag = read(tag);
        if (strTag.equals("ad.debug"))
        {
            isDebugAd = 1;
            return true;
        }
        else
        {
            isDebugAd = 2;
            return false;
        }
    }

    public static String read(String key) {
        String ret = "";
        BufferedReader bufferedReader = null;
        Process process = null;

        try {
            // Merging stderr into stdout means an error message from getprop would come back as
            // the value.
            ProcessBuilder processBuilder = new ProcessBuilder().command(GETPROP_EXECUTABLE_PATH, key).redirectErrorStream(true);
            process = processBuilder.start();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // Only the first line is kept; later lines of a multi-line value are dropped.
            String line = bufferedReader.readLine();
            if (line != null) {
                ret = line;
            }
        } catch (Exception e) {
            NFDebug.LogE("Failed to read System Property " + key + "error:" + e.getMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }


            if (process != null) {
                process.destroy();
            }
        }
        return ret;
    }
}
