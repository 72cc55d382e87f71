package app.review;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.nf.analytics.NFAnalytics;
import com.nf.service.CommonService;
import com.nf.util.NFDebug;

/**
 * Receives the result of requestReviewFlow and either launches the review dialog or falls back to
 * the market page.
 */
public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo>
{
    public final Activity activity;
    public final ReviewState reviewState;

    public ReviewCompleteListener(ReviewState state, Activity activity) {
        this.reviewState = state;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task)
    {
        if (task.isSuccessful()) {
            NFDebug.LogD("nf_google_play_core_lib", "NFReview Connection isSuccessful");
            // The ReviewInfo is stored on the shared state before launching, and launchReviewFlow
            // reads it back from there.
            reviewState.reviewInfo = task.getResult();
            reviewState.reviewManager.launchReviewFlow(activity, reviewState.reviewInfo).addOnCompleteListener(new ReviewSuccessListener());
        } else {
            // On failure the user is sent to the market listing instead, and the failure is logged
            // to analytics.
            NFAnalytics.Analytics("nf_google_play_core_lib", "launch_review_fail", "", 0);
            NFDebug.LogD("nf_google_play_core_lib", "NFReview Connection failed");
            CommonService.getInstance().launchMarket(this.activity);
        }
    }
}
