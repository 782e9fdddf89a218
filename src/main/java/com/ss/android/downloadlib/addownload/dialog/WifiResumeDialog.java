/*
 * Builds a modal prompt entirely in code, asking whether to resume a download over Wi-Fi, with
 * confirm, decline and an optional manage button. Each button's listener sets at most one flag and
 * then dismisses. The overridden dismiss finishes the host activity and fires one outcome: confirm
 * if confirmed is set, else the delete task if deleted is set, else the callback's cancel. The
 * back key is swallowed, so the prompt ends only through a button or, when allowed, a touch
 * outside.
 */
package com.ss.android.downloadlib.addownload.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import callback.DeleteTask;
import callback.DialogCallback;

import app.util.ToolUtils;

public final class WifiResumeDialog extends Dialog {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set by the confirm button just before dismiss; dismiss checks it first, so it wins over
     * deleted.
     */
    public boolean confirmed;
    /**
     * Set only through delete, from the manage button; dismiss acts on it only when confirmed is
     * false.
     */
    public boolean deleted;

    public final DeleteTask deleteTask;
    public final DialogCallback dialogCallback;

    /**
     * The dialog is shown over this activity and also ends it: dismiss finishes it unless it is
     * already finishing.
     */
    public final Activity hostActivity;

    /**
     * title sets the title, confirmLabel the confirm label, declineLabel the decline label and
     * manageLabel the manage label. Null or empty strings keep the built-in defaults. The manage
     * button appears only when manageLabel is non-empty, so deleteTask is needed only then.
     */
    public WifiResumeDialog(@NonNull Activity activity, String title, String confirmLabel, String declineLabel, String manageLabel, boolean cancelOnTouchOutside,
                            @NonNull DialogCallback dialogCallback, DeleteTask deleteTask) {
        super(activity);
        this.hostActivity = activity;
        this.dialogCallback = dialogCallback;
        this.deleteTask = deleteTask;
        LinearLayout card;
        LinearLayout.LayoutParams layoutParams;
        // A transparent window background lets the white card's 4dp rounded corners show instead
        // of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        LinearLayout rootLayout = new LinearLayout(activity);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        card = new LinearLayout(activity);
        layoutParams = new LinearLayout.LayoutParams(ToolUtils.dpToPx(activity, 290), LinearLayout.LayoutParams.WRAP_CONTENT);
        // A plain colour is set first and then replaced by the rounded GradientDrawable below, so
        // only the rounded background shows.
        card.setBackgroundColor(Color.parseColor("#ffffff"));
        card.setLayoutParams(layoutParams);
        GradientDrawable cardBackground = new GradientDrawable();
        cardBackground.setColor(Color.parseColor("#ffffff"));
        cardBackground.setCornerRadius(ToolUtils.dpToPx(activity, 4));
        card.setBackground(cardBackground);
        card.setOrientation(LinearLayout.VERTICAL);
        // 16 serves twice: as a dp size for the title margins, the button row's bottom margin and
        // the answer buttons' right inset, and as the title text size in sp.
        int i = 16;
        int marginPx = ToolUtils.dpToPx(activity, i);
        TextView titleView = new TextView(activity);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i);
        titleView.setText("是否在WiFi环境下恢复下载？");
        titleView.setTextColor(Color.parseColor("#222222"));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(marginPx, marginPx, marginPx, marginPx);
        titleView.setLayoutParams(titleParams);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        card.addView(titleView);
        LinearLayout buttonRow = new LinearLayout(activity);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ToolUtils.dpToPx(activity, 26);
        layoutParams.bottomMargin = marginPx;
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setLayoutParams(layoutParams);
        TextView manageButton = new TextView(activity);
        manageButton.setLayoutParams(new LinearLayout.LayoutParams(
                ToolUtils.dpToPx(activity, 70), ToolUtils.dpToPx(activity, 33)));
        manageButton.setText("管理");
        manageButton.setTextColor(Color.parseColor("#CFCFCF"));
        manageButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        manageButton.setGravity(Gravity.CENTER);
        // Without a manage label the button is built but never added or wired, so the row holds
        // only the answer buttons and deleted can never become true.
        if (!TextUtils.isEmpty(manageLabel)) {
            manageButton.setText(manageLabel);
            buttonRow.addView(manageButton);
            manageButton.setOnClickListener(new DeleteClickListener(this));
        }
        LinearLayout answerButtons = new LinearLayout(activity);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        answerButtons.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams.rightMargin = ToolUtils.dpToPx(activity, i);
        // This full-width row takes the space left after the manage button, and right gravity
        // pushes decline and confirm to its right edge.
        answerButtons.setGravity(Gravity.RIGHT);
        answerButtons.setLayoutParams(layoutParams);
        TextView declineButton = new TextView(activity);
        declineButton.setLayoutParams(new LinearLayout.LayoutParams(
                ToolUtils.dpToPx(activity, 70), ToolUtils.dpToPx(activity, 33)));
        declineButton.setTextColor(Color.parseColor("#CFCFCF"));
        declineButton.setText("不，谢谢");
        declineButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        declineButton.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(declineLabel)) {
            declineButton.setText(declineLabel);
        }
        declineButton.setOnClickListener(new CancelClickListener(this));
        answerButtons.addView(declineButton);
        TextView confirmButton = new TextView(activity);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                ToolUtils.dpToPx(activity, 70), ToolUtils.dpToPx(activity, 33));
        // An 8dp left margin separates confirm from decline; both buttons share the 70 by 33 dp
        // size.
        confirmParams.leftMargin = ToolUtils.dpToPx(activity, 8);
        confirmParams.gravity = Gravity.RIGHT;
        confirmButton.setLayoutParams(confirmParams);
        confirmButton.setTextColor(Color.parseColor("#ffffff"));
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        confirmButton.setText("好的");
        confirmButton.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(confirmLabel)) {
            confirmButton.setText(confirmLabel);
        }
        GradientDrawable confirmBackground = new GradientDrawable();
        // Only the confirm button gets a filled background, blue with 2dp corners, behind its
        // white text.
        confirmBackground.setColor(Color.parseColor("#2A90D7"));
        confirmBackground.setCornerRadius(ToolUtils.dpToPx(activity, 2));
        confirmButton.setBackground(confirmBackground);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        answerButtons.addView(confirmButton);
        buttonRow.addView(answerButtons);

        card.addView(buttonRow);
        rootLayout.addView(card);

        setContentView(rootLayout);
    }

    public static void handleDelete(WifiResumeDialog dialog) {
        dialog.delete();
    }

    private void delete() {
        // The flag must be set before dismiss, which reads it to choose the delete task.
        this.deleted = true;
        dismiss();
    }

    @Override
    public final void dismiss() {
        // The window closes first, then the host activity; the isFinishing check skips finish when
        // the activity is already going away.
        super.dismiss();
        Activity activity = this.hostActivity;
        if (!activity.isFinishing()) {
            activity.finish();
        }
        // One outcome fires per call, with confirmed taking priority over deleted. A cancel from
        // touching outside, or the decline button, leaves both flags false and lands on onCancel.
        // Nothing resets the flags, so a repeated dismiss repeats the same outcome.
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
        // Back-key events of either direction return true without reaching super, so back neither
        // cancels nor dismisses; every other key gets the normal handling.
        return (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) || super.dispatchKeyEvent(keyEvent);
    }
}
