package com.welvarix.ssdk.ces;

import com.welvarix.ssdk.M;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the outside SDK's report source, whose code can't be had: made for the reporter (f),
 * a(event) builds a report of what caused it, the session's start, the values f recorded and f's
 * answers to its device request codes.
 */
public class d {
    private static final int[] CODES = {120, 121, 122, 123, 124, 125, 126, 128, 129, 130, 131, 133, 134, 135, 140,
            141, 142, 143, 144, 145, 146, 201, 202};
    private final f reporter;

    public d(f reporter) {
        this.reporter = reporter;
    }

    public JSONObject a(String event) {
        JSONObject report = new JSONObject();
        try {
            report.put("event", event);
            report.put("session_start", M.a());
            JSONObject meta = new JSONObject();
            for (Map.Entry<Integer, Object> value : a_2.values().entrySet()) {
                meta.put(String.valueOf(value.getKey()), value.getValue() == null ? JSONObject.NULL : value.getValue());
            }
            report.put("meta", meta);
            JSONObject device = new JSONObject();
            for (int code : CODES) {
                Object answer = reporter.a(code, null);
                device.put(String.valueOf(code), answer == null ? JSONObject.NULL : answer);
            }
            report.put("device", device);
        } catch (JSONException ignored) {
            // only a null name throws
        }
        return report;
    }
}
