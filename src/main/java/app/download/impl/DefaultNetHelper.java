package app.download.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.download.config.NetHelper;
import app.download.dialog.AppDialog;
import app.download.model.DownloadTask;

/**
 * NetHelper used when the host app sets none: messages are toasts (long when duration is 1),
 * dialogs are plain AlertDialogs with the AppDialog's texts and listener.
 */
public class DefaultNetHelper implements NetHelper {

    @Override
    public void show(int type, final Context context, DownloadTask model, final String message, Drawable icon, final int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }

    @Override
    public Dialog createDialog(final AppDialog dialog) {
        if (dialog == null || dialog.context == null) {
            return null;
        }
        AlertDialog.Builder builder = dialog.themeId != 0
                ? new AlertDialog.Builder(dialog.context, dialog.themeId)
                : new AlertDialog.Builder(dialog.context);
        builder.setTitle(dialog.title).setMessage(dialog.message);
        builder.setPositiveButton(dialog.positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (dialog.listener != null) {
                    dialog.listener.onConfirm(d);
                }
            }
        });
        builder.setNegativeButton(dialog.negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (dialog.listener != null) {
                    dialog.listener.onCancel(d);
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (dialog.listener != null) {
                    dialog.listener.onCancel(d);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog.listener != null) {
                    dialog.listener.onDismiss(d);
                }
            }
        });
        alert.show();
        return alert;
    }
}
