/*
 * Listener for a check dialog opened from the PDF selection screen. Confirming starts the export
 * list screen, with the held activity as both the Intent's context and the caller of
 * startActivity. Cancelling does nothing.
 */
package app.ui;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

public final class ExportDialogListener2 implements DialogCheck.CheckResultListener {
    private final PdfSelectInterfaceActivity activity;

    public ExportDialogListener2(PdfSelectInterfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        PdfSelectInterfaceActivity act = activity;
        act.startActivity(new Intent(act, ExportListActivity.class));
    }

    @Override
    public void onCancle() {
    }
}
