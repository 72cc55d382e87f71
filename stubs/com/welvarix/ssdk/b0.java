package com.welvarix.ssdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the outside SDK's link to its report server, which can't be had. a(context, key,
 * source) opens a session for the app key with the reporter's report source, a() gives the
 * session's id ("" before one), c() sends a report after one of the reporter's ids changed, and
 * b(report) sends a report. Instead of going out, a report is kept, as JSON text with the key and
 * session, so that a run can read what would have been sent; reports made before a session opens
 * wait for it.
 */
public class b0 {
    private static String key;
    private static String session = "";
    private static com.welvarix.ssdk.ces.d source;
    private static final List<JSONObject> waiting = new ArrayList<>();
    private static final List<String> sent = new ArrayList<>();

    public static synchronized void a(Context context, String appKey, com.welvarix.ssdk.ces.d reportSource) {
        key = appKey;
        source = reportSource;
        session = UUID.randomUUID().toString();
        for (JSONObject report : waiting) {
            send(report);
        }
        waiting.clear();
    }

    public static synchronized String a() {
        return session;
    }

    public static synchronized void c() {
        final com.welvarix.ssdk.ces.d current = source;
        if (current != null) {
            d.a(() -> b(current.a("ids")));
        }
    }

    public static synchronized void b(JSONObject report) {
        if (key == null) {
            waiting.add(report);
        } else {
            send(report);
        }
    }

    /** The reports sent so far, oldest first. */
    public static synchronized List<String> sent() {
        return new ArrayList<>(sent);
    }

    private static void send(JSONObject report) {
        try {
            report.put("key", key);
            report.put("session", session);
        } catch (JSONException ignored) {
            // only a null name throws
        }
        sent.add(report.toString());
    }
}
