/*
 * Handles a dialog button for every value of which. It records "_key_set_all_file_permission_" as
 * true in SpUtils and then opens the app settings screen through the activity.
 */
package app.ui;

import android.content.DialogInterface;

import app.document.SpUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final PdfSelectInterfaceActivity activity;

    public PermissionDialogListener(PdfSelectInterfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PdfSelectInterfaceActivity act = this.activity;
        // The flag is written before leaving for settings, so it is already set when the user
        // comes back.
        SpUtils.getInstance(act).commitBoolean("_key_set_all_file_permission_", true);
        act.openAppSettings();
    }
}
