package com.welvarix.ssdk;

/**
 * Stand-in for the start settings of the outside SDK that the device reporter (ces.f) belongs to,
 * whose code can't be had: a holds the option the reporter is started with.
 */
public class J {
    public static int a;
}
