package com.welvarix.ssdk.ces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.welvarix.ssdk.T;
import com.welvarix.ssdk.b0;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {
    /** Waits until the SDK's task runner has run every task handed to it so far. */
    static void idleWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        com.welvarix.ssdk.d.a(done::countDown);
        // The timeout makes a stalled task runner fail the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void startsOnceRecordsTheAppAndAnswersItsRequestCodes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] certificate = {0x01, 0x0A, (byte) 0xAB, 0x7F};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(certificate)};
        Settings.System.putInt(app.getContentResolver(), "screen_brightness", 120);
        // The spaces around the id show that it is read back trimmed.
        Settings.Secure.putString(app.getContentResolver(), "android_id", " 9774d56d682e549c ");
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);

        f reporter = f.a(app, "app-key", 1, 7, 0);
        assertNotNull(reporter);
        assertEquals(0, f.d());
        // A later start returns the first instance; its null context and other key are ignored,
        // and the key stays app-key.
        assertSame(reporter, f.a(null, "other-key", 0, 0, 0));
        assertEquals("app-key", f.b());
        // Starting stores an install id under "iid", and the same id appears in the meta values.
        String installId = T.a(app).getString("iid", "");
        assertFalse(installId.isEmpty());
        Map<Integer, Object> meta = a_2.values();
        assertEquals(installId, meta.get(104));
        assertEquals("app-key", meta.get(102));
        assertEquals(7, meta.get(114));
        assertEquals(app.getPackageName(), meta.get(106));
        assertEquals(app.getFilesDir().getAbsolutePath(), meta.get(107));

        assertEquals(Locale.getDefault().getLanguage(), reporter.a(121, null));
        assertEquals("120", reporter.a(141, null));
        assertEquals("9774d56d682e549c", reporter.a(201, null));
        assertEquals("01", reporter.a(145, null));
        assertEquals(app.getPackageResourcePath(), reporter.a(142, null));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), reporter.a(236, "ro.build.version.sdk"));
        assertArrayEquals(certificate, (byte[]) reporter.a(136, null));
        // Colon-separated uppercase hex of the SHA-1 digest; the bytes 0x0A, 0xAB would read
        // "0A:AB".
        StringBuilder fingerprint = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(certificate)) {
            fingerprint.append(fingerprint.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        assertEquals(fingerprint.toString(), reporter.a(135, null));
        // An unknown code gives null.
        assertNull(reporter.a(999, null));

        // Custom values start as an empty JSON object.
        assertEquals("{}", reporter.a(133, null));
        HashMap<String, Object> custom = new HashMap<>();
        custom.put("level", 3);
        custom.put("gift", null);
        reporter.a(custom);
        // A null map leaves the values stored earlier.
        reporter.a((HashMap) null);
        JSONObject customJson = new JSONObject((String) reporter.a(133, null));
        assertEquals(3, customJson.getInt("level"));
        // A null value is stored as an empty string.
        assertEquals("", customJson.getString("gift"));

        reporter.a("app-1", "account-1", "user-1", "GooglePlay");
        assertEquals("account-1", f.c());
        assertEquals("GooglePlay", a_2.values().get(111));
        idleWorker();
        List<String> sent = b0.sent();
        // Two reports: the start, then an update carrying the ids just set.
        assertEquals(2, sent.size());
        JSONObject start = new JSONObject(sent.get(0));
        JSONObject update = new JSONObject(sent.get(1));
        assertEquals("start", start.getString("event"));
        assertEquals("update", update.getString("event"));
        assertEquals("app-key", update.getString("key"));
        assertEquals("account-1", update.getJSONObject("meta").getString("103"));
        assertEquals("9774d56d682e549c", update.getJSONObject("device").getString("201"));

        // The third report is posted to the main thread with a delay; moving the looper clock 10
        // seconds sends it.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        sent = b0.sent();
        assertEquals(3, sent.size());
        assertEquals("CZL-L1st", new JSONObject(sent.get(2)).getString("event"));
    }
}
