package com.ss.android.downloadlib.addownload.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import callback.DeleteTask;
import callback.DialogCallback;

import app.util.ToolUtils;

/**
 * Asks whether to resume a download on WiFi. Each dismiss runs exactly one outcome: confirm wins
 * over delete, and anything else counts as cancel.
 */
public final class WifiResumeDialog extends Dialog {
    public static final int DEFAULT_VALUE = 0;
    public boolean confirmed;
    public boolean deleted;

    public final DeleteTask deleteTask;
    public final DialogCallback dialogCallback;

    public final Activity hostActivity;

    /**
     * str sets the title, str2 the confirm label, str3 the decline label and str4 the manage
     * label. Null or empty strings keep the built-in defaults. The manage button appears only when
     * str4 is non-empty, so deleteTask is needed only then.
     */
    public WifiResumeDialog(@NonNull Activity activity, String str, String str2, String str3, String str4, boolean z,
                            @NonNull DialogCallback dialogCallback, DeleteTask deleteTask) {
        super(activity);
        this.hostActivity = activity;
        this.dialogCallback = dialogCallback;
        this.deleteTask = deleteTask;
        LinearLayout linearLayout;
        LinearLayout.LayoutParams layoutParams;
        // A transparent window background leaves only the rounded white card visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(z);
        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        linearLayout2.setOrientation(1);

        linearLayout = new LinearLayout(activity);
        // The card is 290dp wide and as tall as its content.
        layoutParams = new LinearLayout.LayoutParams(ToolUtils.dpToPx(activity, 290), -2);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#ffffff"));
        gradientDrawable.setCornerRadius(ToolUtils.dpToPx(activity, 4));
        linearLayout.setBackground(gradientDrawable);
        linearLayout.setOrientation(1);
        // 16 is used both as the title size in sp and as the margin in dp.
        int i = 16;
        int dpToPx = ToolUtils.dpToPx(activity, i);
        TextView textView = new TextView(activity);
        textView.setTextSize(2, i);
        textView.setText("是否在WiFi环境下恢复下载？");
        textView.setTextColor(Color.parseColor("#222222"));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.setMargins(dpToPx, dpToPx, dpToPx, dpToPx);
        textView.setLayoutParams(layoutParams2);
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        }
        linearLayout.addView(textView);
        LinearLayout linearLayout3 = new LinearLayout(activity);
        layoutParams = new LinearLayout.LayoutParams(-1, -2);
        int dpToPx2 = ToolUtils.dpToPx(activity, 26);
        layoutParams.topMargin = dpToPx2;
        layoutParams.bottomMargin = dpToPx;
        linearLayout3.setOrientation(0);
        linearLayout3.setLayoutParams(layoutParams);
        TextView textView2 = new TextView(activity);
        textView2.setLayoutParams(new LinearLayout.LayoutParams(
                ToolUtils.dpToPx(activity, 70), ToolUtils.dpToPx(activity, 33)));
        textView2.setText("管理");
        textView2.setTextColor(Color.parseColor("#CFCFCF"));
        textView2.setTextSize(2, 13);
        textView2.setGravity(17);
        // The manage button is added and wired only when a label is given.
        if (!TextUtils.isEmpty(str4)) {
            textView2.setText(str4);
            linearLayout3.addView(textView2);
            textView2.setOnClickListener(new DeleteClickListener(this));
        }
        LinearLayout linearLayout4 = new LinearLayout(activity);
        layoutParams = new LinearLayout.LayoutParams(-1, -2);
        linearLayout4.setOrientation(0);
        layoutParams.rightMargin = ToolUtils.dpToPx(activity, i);
        linearLayout4.setGravity(5);
        linearLayout4.setLayoutParams(layoutParams);
        TextView textView3 = new TextView(activity);
        textView3.setLayoutParams(new LinearLayout.LayoutParams(
                ToolUtils.dpToPx(activity, 70), ToolUtils.dpToPx(activity, 33)));
        textView3.setTextColor(Color.parseColor("#CFCFCF"));
        textView3.setText("不，谢谢");
        textView3.setTextSize(2, 13);
        textView3.setGravity(17);
        if (!TextUtils.isEmpty(str3)) {
            textView3.setText(str3);
        }
        textView3.setOnClickListener(new CancelClickListener(this));
        linearLayout4.addView(textView3);
        TextView textView4 = new TextView(activity);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                ToolUtils.dpToPx(activity, 70), ToolUtils.dpToPx(activity, 33));
        layoutParams3.leftMargin = ToolUtils.dpToPx(activity, 8);
        layoutParams3.gravity = 5;
        textView4.setLayoutParams(layoutParams3);
        textView4.setTextColor(Color.parseColor("#ffffff"));
        textView4.setTextSize(2, 13);
        textView4.setText("好的");
        textView4.setGravity(17);
        if (!TextUtils.isEmpty(str2)) {
            textView4.setText(str2);
        }
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(Color.parseColor("#2A90D7"));
        gradientDrawable2.setCornerRadius(ToolUtils.dpToPx(activity, 2));
        textView4.setBackground(gradientDrawable2);
        textView4.setOnClickListener(new ConfirmClickListener(this));
        linearLayout4.addView(textView4);
        linearLayout3.addView(linearLayout4);

        linearLayout.addView(linearLayout3);
        linearLayout2.addView(linearLayout);

        setContentView(linearLayout2);
    }

    public static void handleDelete(WifiResumeDialog dialog) {
        dialog.delete();
    }

    /**
     * The flag must be set before dismiss(), which reads it to pick the outcome.
     */
    private void delete() {
        this.deleted = true;
        dismiss();
    }

    /**
     * The dialog closes first. The host activity is then finished unless it is already finishing,
     * and only then does the outcome callback run. Cancelling by touching outside also ends here,
     * through the cancel path.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        Activity activity = this.hostActivity;
        if (!activity.isFinishing()) {
            activity.finish();
        }
        if (this.confirmed) {
            this.dialogCallback.onConfirm();
        } else if (this.deleted) {
            this.deleteTask.delete();
        } else {
            this.dialogCallback.onCancel();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(@NonNull KeyEvent keyEvent) {
        // Back is always consumed, so it never closes the dialog. Only the buttons, or an outside
        // touch when enabled, can close it.
        return (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) || super.dispatchKeyEvent(keyEvent);
    }
}
