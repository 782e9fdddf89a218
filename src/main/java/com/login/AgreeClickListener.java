/*
 * Adapts a dialog button click to an AgreeDialog.OnAgreeListener, calling onAgree whatever dialog
 * or button index is passed in.
 */
package com.login;

import android.content.DialogInterface;

public final class AgreeClickListener implements DialogInterface.OnClickListener{

    public final AgreeDialog.OnAgreeListener callback;

    public AgreeClickListener(AgreeDialog.OnAgreeListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.callback.onAgree();
    }
}
