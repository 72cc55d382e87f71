package app.update;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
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
    public int appUpdateType = 0;

    public final void checkForUpdate(Activity activity) {
        appUpdateType = 0;
        long value = FBBase.GetLongValue("app_update_long");
        // 2 selects an immediate update (type 1); otherwise a flexible one (type 0)
        if (value == 2L) {
            appUpdateType = 1;
        }

        // A flexible update is skipped when the local setting "app_update_long" is true; an
        // immediate update ignores that setting.
        boolean skipped = appUpdateType == 0 && NFSetting.GetBool("app_update_long");
        if (!skipped) {
            AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
            // The lambda reads appUpdateType when it runs, so a later checkForUpdate call before
            // it fires changes the type used here.
            manager.getAppUpdateInfo().addOnSuccessListener((appUpdateInfo) -> {
                String info = "appUpdateInfo.updateAvailability() =" + appUpdateInfo.updateAvailability() + ";mAppUpdateType=" + appUpdateType;
                NFDebug.LogD("nf_google_play_core_lib", info);
                NFNotification.PushData("Firebase_Data_Log", "LogNormal", info);
                // 2 means an update is available
                boolean updateReady = appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(appUpdateType);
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
