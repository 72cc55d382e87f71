package com.nf.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.nf.base.BaseAppActivity;
import com.nf.entry.TestEntry;
import com.nf.util.DeviceUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The location consent flow as the game starts it from initSdk, with the device's region only. */
@RunWith(RobolectricTestRunner.class)
public class NFLocationTest {
    /**
     * Records each listener callback by name, so a test can compare the whole order of callbacks
     * at once.
     */
    private BaseAppActivity activity;
    private final List<String> events = new ArrayList<>();
    private boolean loadingAtComplete;
    private final NFLocationListener listener = new NFLocationListener() {
        @Override
        public void onCheckIng() {
            events.add("checking");
        }

        @Override
        public void onComplete() {
            events.add("complete");
            // The loading dialog is checked here, inside onComplete, because by the time InitSdk
            // returns it has already been dismissed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            loadingAtComplete = dialog instanceof ProgressDialog && dialog.isShowing();
        }

        @Override
        public void onError(String err) {
            events.add("error");
        }

        @Override
        public void onPunished(boolean isPunished) {
            events.add("punished " + isPunished);
        }

        @Override
        public void onUIClose() {
            events.add("ui closed");
        }
    };

    @Before
    public void startApp() throws Exception {
        // Clearing the cached country code makes the region come from this test's locale
        // qualifiers rather than from a previous test.
        Field country = DeviceUtil.class.getDeclaredField("_CurCountryCode");
        country.setAccessible(true);
        country.set(null, null);
        // Drains messages left by earlier tests, so that permissionsFinished counts only this
        // test's messages.
        UnityPlayer.takeMessages();
        // Runs the androidx startup initializers before the activity is built.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.nf.common.lib.androidx-startup");
        activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        NFLocation.OnDestroy();
        TestEntry.reset();
    }

    /**
     * Counts the children of the content view that hold the privacy link. 0 means no consent view
     * is attached, and 2 would mean a duplicate.
     */
    private int consentViews() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).findViewById(R.id.txtLinkPrivacy) != null) {
                n++;
            }
        }
        return n;
    }

    /**
     * Counts the messages whose second field is "PermissionsFinish".
     */
    private int permissionsFinished() {
        int n = 0;
        for (String[] m : UnityPlayer.takeMessages()) {
            if (m[1].equals("PermissionsFinish")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void regionOutsideTheListCompletesWithoutConsent() {
        // Debug mode is set before InitSdk and is found off afterwards.
        NFDebug.SetDebug(true);
        NFLocation.InitSdk(activity, true, false, listener);
        assertEquals(List.of("checking", "complete"), events);
        // the loading dialog is up during the check and gone after it
        assertTrue(loadingAtComplete);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(NFDebug.IsDebug());
        // A region outside the list finishes permissions exactly once and stores no consent.
        assertEquals(1, permissionsFinished());
        assertEquals(0, consentViews());
        assertFalse(NFSetting.GetBool(LConfig.PRIVATE_KEY));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void listedRegionAsksForConsentOnceThenRemembersIt() {
        // The de-rDE locale is a listed region, so the flow stops at "checking" until the user
        // answers.
        NFLocation.InitSdk(activity, true, false, listener);
        assertEquals(List.of("checking"), events);
        assertEquals(1, consentViews());
        TextView privacy = activity.findViewById(R.id.txtLinkPrivacy);
        assertEquals("Privacy Policy", privacy.getText().toString());
        assertEquals("Terms of Service", ((TextView) activity.findViewById(R.id.txtLinkService)).getText().toString());
        privacy.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://"));

        // A further country result while the view is up does not add a second view.
        NFLocation.getInstance().competeCountryCode(LConfig.TYPE_LOCAL, "fr");
        assertEquals(1, consentViews());
        // Accepting removes the view, reports "ui closed" before "complete" and stores
        // PRIVATE_KEY. No PermissionsFinish is sent on this path.
        activity.findViewById(R.id.btnAccept).performClick();
        assertEquals(0, consentViews());
        assertEquals(List.of("checking", "ui closed", "complete"), events);
        assertTrue(NFLocation.getInstance().GetStatus());
        assertTrue(NFSetting.GetBool(LConfig.PRIVATE_KEY));
        assertEquals(0, permissionsFinished());

        events.clear();
        // With consent stored, the next start completes at once, with no "checking".
        NFLocation.InitSdk(activity, true, false, listener);
        assertEquals(List.of("complete"), events);
        assertEquals(1, permissionsFinished());
        assertEquals(0, consentViews());
    }

    @Test
    public void countryCodesAgainstTheListsAndPunishment() {
        // Stored consent, so the IP result "DE" below shows no view.
        NFSetting.SetBool(LConfig.PRIVATE_KEY, true);
        NFLocation.InitSdk(activity, false, true, listener);
        assertEquals(List.of("checking", "complete"), events);
        NFLocation location = NFLocation.getInstance();
        location.competeCountryCode(LConfig.TYPE_IP, "DE");
        assertEquals(0, consentViews());
        // The punishment result reaches the listener after "complete".
        location.onPunishChecked(true);
        assertEquals(List.of("checking", "complete", "punished true"), events);

        events.clear();
        NFLocation.InitSdk(activity, false, false, listener);
        assertEquals(List.of("complete"), events);
        events.clear();
        // "US" and an empty code each complete without a view.
        location.competeCountryCode(LConfig.TYPE_LOCAL, "US");
        location.competeCountryCode(LConfig.TYPE_IP, "");
        assertEquals(List.of("complete", "complete"), events);
        assertEquals(0, consentViews());
        // "kr", in lower case, still shows the consent view even though consent is stored.
        location.competeCountryCode(LConfig.TYPE_IP, "kr");
        assertEquals(1, consentViews());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnAccept).getVisibility());

        // an instance that never started can be torn down
        NFLocation.OnDestroy();
        // OnDestroy is called twice in a row and must not throw.
        NFLocation.GetListener();
        NFLocation.OnDestroy();
    }
}
