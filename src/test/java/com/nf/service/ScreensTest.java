package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.nf.analytics.FBBase;
import com.nf.base.BaseAppActivity;
import com.nf.cinterface.CallBackAlert;
import com.nf.common.lib.R;
import com.nf.entry.GameEntry;
import com.nf.entry.TestEntry;
import com.nf.jni.JniService;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.view.PrivacyDialog2;
import com.nf.view.webView.MyWebView;
import com.nf.view.webView.NFWebViewWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The screens the game's main activity opens: splash, loading view, web and privacy dialogs, update alert. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private BaseAppActivity activity;
    private final List<String> clicks = new ArrayList<>();
    private final CallBackAlert recorder = new CallBackAlert() {
        @Override
        public void onClickSure() {
            clicks.add("sure");
        }

        @Override
        public void onClickCancel() {
            clicks.add("cancel");
        }
    };

    @Before
    public void startApp() {
        // Robolectric does not start content providers by itself. Setting this one up first runs
        // the app's androidx startup initializers before the activity is built.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.nf.common.lib.androidx-startup");
        activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestEntry.reset();
    }

    private static void idle(long millis) {
        // Advances the main looper clock by the given time, so delayed messages due in it run.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void splashLoadingViewAndInspectorButton() {
        ActivityService service = GameEntry.Activity();
        ImageView splash = activity.findViewById(R.id.imageView);
        service.setSplashResId(R.drawable.nf_splash);
        service.showSplash();
        idle(0);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(R.drawable.nf_splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
        service.closeSplash();
        idle(0);
        assertEquals(View.GONE, splash.getVisibility());

        // Once this message is handled the splash is visible again.
        service.sendEmptyMessageDelayed(1002, 0);
        idle(0);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Hides only after the full 500 ms: still visible at 400, gone at 500.
        service.CloseSplash(500);
        idle(400);
        assertEquals(View.VISIBLE, splash.getVisibility());
        idle(100);
        assertEquals(View.GONE, splash.getVisibility());

        service.ShowLoadingView();
        idle(0);
        View loading = service.mLoadingLayout;
        // The loading layout is built once with the activity as context and attached to a parent.
        // Showing it after a hide reuses the same view.
        assertSame(activity, loading.getContext());
        assertNotNull(loading.getParent());
        service.HideLoadingView();
        idle(0);
        assertEquals(View.GONE, loading.getVisibility());
        service.ShowLoadingView();
        idle(0);
        assertSame(loading, service.mLoadingLayout);
        assertEquals(View.VISIBLE, loading.getVisibility());

        View inspector = activity.findViewById(R.id.showAdInspector);
        // The inspector button shows only in debug mode. Debug is turned off again because the
        // flag outlives this test.
        service.SetInspectorButton(true);
        idle(0);
        assertEquals(View.GONE, inspector.getVisibility());
        NFDebug.SetDebug(true);
        service.SetInspectorButton(true);
        idle(0);
        assertEquals(View.VISIBLE, inspector.getVisibility());
        NFDebug.SetDebug(false);
    }

    @Test
    public void privacyPolicyWebDialogAndWebViewWindow() {
        JniService.customMethod("PrivacyPolicy", "privacy");
        idle(0);
        TextView title = activity.findViewById(R.id.privacyTitle2);
        assertEquals("Privacy Policy", title.getText().toString());
        MyWebView web = activity.findViewById(R.id.main_webView);
        assertEquals("https://example.com/privacy", shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.btnAccept2).performClick();
        // Accept removes the dialog and clears the service's reference to it.
        assertNull(activity.findViewById(R.id.privacyTitle2));
        assertNull(GameEntry.Activity().mPrivacyDialog2);

        JniService.customMethod("PrivacyPolicy", "subscribe");
        idle(0);
        assertEquals("Terms of Service", ((TextView) activity.findViewById(R.id.privacyTitle2)).getText().toString());
        web = activity.findViewById(R.id.main_webView);
        assertEquals("https://example.com/subscribe", shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.btnAccept2).performClick();
        // a dialog kept by its caller shows again after its accept
        PrivacyDialog2 kept = GameEntry.PrivacyDialog2();
        // A dialog obtained from GameEntry can be shown again after its accept.
        kept.ShowDialog(activity, "https://example.com/privacy", "privacy", null);
        activity.findViewById(R.id.btnAccept2).performClick();
        kept.ShowDialog(activity, "https://example.com/privacy", "privacy", null);
        assertEquals("Privacy Policy", ((TextView) activity.findViewById(R.id.privacyTitle2)).getText().toString());
        activity.findViewById(R.id.btnAccept2).performClick();

        NFWebViewWindow window = GameEntry.NFShowWebViewWindow();
        window.setOnCloseCallback(() -> clicks.add("closed"));
        window.ShowWebView(activity, "https://example.com/help");
        web = activity.findViewById(R.id.main_webView);
        View top = activity.findViewById(R.id.webViewTop);
        assertEquals("https://example.com/help", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, top.getVisibility());
        // The back-to-top bar appears once the page is scrolled. Clicking it scrolls back to 0 and
        // hides it.
        web.scrollTo(0, 40);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        assertEquals(0, web.getScrollY());
        assertEquals(View.GONE, top.getVisibility());
        // Close removes the window and runs the close callback exactly once.
        activity.findViewById(R.id.webViewCloseBtn).performClick();
        assertNull(activity.findViewById(R.id.webViewCloseBtn));
        assertEquals(List.of("closed"), clicks);
        window.ShowWebView(activity, "https://example.com/help");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_webView).getVisibility());

        GameEntry.Activity().StartActivityUrl("https://example.com/store");
        idle(0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/store", browser.getDataString());
        // no app can open the page: the game keeps running and the browser flag is cleared
        shadowOf(activity.getApplication()).checkActivities(true);
        GameEntry.Activity().StartActivityUrl("https://example.com/store");
        idle(0);
        assertFalse(GameEntry.Activity().mOnStartActivityUrl);
    }

    @Test
    public void privacyDialogShowsTheAssetTextAndRemembersAcceptance() {
        GameEntry.PrivacyDialog().ShowDialog(activity, "nf_privacy.html", recorder);
        assertEquals("Privacy Policy", ((TextView) activity.findViewById(R.id.privacyTitle)).getText().toString());
        String text = ((TextView) activity.findViewById(R.id.privacyText)).getText().toString();
        // The asset's HTML is shown as text with its tags removed.
        assertTrue(text, text.contains("Tap OK to accept"));
        assertFalse(text.contains("<p>"));
        // Cancel finishes the activity without calling back. The dialog stays in place, so accept
        // can still be clicked on it.
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(clicks.isEmpty());

        activity.findViewById(R.id.btnAccept).performClick();
        assertNull(activity.findViewById(R.id.privacyText));
        // Acceptance is stored in settings and reported as onClickSure.
        assertTrue(NFSetting.GetBool("PrivacyAccept"));
        assertEquals(List.of("sure"), clicks);

        // With acceptance stored, no dialog is shown and onClickSure is called at once.
        GameEntry.PrivacyDialog().ShowDialog(activity, "nf_privacy.html", recorder);
        assertNull(activity.findViewById(R.id.privacyText));
        assertEquals(List.of("sure", "sure"), clicks);
    }

    /** Remote config as the Firebase lib serves it: answers app_update_info with the value set here. */
    static class RemoteConfig extends FBBase {
        String updateInfo;

        @Override
        public String getStrValue(String remoteKey) {
            return "app_update_info".equals(remoteKey) ? updateInfo : "";
        }
    }

    @Test
    public void customUpgradeBuildsItsAlertFromRemoteConfig() {
        RemoteConfig config = new RemoteConfig();
        GameEntry.Adapter().AddAdapters("nf_firebase_lib", config);
        // forceUpdate true hides the cancel button and keeps the alert open after the update
        // button opens the URL.
        config.updateInfo = "{\"url\":\"https://example.com/app\",\"title\":\"New version\",\"content\":\"Please update\","
                + "\"sureBtnTitle\":\"Update\",\"cancelTitle\":\"Later\",\"forceUpdate\":true}";
        GameEntry.Activity().customUpgrade();
        idle(0);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("New version", ((TextView) alert.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Please update", ((TextView) alert.findViewById(R.id.txtContent)).getText().toString());
        assertEquals(View.GONE, alert.findViewById(R.id.btnCancel).getVisibility());
        TextView update = alert.findViewById(R.id.btnAccept1);
        assertEquals("Update", update.getText().toString());
        update.performClick();
        idle(0);
        assertTrue(alert.isShowing());
        assertEquals("https://example.com/app", shadowOf(activity).getNextStartedActivity().getDataString());

        // An empty value, truncated JSON or null builds no new alert, so the latest dialog is
        // still the earlier one.
        for (String broken : new String[]{"", "{\"title\":", null}) {
            config.updateInfo = broken;
            GameEntry.Activity().customUpgrade();
            idle(0);
            assertSame(alert, ShadowDialog.getLatestDialog());
        }
    }
}
