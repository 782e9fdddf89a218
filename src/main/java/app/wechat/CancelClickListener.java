/*
 * Negative-button handler of ConfirmDialog. Apart from a null check it does nothing with the
 * callback, so cancelling never runs onConfirm.
 */
package app.wechat;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final ConfirmDialog.Callback callback;

    public CancelClickListener(ConfirmDialog.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.callback != null) {
            this.callback.getClass();
        }
    }
}
