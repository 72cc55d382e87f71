/*
 * Shows a full-screen privacy panel whose body comes from an HTML asset, or skips the panel when
 * consent was stored earlier. If the PrivacyAccept setting is already true, it goes straight to
 * the compliance hook and the callback. Otherwise it lays the panel over the activity. Disagree
 * finishes the activity. Accept saves the flag, removes the panel, then calls the compliance hook
 * and the callback.
 */
package com.nf.view;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nf.cinterface.CallBackAlert;
import com.nf.common.lib.R;
import com.nf.entry.GameEntry;
import com.nf.util.NFSetting;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class PrivacyDialog {
    /**
     * 自定义隐私政策
     */

    private Activity mActivity = null;

    public void ShowDialog(Activity activity, String filePath, CallBackAlert callback) {
        mActivity = activity;
        // Once accepted, later calls never build the panel.
        if (NFSetting.GetBool("PrivacyAccept")) {
            GameEntry.Activity().OnCompliance();
            if (callback != null) {
                callback.onClickSure();
            }
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        mDialogView = (FrameLayout) inflater.inflate(R.layout.custom_privacy, null);
        mDialogView.setBackground(new ColorDrawable(Color.argb(140, 0, 0, 0)));
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        mActivity.addContentView(mDialogView, layout);
        TextView mTxtTitle = mDialogView.findViewById(R.id.privacyTitle);
        mTxtTitle.setText(R.string.location_privacy_policy);
        mTextView = mDialogView.findViewById(R.id.privacyText);
        try {
            AssetManager assetManager = mActivity.getAssets();
            // filePath is relative to the app's assets. If opening or parsing fails, the error is
            // printed and the panel still shows with the layout's own text.
            InputStream inputStream = assetManager.open(filePath);
            int size = inputStream.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            // The bytes are decoded as UTF-8, then FROM_HTML_MODE_LEGACY turns the HTML into
            // styled text; for example, <b>x</b> shows x in bold.
            String text = new String(buffer, StandardCharsets.UTF_8);
            Spanned styledText = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);

            mTextView.setText(styledText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button mBtnDisagree = mDialogView.findViewById(R.id.btnCancel);
        mBtnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Declining closes the whole activity and stores nothing, so the panel appears
                    // again on the next call.
                    mActivity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Button mBtnAccept = mDialogView.findViewById(R.id.btnAccept);
        mBtnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Saved first so the shortcut above applies next time even if removing the
                    // view fails.
                    NFSetting.SetBool("PrivacyAccept", true);
                    ViewGroup parent = (ViewGroup) mDialogView.getParent();
                    parent.removeView(mDialogView);
                    GameEntry.Activity().OnCompliance();
                    if (callback != null) {
                        callback.onClickSure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Root of the panel, which the accept handler finds and detaches.
     */
    FrameLayout mDialogView;
    /**
     * Body view that holds the parsed HTML.
     */
    TextView mTextView;
}
