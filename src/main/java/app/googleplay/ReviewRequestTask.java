package app.googleplay;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.nf.google.GooglePlayCoreManager;
import com.nf.service.CommonService;
import com.nf.util.NFDebug;

import app.review.ReviewCompleteListener;
import app.review.ReviewState;

/**
 * Runnable that lazily creates the shared review state on the manager and asks Play for a review
 * flow, falling back to the market page on failure.
 */
public final class ReviewRequestTask implements Runnable
{
    public final GooglePlayCoreManager manager;

    public ReviewRequestTask(GooglePlayCoreManager googlePlayCoreManager) {
        this.manager = googlePlayCoreManager;
    }

    @Override
    public final void run() {
        if (manager.reviewState == null) {
            manager.reviewState = new ReviewState();
        }

        ReviewState state = manager.reviewState;
        Activity activity = GooglePlayCoreManager.getActivity(manager);
        try {
            if (state.reviewManager == null) {
                // Debug builds use the fake manager so no real review dialog is shown
                state.reviewManager = NFDebug.IsDebug() ? new FakeReviewManager(activity) : ReviewManagerFactory.create(activity);
            }
            state.reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(state, activity));
        } catch (ActivityNotFoundException e) {
            NFDebug.LogE("nf_google_play_core_lib", "NFReview Connection failed:" + e.getMessage());
            CommonService.getInstance().launchMarket(activity);
        }
        // The manager's review state is cleared after each request, so the next run builds a fresh
        // ReviewState and review manager.
        manager.reviewState = null;
    }
}
