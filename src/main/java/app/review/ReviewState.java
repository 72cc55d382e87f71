package app.review;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Holds the review manager and the ReviewInfo between the request step and the launch step.
 */
public final class ReviewState
{
    public ReviewInfo reviewInfo;
    public ReviewManager reviewManager;

    public ReviewState() {
        this.reviewInfo = null;
    }
}
