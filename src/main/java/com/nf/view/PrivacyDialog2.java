/*
 * Shows a reusable full-screen panel with a web page in an embedded web view, titled by a type
 * string. The panel view is kept across calls. The web view reloads only when the URL differs from
 * the last one loaded, so reopening the same page keeps the page already loaded. Accept hides the
 * web view, detaches the panel and calls the callback from the latest call. Any exception during
 * setup is logged and not rethrown.
 */
package com.nf.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nf.cinterface.CallBackAlert;
import com.nf.common.lib.R;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.nf.view.webView.MyWebView;

import java.util.Objects;

public class PrivacyDialog2 {
    /**
     * 自定义跳转到网页政策
     */

    private MyWebView mWebView;
    /**
     * URL last loaded, compared on each call to avoid reloading the same page.
     */
    private String mOpenUrl;
    /**
     * Replaced on every call, so accept notifies only the latest caller's callback.
     */
    private CallBackAlert mOnCloseCallback;

    public void ShowDialog(Activity activity, String url, String type, CallBackAlert onCloseCallback) {
        mOnCloseCallback = onCloseCallback;
        try {
            // The view is inflated only the first time; later calls reuse it. The accept button
            // detaches it, so it is attached again whenever it has no parent.
            if (mDialogView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                mDialogView = (FrameLayout) inflater.inflate(R.layout.custom_privacy2, null);
                mDialogView.setBackground(new ColorDrawable(Color.argb(140, 0, 0, 0)));
            }
            if (mDialogView.getParent() == null) {
                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layout.gravity = Gravity.CENTER_HORIZONTAL;
                activity.addContentView(mDialogView, layout);

            }
            TextView mTitle = mDialogView.findViewById(R.id.privacyTitle2);
            if (mTitle != null) {
                // "subscribe" shows the terms title and "privacy" the privacy title. Any other
                // type leaves the title as it was.
                if (NFString.Equals(type, "subscribe")) {
                    mTitle.setText(R.string.location_terms);
                } else if (NFString.Equals(type, "privacy")) {
                    mTitle.setText(R.string.location_privacy_policy);
                }
            }

            mWebView = mDialogView.findViewById(R.id.main_webView);
            mWebView.setBackgroundColor(Color.WHITE);


            WebSettings settings = mWebView.getSettings();
            // A wide viewport with overview mode fits the page width to the view. Pinch zoom works
            // while the on-screen buttons stay hidden.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);    //不显示缩放按钮
            settings.setSupportZoom(true);  //支持缩放
            // Made visible again because accept hides it with GONE.
            mWebView.setVisibility(View.VISIBLE);
            // For example, opening a and then a again keeps the loaded page, while a then b clears
            // history and loads b. A null url equals the initial null mOpenUrl, so it loads
            // nothing.
            if (!Objects.equals(mOpenUrl, url)) {
                mOpenUrl = url;
                mWebView.clearHistory();
                mWebView.loadUrl(mOpenUrl);
            }
            mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            // Links clicked in the page load in this same web view. Returning true after loadUrl
            // marks the navigation as handled.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

            mWebView.setOnScrollChangedCallback(new MyWebView.OnScrollChangedCallback() {
                @Override
                public void onScroll(int l, int t) {
                }
            });

            Button mBtnAccept = mDialogView.findViewById(R.id.btnAccept2);
            // Set again on each call, replacing the previous listener on the reused button.
            mBtnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hidden rather than destroyed, so the loaded page survives for the next call.
                    mWebView.setVisibility(View.GONE);
                    // Guarded so removeView runs only while the panel is attached.
                    if (mDialogView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) mDialogView.getParent();
                        parent.removeView(mDialogView);
                    }
                    if (mOnCloseCallback != null) {
                        mOnCloseCallback.onClickSure();
                    }
                }
            });

        } catch (Exception e) {
            NFDebug.LogE("nf_common_lib", e);
        }
    }


    /**
     * Inflated once and kept; it is attached when the panel opens and detached on accept.
     */
    FrameLayout mDialogView;

}
