package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

/**
 * Stand-in for the AppLovin MAX SDK's native ad view: built from the app's binder (its layout
 * inflated, the ad's texts put in the bound views) or, for a load without one, a plain
 * placeholder of its own.
 */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder mBinder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        mBinder = binder;
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
    }

    MaxNativeAdView(Context context) {
        super(context);
        mBinder = null;
        TextView text = new TextView(context);
        text.setBackgroundColor(Color.DKGRAY);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts the placeholder ad's texts in the views; the media, icon and options views stay empty. */
    void render(MaxAd ad) {
        if (mBinder == null) {
            ((TextView) getChildAt(0)).setText("Ad (native)");
            return;
        }
        setText(mBinder.titleTextViewId, "Ad (native)");
        setText(mBinder.advertiserTextViewId, ad.getNetworkName());
        setText(mBinder.bodyTextViewId, ad.getAdUnitId());
        setText(mBinder.callToActionButtonId, "Open");
    }

    private void setText(int id, String text) {
        View view = id == 0 ? null : findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
