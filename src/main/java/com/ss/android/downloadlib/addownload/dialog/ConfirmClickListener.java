/*
 * Accepts the Wi-Fi resume prompt by flagging the dialog as confirmed and then dismissing it.
 */
package com.ss.android.downloadlib.addownload.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    public final WifiResumeDialog dialog;

    public ConfirmClickListener(WifiResumeDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        WifiResumeDialog wifiResumeDialog = this.dialog;
        // Must be set before dismiss, because dismiss reads this flag to pick the confirm
        // callback.
        wifiResumeDialog.confirmed = true;
        wifiResumeDialog.dismiss();
    }
}
