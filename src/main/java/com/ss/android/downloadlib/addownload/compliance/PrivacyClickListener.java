/*
 * Opens the app's privacy policy screen when the compliance dialog's privacy link is tapped, sends
 * the dialog's app info id as an extra and logs the click by model id. The dialog is not
 * dismissed.
 */
package com.ss.android.downloadlib.addownload.compliance;

import app.core.DialogStyler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.lang.ref.SoftReference;

import app.obrafen.download.DialogController;

class PrivacyClickListener implements View.OnClickListener {
    public final ComplianceDialog dialog;

    public PrivacyClickListener(ComplianceDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // This is the same shared activity slot the detail link writes; it is a SoftReference, so
        // readers must allow for null.
        DialogController.Holder.INSTANCE.activityRef = new SoftReference<>(this.dialog.hostActivity);
        int i = AppPrivacyPolicyActivity.DEFAULT_VALUE;
        Activity hostActivity = this.dialog.hostActivity;
        Intent intent = new Intent(hostActivity, AppPrivacyPolicyActivity.class);
        ComplianceDialog complianceDialog = this.dialog;
        intent.putExtra("app_info_id", complianceDialog.appInfoId);
        hostActivity.startActivity(intent);
        DialogStyler.sendEvent("lp_app_dialog_click_privacy", complianceDialog.modelId);
    }
}
