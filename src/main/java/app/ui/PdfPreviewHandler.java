/*
 * Completes a background PDF write for the preview screen and runs the follow-up chosen at
 * construction: mode 0 shares the file, mode 1 opens the save dialog, and any other mode prints
 * it. The saving flag and the loading view are cleared first, whatever the message holds.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.log.Logger;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;

import java.util.ArrayList;

public final class PdfPreviewHandler extends Handler {
    public final PDFPreviewRecycleActivity activity;
    public final String filePath;
    public final int mode;

    public PdfPreviewHandler(PDFPreviewRecycleActivity activity, int mode, String filePath) {
        this.activity = activity;
        this.mode = mode;
        this.filePath = filePath;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.savingInProgress = false;
        activity.hiddenLoading();
        if (mode == 0) {
            ArrayList<String> uriList = new ArrayList<>();
            uriList.add(filePath);
            activity.shareFile(uriList);
        } else if (mode == 1) {
            activity.showSavePdfDialog(filePath);
            Logger.logObject("1--------");
        } else {
            activity.printPdf(filePath);
        }
    }
}
