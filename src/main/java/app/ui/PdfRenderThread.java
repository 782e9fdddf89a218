/*
 * Renders every page of a PDF to bitmaps on a background thread, saves each one as a cache image,
 * and feeds the growing path list to the reader activity. Each UI update replaces the activity's
 * path list, hides the loading view and refreshes the preview, so pages appear as they are saved.
 */
package app.ui;

import android.graphics.Bitmap;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import app.document.FileUtils;

import com.itextpdf.text.Rectangle;

import java.util.ArrayList;

public final class PdfRenderThread extends Thread {

    public final PDFReaderActivity activity;
    public final String path;

    public PdfRenderThread(PDFReaderActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }


    @Override
    public void run() {
        ArrayList<String> imagePaths = new ArrayList<>();
        // All pages are rendered before any is saved, and the listener passed here ignores
        // progress reports.
        ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) PdfUtils.renderPdfPages(path, new ProgressListener());

        // A copy of the growing list is handed over after each page, and a refresh is posted per page. Five
        // pages mean five refreshes.
        for (Bitmap bitmap: bitmaps) {
            String fileName = FileUtils.newFileName();
            String targetPath = FileUtils.getCacheImagePath(fileName);
            FileUtils.saveBitmap(targetPath, bitmap);
            imagePaths.add(targetPath);
            // The snapshot stops later additions on this thread from changing a list the UI thread
            // already holds.
            final ArrayList<String> snapshot = new ArrayList<>(imagePaths);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.imagePaths = snapshot;
                    activity.hiddenLoading();
                    Rectangle pageSize = PDFReaderActivity.pageRect;
                    activity.refreshPreview();
                }
            });
        }
    }
}
