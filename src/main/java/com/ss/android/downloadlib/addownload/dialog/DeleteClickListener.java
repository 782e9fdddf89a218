/*
 * Wired only to the manage button; routes through the dialog's static helper, which marks the
 * dialog deleted and dismisses it so the delete task runs.
 */
package com.ss.android.downloadlib.addownload.dialog;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    public final WifiResumeDialog dialog;

    public DeleteClickListener(WifiResumeDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        WifiResumeDialog.handleDelete(this.dialog);
    }
}
