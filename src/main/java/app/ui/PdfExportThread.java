/*
 * Builds the PDF on a worker thread from the activity's image paths, watermark info, page index
 * and password plus the shared currentRect, and passes the export type through. Success reaches
 * the handler as message 0. An IOException or BadElementException goes to failed() instead, which
 * does its UI work on the main thread.
 */
package app.ui;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;

import com.itextpdf.text.BadElementException;
import com.obmeren.publicklib.model.UserResultData;

import java.io.IOException;

import app.document.PdfExporter;
import app.document.ToastUtils;

import com.me.maccount.R;

    public final class PdfExportThread extends Thread {
        public final PDFPreviewRecycleActivity activity;
        public final String filePath;
        public final Handler handler;
        public final int type;

        public PdfExportThread(final PDFPreviewRecycleActivity activity, final String filePath, final int type, final Handler handler) {
            this.activity = activity;
            this.filePath = filePath;
            this.type = type;
            this.handler = handler;
        }

        @Override
        public void run() {
            final PDFPreviewRecycleActivity a = activity;
            try {
                // VIP status is negated before being passed, so this flag is true for users
                // without VIP.
                PdfExporter.createPdf(a, filePath, PDFPreviewRecycleActivity.currentRect, a.imagePaths, a.waterMarkInfo, !UserResultData.isVip(), 0, a.pageIndex, a.password, type);
            } catch (IOException | BadElementException e) {
                e.printStackTrace();
                failed(a);
                return;
            }
            // Sent only when the export finished without an exception, so message 0 means the
            // file was written.
            handler.sendEmptyMessage(0);
        }

        /** A failed export frees the save button, hides loading and shows the save failure toast. */
        private static void failed(final PDFPreviewRecycleActivity a) {
            // runOnUiThread is needed because this runs on the export thread, while the flag
            // reset, the loading view and the toast belong to the UI.
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    a.savingInProgress = false;
                    a.hiddenLoading();
                    ToastUtils.showToast(R.string.save_fail, a);
                }
            });
        }
    }
