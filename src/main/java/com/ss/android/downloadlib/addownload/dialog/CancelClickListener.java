/*
 * Declines the Wi-Fi resume prompt: dismissing with neither flag set makes the dialog's dismiss
 * report a cancel to its callback.
 */
package com.ss.android.downloadlib.addownload.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    public final WifiResumeDialog dialog;

    public CancelClickListener(WifiResumeDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int i = WifiResumeDialog.DEFAULT_VALUE;
        this.dialog.dismiss();
    }
}
