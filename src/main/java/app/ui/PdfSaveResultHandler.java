/*
 * Runs after a PDF export ends: it clears the exporting flag, hides the loading indicator, then
 * acts on the export type given at construction. Type 1 shows a success dialog whose button goes
 * to ExportDialogListener. Type 0 and every other value share the file at path.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;

import java.util.ArrayList;

public final class PdfSaveResultHandler extends Handler {

    public final PDFReaderActivity activity;
    public final int what;
    public final String path;

    public PdfSaveResultHandler(PDFReaderActivity activity, int what, String path) {
        this.activity = activity;
        this.what = what;
        this.path = path;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        PDFReaderActivity reader = activity;
        // Resetting isExporting here marks the export as finished before any dialog or share
        // screen opens.
        reader.isExporting = false;
        reader.hiddenLoading();
        String path = this.path;
        int type = what;
        // Type 0 and the final else branch do the same thing: path is wrapped in a one-element
        // list for shareFile.
        if (type == 0) {
            ArrayList<String> list = new ArrayList<>();
            list.add(path);
            reader.shareFile(list);
        } else {
            if (type == 1) {
                DialogCheck dlg = new DialogCheck((Context) reader);
                dlg.setTitleText(reader.getString(R.string.save_success));
                dlg.setContentText(reader.getString(R.string.pdf_save_done));
                dlg.setOkText(reader.getString(R.string.view));
                // The listener is assigned before show, so a press of the view button reaches
                // ExportDialogListener.
                dlg.listener = new ExportDialogListener(reader);
                dlg.show();
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(path);
                reader.shareFile(list);
            }
        }
    }
}
