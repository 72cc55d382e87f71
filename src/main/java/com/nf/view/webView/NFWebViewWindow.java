/*
 * Shows a full-screen web page overlay on top of an Activity's content, reusing one inflated view
 * across opens. On its first call, ShowWebView inflates and configures the WebView. On every call
 * it attaches the layout if it is detached and reloads only when the URL differs from the last
 * one. A scroll listener shows a back-to-top button once the page is scrolled 30 pixels or more.
 * The close button hides the views, detaches the layout and notifies the optional OnCloseCallback.
 * mOpenUrl keeps its value after closing, so reopening the same URL shows the page as it was left.
 */
package com.nf.view.webView;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.nf.common.lib.R;

import java.util.Objects;

public class NFWebViewWindow {

    /**
     * Holds the last URL that was loaded. Objects.equals compares it, so a null on either side is
     * handled.
     */
    private String mOpenUrl;
    private OnCloseCallback mOnCloseCallback;

    private MyWebView mWebView;
    private View mMainView;

    private Button mWebViewTop;
    private Button mWebViewClose;

    public  NFWebViewWindow() {
    }

    /**
     * Can be called again after a close; it reuses the existing view and WebView instead of
     * creating new ones.
     */
    public void ShowWebView(Activity activity, String urlStr){
        // mWebView stays null until the lookup below, so this check and the one that follows both
        // run only on the first call.
        if(mWebView == null){
            mMainView = LayoutInflater.from(activity).inflate(
                    R.layout.nf_mywebview_activity, null);
        }

        // 关闭后再次打开时需要重新添加布局
        if (mMainView.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            activity.addContentView(mMainView, params);
        }

        if(mWebView == null){
            mWebView = mMainView.findViewById(R.id.main_webView);
            mWebViewTop = mMainView.findViewById(R.id.webViewTop);
            mWebViewClose = mMainView.findViewById(R.id.webViewCloseBtn);

            WebSettings webSettings = mWebView.getSettings();
            // WebView开启手机缩放功能
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // 设置支持缩放
            webSettings.setBuiltInZoomControls(true);
            // 设置不显示缩放按钮
            webSettings.setDisplayZoomControls(false);
            // 支持缩放
            webSettings.setSupportZoom(true);
        }

        // All three views are reset here because the close handler hid them.
        mWebView.setVisibility(View.VISIBLE);
        mWebViewTop.setVisibility(View.GONE);
        mWebViewClose.setVisibility(View.VISIBLE);

        // Example: open A, close, then open A again, and nothing reloads, so the history and
        // scroll position remain. Opening B instead clears the history and loads B.
        if (! Objects.equals(mOpenUrl, urlStr)) {
            mOpenUrl = urlStr;

            mWebView.clearHistory();
            // 加载需要显示的网页
            mWebView.loadUrl(mOpenUrl);
        }

        // 设置Web视图
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The client and the listeners below are set again on every call, each time replacing the
        // previous ones.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 优先使用当前的WebView进行加载新的页面
                view.loadUrl(url);
                // Returning true after loading the URL here keeps link navigation inside this
                // WebView rather than passing it to another app.
                return true;

            }

        });

        // 监听滚动变化
        mWebView.setOnScrollChangedCallback(new MyWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int scrollY) {

                // Example: a scrollY of 45 shows the top button and 10 hides it. The inner
                // visibility check skips repeated set calls while the page keeps scrolling.
                if (scrollY >= 30) {
                    // 显示
                    if (mWebViewTop.getVisibility() == View.GONE) {
                        mWebViewTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 隐藏
                    mWebViewTop.setVisibility(View.GONE);
                }

            }
        });

        mWebViewTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps to the top without animation and hides the button straight away.
                mWebView.setScrollY(0);
                mWebViewTop.setVisibility(View.GONE);
            }
        });

        mWebViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the views before detaching them. mOpenUrl is left as it is, so the page is
                // not reloaded when the same URL is shown again.
                mWebView.setVisibility(View.GONE);
                mWebViewTop.setVisibility(View.GONE);
                mWebViewClose.setVisibility(View.GONE);
                if (mMainView.getParent() != null) {
                    ((ViewGroup) mMainView.getParent()).removeView(mMainView);
                }
                if (mOnCloseCallback != null) {
                    mOnCloseCallback.onClick();
                }
            }
        });
    }


    /**
     * Receives a call after the overlay has been closed by its close button.
     */
    public interface OnCloseCallback {
        void onClick();
    }

    public OnCloseCallback getOnCloseCallback() {
        return mOnCloseCallback;
    }

    public void setOnCloseCallback(OnCloseCallback onCloseCallback) {
        this.mOnCloseCallback = onCloseCallback;
    }

}
