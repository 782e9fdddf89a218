/*
 * Progress callback for PDF page rendering that ignores every report.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

public final class ProgressListener implements PdfUtils.ProgressListener {

    @Override
    public void onProgress(int curCount, int totalCount) {
    }
}
