/*
 * Writes the ImageWordOneActivity images into a file on a worker thread, using the shared
 * currentRectangle and no watermark info, then sends message 0.
 */
package app.ui;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

import com.itextpdf.text.BadElementException;

import java.io.IOException;

import app.constants.AppConstants;
import app.document.PdfExporter;

    public final class WordExportThread extends Thread {
        public final ImageWordOneActivity activity;
        public final String filePath;
        public final Handler handler;

        public WordExportThread(final ImageWordOneActivity activity, final String filePath, final Handler handler) {
            this.activity = activity;
            this.filePath = filePath;
            this.handler = handler;
        }

        @Override
        public void run() {
            final ImageWordOneActivity wordActivity = activity;
            try {
                // emptyText fills the argument position where PdfExportThread passes its password.
                PdfExporter.createPdf(wordActivity, filePath, ImageWordOneActivity.currentRectangle, wordActivity.imagePaths, null, false, 0, 0, wordActivity.emptyText, AppConstants.DEFAULT_FLAG);
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final BadElementException e) {
                e.printStackTrace();
            }
            // Message 0 follows both success and a caught IOException or BadElementException, so
            // it marks completion, not a written file.
            handler.sendEmptyMessage(0);
        }
    }
