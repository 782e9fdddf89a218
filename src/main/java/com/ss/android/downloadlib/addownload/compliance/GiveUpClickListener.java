/*
 * Closes the compliance dialog when the give-up button is tapped, then logs a give-up event with
 * the dialog's model id, which is still readable after dismissal.
 */
package com.ss.android.downloadlib.addownload.compliance;

import app.core.DialogStyler;

import android.view.View;

class GiveUpClickListener implements View.OnClickListener {
    public final ComplianceDialog dialog;

    public GiveUpClickListener(ComplianceDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ComplianceDialog complianceDialog = this.dialog;
        complianceDialog.dismiss();
        DialogStyler.sendEvent("lp_app_dialog_click_giveup", complianceDialog.modelId);
    }
}
