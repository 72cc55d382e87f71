package app.update;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.nf.analytics.FBBase;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;

/**
 * Queries Play for update info and starts the update flow when one is available and the chosen
 * type is allowed.
 */
public final class AppUpdateChecker
{
    public int appUpdateType = AppUpdateType.FLEXIBLE;

    public final void checkForUpdate(Activity activity) {
        appUpdateType = AppUpdateType.FLEXIBLE;
        long value = FBBase.GetLongValue("app_update_long");
        // 2 selects an immediate update; otherwise a flexible one
        if (value == 2L) {
            appUpdateType = AppUpdateType.IMMEDIATE;
        }

        // A flexible update is skipped when the local setting "app_update_long" is true; an
        // immediate update ignores that setting.
        boolean skipped = appUpdateType == AppUpdateType.FLEXIBLE && NFSetting.GetBool("app_update_long");
        if (!skipped) {
            AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
            // The lambda reads appUpdateType when it runs, so a later checkForUpdate call before
            // it fires changes the type used here.
            manager.getAppUpdateInfo().addOnSuccessListener((appUpdateInfo) -> {
                String info = "appUpdateInfo.updateAvailability() =" + appUpdateInfo.updateAvailability() + ";mAppUpdateType=" + appUpdateType;
                NFDebug.LogD("nf_google_play_core_lib", info);
                NFNotification.PushData("Firebase_Data_Log", "LogNormal", info);
                boolean updateReady = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(appUpdateType);
                if (updateReady) {
                    NFDebug.LogD("nf_google_play_core_lib", "Request the update." + appUpdateInfo.updateAvailability());
                    try {
                        // 99007 is the request code that comes back with the activity result for
                        // this update flow.
                        manager.startUpdateFlowForResult(appUpdateInfo, appUpdateType, activity, 99007);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
