/*
 * Writes the activity's image paths to a PDF at path on a background thread, passing whether the
 * user lacks VIP along with fixed layout arguments. On success it sends empty message 0 to the
 * handler. On an IO or element error it resets the export state on the UI thread and sends
 * nothing.
 */
package app.ui;

import android.os.Handler;

import app.document.PdfExporter;
import app.document.ToastUtils;
import app.constants.AppConstants;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;

import com.itextpdf.text.BadElementException;
import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import java.io.IOException;

public final class PdfExportThread2 extends Thread {
    public final PDFReaderActivity activity;
    public final String path;
    public final Handler handler;

    public PdfExportThread2(PDFReaderActivity activity, String path, PdfSaveResultHandler handler) {
        this.activity = activity;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            PDFReaderActivity activity = this.activity;
            // The page size comes from the static PDFReaderActivity.pageRect; the remaining
            // arguments are fixed values: 15.0F, 1, an empty string and the default flag.
            PdfExporter.createPdf(activity, path, PDFReaderActivity.pageRect,
                    activity.imagePaths, null,
                    !UserResultData.isVip(), 15.0F, 1, "", AppConstants.DEFAULT_FLAG);
        } catch (IOException | BadElementException e) {
            e.printStackTrace();
            // The return stops message 0 from being sent after a failure.
            failed();
            return;
        }
        // Sent only when the export finished without an exception, so message 0 means the file
        // was written.
        handler.sendEmptyMessage(0);
    }

    /** A failed export frees the export button, hides loading and shows the save failure toast. */
    private void failed() {
        final PDFReaderActivity activity = this.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.isExporting = false;
                activity.hiddenLoading();
                ToastUtils.showToast(R.string.save_fail, activity);
            }
        });
    }
}
