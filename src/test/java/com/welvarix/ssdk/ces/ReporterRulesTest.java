package com.welvarix.ssdk.ces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.welvarix.ssdk.S;
import com.welvarix.ssdk.b0;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReporterRulesTest {
    @Test
    public void refusedStartIsRetriedAndEmptyOrUnchangedIdsAreIgnored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Kept so the real permissions can be restored for the second start.
        String[] permissions = info.requestedPermissions;
        // Requesting only VIBRATE leaves out every other permission; the start then gives null and
        // both status reads give S.NO_INTERNET.
        info.requestedPermissions = new String[]{Manifest.permission.VIBRATE};
        assertNull(f.a(app, "app-key", 0, 0, 0));
        assertEquals(S.NO_INTERNET, f.d());
        assertEquals(S.NO_INTERNET, f.f().a);
        assertNull(f.e());

        info.requestedPermissions = permissions;
        // The refused start is not remembered: with the permissions back, the same call succeeds.
        f reporter = f.a(app, "app-key", 0, 0, 0);
        assertNotNull(reporter);
        assertEquals(0, f.d());
        reporter.a("app-1", "account-1", "user-1", "GooglePlay");
        ReporterTest.idleWorker();
        int reports = b0.sent().size();

        // Empty, null or unchanged values must not add to the reports sent.
        reporter.b("");
        reporter.b("account-1");
        reporter.c(null);
        reporter.c("GooglePlay");
        reporter.d("");
        reporter.d("user-1");
        ReporterTest.idleWorker();
        assertEquals(reports, b0.sent().size());

        // Changed values are stored at once and sent together: two more reports, the last an "ids"
        // event with account-2 under "103".
        reporter.c("Amazon");
        reporter.b("account-2");
        assertEquals("Amazon", a_2.values().get(111));
        assertEquals("account-2", f.c());
        ReporterTest.idleWorker();
        List<String> sent = b0.sent();
        assertEquals(reports + 2, sent.size());
        JSONObject last = new JSONObject(sent.get(sent.size() - 1));
        assertEquals("ids", last.getString("event"));
        assertEquals("account-2", last.getJSONObject("meta").getString("103"));
    }
}
