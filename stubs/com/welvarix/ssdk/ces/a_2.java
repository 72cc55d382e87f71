package com.welvarix.ssdk.ces;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the outside SDK's store of the values the reporter (f) records, whose code can't be
 * had: meta(code, extra, value) keeps value under its code (f passes null as extra, which this
 * stand-in has no use for); values() gives them, in code order, for the reports.
 */
public class a_2 {
    private static final Map<Integer, Object> values = new TreeMap<>();

    public static synchronized void meta(int code, Object extra, Object value) {
        values.put(code, value);
    }

    public static synchronized Map<Integer, Object> values() {
        return new TreeMap<>(values);
    }
}
