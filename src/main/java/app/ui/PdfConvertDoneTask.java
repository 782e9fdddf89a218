/*
 * Runs after a PDF conversion and shows a confirmation dialog on the owning
 * PdfSelectInterfaceActivity. Its title and content come from the conversion strings, and its OK
 * button is labelled "view". The OK response goes to ExportDialogListener2.
 */
package app.ui;

import android.content.Context;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;

public final class PdfConvertDoneTask implements Runnable {
    public final PdfConvertCallback owner;

    public PdfConvertDoneTask(PdfConvertCallback pdfConvertCallback) {
        this.owner = pdfConvertCallback;
    }

    @Override
    public final void run() {
        // The activity comes from the owner's activity field, not from a reference kept here.
        PdfSelectInterfaceActivity pdfSelectInterfaceActivity = this.owner.activity;
        pdfSelectInterfaceActivity.getClass();
        DialogCheck dialogCheck = new DialogCheck((Context) pdfSelectInterfaceActivity);
        dialogCheck.setTitleText(pdfSelectInterfaceActivity.getString(R.string.pdf_convert_start));
        dialogCheck.setContentText(pdfSelectInterfaceActivity.getString(R.string.pdf_save_success_msg));
        dialogCheck.setOkText(pdfSelectInterfaceActivity.getString(R.string.view));
        // Only the OK path is wired here, through ExportDialogListener2, which receives the same
        // activity.
        dialogCheck.listener = new ExportDialogListener2(pdfSelectInterfaceActivity);
        dialogCheck.show();
    }
}
