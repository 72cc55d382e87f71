package app.googleplay;

import com.nf.analytics.FBBase;
import com.nf.google.GooglePlayCoreManager;
import com.nf.util.NFDebug;

import app.update.AppUpdateChecker;

/**
 * Runnable that starts an update check only when the remote value "app_update_long" allows it.
 */
public final class UpdateCheckTask implements Runnable
{
    public final GooglePlayCoreManager manager;

    public UpdateCheckTask(GooglePlayCoreManager googlePlayCoreManager) {
        this.manager = googlePlayCoreManager;
    }

    @Override
    public final void run() {
        long value = FBBase.GetLongValue("app_update_long");
        NFDebug.LogD("nf_google_play_core_lib", "app_update_long=" + value);
        // Zero, negative values and 3 all skip the check; any other positive value runs it, and
        // AppUpdateChecker reads the same value again to pick the type.
        if (value > 0L && value != 3L) {
            if (manager.updateChecker == null) {
                manager.updateChecker = new AppUpdateChecker();
            }

            manager.updateChecker.checkForUpdate(GooglePlayCoreManager.getHostActivity(manager));
        }
    }
}
