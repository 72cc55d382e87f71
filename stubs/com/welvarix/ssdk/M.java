package com.welvarix.ssdk;

/**
 * Stand-in for the outside SDK's session clock, whose code can't be had: b() marks the start of a
 * reporting session (when the reporter is given its ids), a() gives that time in milliseconds, 0
 * before any session.
 */
public class M {
    private static volatile long start;

    public static void b() {
        start = System.currentTimeMillis();
    }

    public static long a() {
        return start;
    }
}
