/*
 * Manages two pieces of UI for one activity: a progress spinner the user cannot cancel, and a
 * privacy consent panel. init must supply the activity before showLoading or showUI, since both
 * post their work to its UI thread. showUI closes the spinner, inflates one of two layouts chosen
 * by an integer resource, and hosts it either in an AlertDialog (mode 1) or over the activity's
 * content (mode 2). The accept button stores the consent flag, removes the panel, resets the
 * showing flag, and notifies the game entry and any location listener.
 */
package com.nf.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nf.entry.GameEntry;
import com.nf.location.NFLocation;
import com.nf.location.R;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;

public class LoadingDialog {

    /**
     * Created on the first showLoading and reused after that.
     */
    private ProgressDialog mLoadingDialog = null;   //loading dialog
    private Activity mActivity = null;
    /**
     * Set true when showUI starts building the panel. Set false again on accept or on an
     * exception.
     */
    private boolean mIsShowing = false;
    /**
     * Value 1 hosts the panel in an AlertDialog and 2 adds it to the activity's content. With any
     * other value the panel is built but never attached.
     */
    private int mMode = 2;
    /**
     * Becomes true when the user accepts; this class never clears it.
     */
    public boolean mIsClose = false;

    public LoadingDialog() {
    }

    public LoadingDialog init(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    /**
     * After this, showLoading or showUI throws a NullPointerException at runOnUiThread.
     */
    public void toDestory() {
        this.mActivity = null;
    }

    public void showLoading() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread and kept. The isShowing check stops show from running
                // twice when calls repeat.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new ProgressDialog(mActivity);
                    mLoadingDialog.setCancelable(false);
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        });
    }

    public void showUI() {
        // Returns early while a panel is up, so repeated calls don't stack panels.
        if (mIsShowing) {
            NFDebug.LogI(" NFLocaltion 已经显示ui了，不重复显示");
            return;
        }
        closeLoading();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    mIsShowing = true;
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    // Stays null in mode 2.
                    AlertDialog alertDialog = null;
                    // Resource value 1 picks the first privacy layout and any other value picks
                    // the second; the cast needs each layout's root to be a FrameLayout.
                    int type = AppInfoUtil.GetResInt(R.integer.lib_location_privacy_xml);
                    if (type == 1) {
                        mDialogView = (FrameLayout) inflater.inflate(R.layout.toast_custom_privacy, null);
                    } else {
                        mDialogView = (FrameLayout) inflater.inflate(R.layout.toast_custom_privacy2, null);
                    }
                    // Alpha 140 of 255 (about 55%) black dims whatever lies behind the panel.
                    mDialogView.setBackground(new ColorDrawable(Color.argb(140, 0, 0, 0)));


                    if (mMode == 1) {
                        // setContentView comes after show because showing runs the dialog's own
                        // setup, which would otherwise lay out its default content.
                        alertDialog= new AlertDialog.Builder(mActivity).create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                        alertDialog.getWindow().setContentView(mDialogView);
                    } else if (mMode == 2) {
                        // Fills the activity and sits on top of its existing content, so the panel
                        // covers the whole screen.
                        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        layout.gravity = Gravity.CENTER_HORIZONTAL;
                        mActivity.addContentView(mDialogView, layout);
                    }
                    TextView mTxtLinkService = mDialogView.findViewById(R.id.txtLinkService);
                    // Opens the terms page in an external viewer with an ACTION_VIEW intent.
                    mTxtLinkService.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Uri uri = Uri.parse("https://terms.game-maker.example/service");
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    });
                    TextView mTxtLinkPrivacy = mDialogView.findViewById(R.id.txtLinkPrivacy);
                    mTxtLinkPrivacy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Uri uri = Uri.parse("https://www.game-maker.example/privacy.html");
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    });
                    Button mBtnAccept = mDialogView.findViewById(R.id.btnAccept);
                    // Effectively-final copy so the click listener can capture it; it is null in
                    // mode 2.
                    AlertDialog finalAlertDialog = alertDialog;
                    mBtnAccept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Consent is saved before the panel goes, so it is kept even if a
                                // later step throws.
                                NFSetting.SetBool("LocationAccept", true);
                                if (mMode == 1) {
                                    if (finalAlertDialog != null) {
                                        finalAlertDialog.dismiss();
                                    }
                                } else if (mMode == 2) {
                                    // The parent is the content frame the panel was added to in
                                    // mode 2.
                                    ViewGroup parent = (ViewGroup) mDialogView.getParent();
                                    parent.removeView(mDialogView);
                                }
                                mIsClose = true;
                                mIsShowing = false;
                                // If this throws, the exception is caught below and the listener
                                // calls are skipped.
                                GameEntry.Activity().OnCompliance();
                                // The listener receives onUIClose and then onComplete, in that
                                // order.
                                if (NFLocation.GetListener() != null) {
                                    NFLocation.GetListener().onUIClose();
                                    NFLocation.GetListener().onComplete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    // Clears the flag so a later showUI can try again.
                    mIsShowing = false;
                }
            }
        });
    }

    public void closeLoading() {
        // Dialog.dismiss hands itself to the dialog's own thread.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Root of the inflated panel. showUI sets it and the accept handler reads it.
     */
    FrameLayout mDialogView;
    WebView mWebView;

    ViewGroup mWebViewLayout;
}
