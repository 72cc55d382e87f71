package app.review;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.nf.analytics.NFAnalytics;
import com.nf.util.NFDebug;

/**
 * Logs success once the review flow finishes; it logs regardless of the task outcome.
 */
public final class ReviewSuccessListener implements OnCompleteListener<Void>
{
    @Override
    public final void onComplete(Task<Void> task) {
        NFAnalytics.Analytics("nf_google_play_core_lib", "launch_review_success", "", 0);
        NFDebug.LogD("nf_google_play_core_lib", "NFReview Successful");
    }
}
