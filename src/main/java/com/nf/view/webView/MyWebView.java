package com.nf.view.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that tells a listener how far its page has scrolled.
 */
public class MyWebView extends WebView {
    /**
     * Holds at most one listener; setting another replaces it, and null removes it.
     */
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so the view's own scroll handling is done before the listener hears.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // Only the new offsets are passed on; the old ones are dropped.
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }
}
