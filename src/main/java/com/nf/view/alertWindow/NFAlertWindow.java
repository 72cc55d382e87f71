/*
 * Shows a modal alert dialog with a custom layout, set up through a fluent builder whose public
 * fields ShowCustomAlert reads once. Callers chain setters on NFAlertBuilder and then pass it to
 * ShowCustomAlert, which inflates the layout, fills in the title and content, picks one-button or
 * two-button mode and wires each button to the CallBackAlert. A Context must be set first, because
 * both the dialog builder and the layout inflater use it. Each click calls the callback before any
 * dismiss, and the dialog closes only when the matching close flag is true.
 */
package com.nf.view.alertWindow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nf.cinterface.CallBackAlert;
import com.nf.common.lib.R;

public class NFAlertWindow {

    public NFAlertWindow() {
    }

    /**
     * Holds the dialog settings in public fields, and each setter returns this so calls can be
     * chained. The defaults are two buttons, both of which close the dialog. callBackAlert is
     * called on every click without a check, so it has to be set before any button can be pressed.
     */
    public static class NFAlertBuilder {

        public Context context;
        public String title;
        public String content;
        public String sureBtnTitle;
        public String cancelBtnTitle;
        public boolean onlyBtn = false; //是否只显示一个按钮
        public boolean sureClose = true; //点击确认按钮是否关闭
        public boolean cancelClose = true;//点击取消按钮是否关闭
        public CallBackAlert callBackAlert; //回调

        public NFAlertBuilder title(String title) {
            this.title = title;
            return this;
        }

        public NFAlertBuilder content(String content) {
            this.content = content;
            return this;
        }

        public NFAlertBuilder cancelBtnTitle(String cancelBtnTitle) {
            this.cancelBtnTitle = cancelBtnTitle;
            return this;
        }

        public NFAlertBuilder sureBtnTitle(String sureBtnTitle) {
            this.sureBtnTitle = sureBtnTitle;
            return this;
        }

        public NFAlertBuilder context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Passing true switches to single-button mode: only btnAccept1 is shown, and it uses the
         * sure title and the sure callback.
         */
        public NFAlertBuilder onlyBtn(Boolean onlyBtn) {
            this.onlyBtn = onlyBtn;
            return this;
        }

        /**
         * 点击取消按钮是否关闭 dialog，默认关闭
         */
        public NFAlertBuilder cancelClose(Boolean cancelClose) {
            this.cancelClose = cancelClose;
            return this;
        }

        /**
         * 点击确定按钮是否关闭 dialog，默认关闭
         */
        public NFAlertBuilder sureClose(Boolean sureClose) {
            this.sureClose = sureClose;
            return this;
        }


        public NFAlertBuilder callBackAlert(CallBackAlert callBackAlert) {
            this.callBackAlert = callBackAlert;
            return this;
        }


    }

    /**
     * Reads the builder's fields only here, so changes made to the builder after this call do not
     * affect the dialog already shown.
     */
    public static void ShowCustomAlert(NFAlertBuilder nfAlertBuilder) {
        // 创建AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(nfAlertBuilder.context);
        // With cancelable off, the back key and outside taps are ignored, so only the button
        // handlers below can close the dialog.
        builder.setCancelable(false);

        // 加载自定义布局
        View layoutView = LayoutInflater.from(nfAlertBuilder.context).inflate(R.layout.nf_alert_dialog, null);
        TextView txtTitle = layoutView.findViewById(R.id.txtTitle);
        TextView txtContent = layoutView.findViewById(R.id.txtContent);

        Button btnAccept = layoutView.findViewById(R.id.btnAccept);
        Button btnAccept1 = layoutView.findViewById(R.id.btnAccept1);
        Button btnCancel = layoutView.findViewById(R.id.btnCancel);

        // 设置自定义标题
        txtTitle.setText(nfAlertBuilder.title);

        // 设置自定义内容
        txtContent.setText(nfAlertBuilder.content);

        //设置是否只显示一个按钮
        if(nfAlertBuilder.onlyBtn){
            btnCancel.setVisibility(View.GONE);
            btnAccept.setVisibility(View.GONE);
            btnAccept1.setVisibility(View.VISIBLE);
        }else{
            btnCancel.setVisibility(View.VISIBLE);
            btnAccept.setVisibility(View.VISIBLE);
            btnAccept1.setVisibility(View.GONE);
        }

        // 设置取消按钮显示字符串
        if (TextUtils.isEmpty(nfAlertBuilder.cancelBtnTitle)){
            btnCancel.setText(R.string.lib_alert_cancel_title);
        }else{
            btnCancel.setText(nfAlertBuilder.cancelBtnTitle);
        }

        // 设置确定按钮显示字符串
        if (TextUtils.isEmpty(nfAlertBuilder.sureBtnTitle)){
            btnAccept.setText(R.string.lib_alert_sure_title);
            btnAccept1.setText(R.string.lib_alert_sure_title);
        }else{
            btnAccept.setText(nfAlertBuilder.sureBtnTitle);
            btnAccept1.setText(nfAlertBuilder.sureBtnTitle);
        }

        // 创建AlertDialog
        final Dialog alertDialog = builder.create();
        // The custom layout is installed only after show(), and it replaces the content the
        // AlertDialog set up in its window.
        alertDialog.show();

        // 设置自定义布局
        alertDialog.getWindow().setContentView(layoutView);

        // 设置按钮点击事件
        btnAccept.setOnClickListener(view -> {
            // 确定按钮点击事件
            nfAlertBuilder.callBackAlert.onClickSure();
            // The callback has already run at this point, so with sureClose false the dialog stays
            // open and each further tap calls onClickSure again.
            if (nfAlertBuilder.sureClose){
                alertDialog.dismiss();
            }
        });

        // 单按钮模式下的确定按钮点击事件
        btnAccept1.setOnClickListener(view -> {
            // Shares sureClose and onClickSure with btnAccept, so both modes behave the same on
            // confirm.
            nfAlertBuilder.callBackAlert.onClickSure();
            if (nfAlertBuilder.sureClose){
                alertDialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(view -> {
            // 取消按钮点击事件
            nfAlertBuilder.callBackAlert.onClickCancel();
            // Mirrors the confirm handlers, but uses cancelClose and onClickCancel.
            if (nfAlertBuilder.cancelClose){
                alertDialog.dismiss();
            }
        });

    }
}
