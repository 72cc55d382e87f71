package com.nf.view.alertWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nf.cinterface.CallBackAlert;
import com.nf.common.Common;
import com.nf.common.lib.R;
import com.nf.service.CommonService;
import com.nf.util.CustomToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** NFAlertWindow's builder options, and the toasts of CustomToast, Common and CommonService. */
@RunWith(RobolectricTestRunner.class)
public class AlertAndToastTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and click
     * list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> clicks = new ArrayList<>();

    private Dialog show(NFAlertWindow.NFAlertBuilder builder) {
        // Both callbacks only record the button, so the order of presses can be checked at the
        // end.
        NFAlertWindow.ShowCustomAlert(builder.context(activity).callBackAlert(new CallBackAlert() {
            @Override
            public void onClickSure() {
                clicks.add("sure");
            }

            @Override
            public void onClickCancel() {
                clicks.add("cancel");
            }
        }));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void alertOptions() {
        Dialog plain = show(new NFAlertWindow.NFAlertBuilder().title("Title").content("Body"));
        assertEquals("Title", text(plain, R.id.txtTitle));
        assertEquals("Body", text(plain, R.id.txtContent));
        assertEquals("OK", text(plain, R.id.btnAccept));
        assertEquals("Cancel", text(plain, R.id.btnCancel));
        // The single button stays hidden unless onlyBtn is set.
        assertEquals(View.GONE, plain.findViewById(R.id.btnAccept1).getVisibility());
        plain.findViewById(R.id.btnCancel).performClick();
        assertFalse(plain.isShowing());

        Dialog sure = show(new NFAlertWindow.NFAlertBuilder().sureBtnTitle("Yes").cancelBtnTitle("No"));
        assertEquals("Yes", text(sure, R.id.btnAccept));
        assertEquals("No", text(sure, R.id.btnCancel));
        sure.findViewById(R.id.btnAccept).performClick();
        assertFalse(sure.isShowing());

        // With both close flags false, clicks still call back but the dialog stays open.
        Dialog stays = show(new NFAlertWindow.NFAlertBuilder().sureClose(false).cancelClose(false));
        stays.findViewById(R.id.btnAccept).performClick();
        stays.findViewById(R.id.btnCancel).performClick();
        assertTrue(stays.isShowing());

        // onlyBtn hides the pair and shows btnAccept1 with the sure title; its click counts as
        // "sure".
        Dialog single = show(new NFAlertWindow.NFAlertBuilder().onlyBtn(true).sureBtnTitle("Go"));
        assertEquals(View.GONE, single.findViewById(R.id.btnAccept).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.btnCancel).getVisibility());
        assertEquals(View.VISIBLE, single.findViewById(R.id.btnAccept1).getVisibility());
        assertEquals("Go", text(single, R.id.btnAccept1));
        single.findViewById(R.id.btnAccept1).performClick();
        assertFalse(single.isShowing());

        // Order: plain cancel, sure accept, stays sure then cancel, single sure.
        assertEquals(List.of("cancel", "sure", "sure", "cancel", "sure"), clicks);
    }

    @Test
    public void toasts() {
        CustomToast.INSTANCE.showToast(activity, "saved");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("saved", ((TextView) toast.getView().findViewById(R.id.tvCustomToast)).getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
        CustomToast.INSTANCE.showToast(activity, R.string.lib_alert_sure_title);
        assertEquals("OK", ((TextView) toast.getView()).getText().toString());
        CustomToast.INSTANCE.cancelToast();
        CustomToast.INSTANCE.showToastBottom(activity, "below");
        assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());

        CustomToast.makeText(activity, "short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        // Empty text shows no toast, so the latest stays "short".
        CustomToast.makeText_UiThread(activity, "");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        Common.showToast(activity, "common");
        assertEquals("common", ShadowToast.getTextOfLatestToast());
        CommonService.getInstance().showToast(activity, "service");
        // CommonService posts its toast to the main looper, so the looper must run before the text
        // can be read.
        ShadowLooper.idleMainLooper();
        assertEquals("service", ShadowToast.getTextOfLatestToast());

        // Once the activity is finishing, neither helper shows a toast.
        activity.finish();
        CustomToast.makeText(activity, "late");
        Common.showToast(activity, "late");
        assertEquals("service", ShadowToast.getTextOfLatestToast());
    }
}
