/*
 * Positive-button handler of ConfirmDialog. It runs the callback's onConfirm once per click and
 * does nothing when the callback is null.
 */
package app.wechat;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ConfirmDialog.Callback callback;

    public ConfirmClickListener(ConfirmDialog.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
