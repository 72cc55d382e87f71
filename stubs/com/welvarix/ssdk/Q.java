package com.welvarix.ssdk;

/**
 * Stand-in for the outside SDK's result of its start check (S.a), whose code can't be had: a holds
 * the status that refused the start.
 */
public class Q {
    public final int a;

    public Q(int status) {
        this.a = status;
    }
}
