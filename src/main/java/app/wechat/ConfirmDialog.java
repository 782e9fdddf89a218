/*
 * Shows a non-cancelable confirm dialog before an action and runs the callback's onConfirm only on
 * the positive button. When the dialog cannot be shown, it runs onConfirm directly so the action
 * still happens without asking.
 */
package app.wechat;

import app.ui.FileNameUtil;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.me.maccount.R;

import app.log.Logger;

public final class ConfirmDialog {

    public interface Callback {
        void onConfirm();
    }

    public static void show(Activity activity, String targetName, String message, Callback callback) {
        Activity hostActivity = activity;
        // The parameter is typed Activity, so only a null activity fails this check. The action
        // then runs with no dialog.
        if (!(hostActivity instanceof Activity)) {
            Logger.logError("AppLaunchConfirmDialog requires an Activity context, not Application context");
            callback.onConfirm();
            return;
        }
        // An embedded child activity hands the dialog to its parent, and the finishing check below
        // is made on that parent.
        if (activity.getParent() != null) {
            hostActivity = activity.getParent();
            Logger.logObject("Using parent activity for dialog display");
        }
        if (hostActivity.isFinishing() || hostActivity.isDestroyed()) {
            Logger.logError("Activity is finishing or destroyed, cannot show dialog");
            callback.onConfirm();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, R.style.CustomAlertDialog);
        builder.setTitle(R.string.tips);
        // The default message is built from targetName only when message is empty.
        if (message.isEmpty()) {
            message = FileNameUtil.concat("即将打开", targetName, "，是否继续？");
        }
        builder.setMessage(message);
        builder.setPositiveButton(R.string.sure, new ConfirmClickListener(callback));
        builder.setNegativeButton(R.string.btn_cancle, new CancelClickListener(callback));
        // Back presses and outside touches cannot dismiss the dialog, so one of the two buttons
        // decides.
        builder.setCancelable(false);
        builder.create().show();
    }
}
