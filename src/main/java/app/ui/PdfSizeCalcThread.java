/*
 * Estimates PDF output sizes on a background thread from the total bytes of the activity's image
 * files. Three formatted strings go into lists[0] before message 0 is sent to PdfSizeHandler,
 * which reads that same slot.
 */
package app.ui;

import android.os.Handler;

import app.document.FileUtils;
import app.log.Logger;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PdfSizeCalcThread extends Thread {
    private final PDFPreviewRecycleActivity activity;
    private final List[] lists;
    private final Handler handler;

    public PdfSizeCalcThread(PDFPreviewRecycleActivity activity, List[] lists, PdfSizeHandler handler) {
        this.activity = activity;
        this.lists = lists;
        this.handler = handler;
    }

    @Override
    public void run() {
        PDFPreviewRecycleActivity activity = this.activity;
        Logger.logObject("getSizeList: " + activity.imagePaths);
        List list = new ArrayList<>();
        long size = 0;
        for (String path : activity.imagePaths) {
            File file = new File(path);
            // Missing files add 0 instead of failing.
            size += !file.exists() ? 0L : file.length();
        }
        // estimated sizes for the medium (60) and small (30) quality levels
        long mediumSize = 60 * size / 100;
        // Multiplying before dividing keeps precision in long math: for 1000 bytes the values are
        // 600 and 300.
        long smallSize = 30 * size / 100;
        list.add(FileUtils.formatSize(size));
        list.add(FileUtils.formatSize(mediumSize));
        list.add(FileUtils.formatSize(smallSize));
        Logger.logObject("COMPRESS_QUALITY_CREATE_PDF:" + list);
        // The shared one-element array is the only way back, and it is filled before the message
        // so the handler finds it set.
        lists[0] = list;
        handler.sendEmptyMessage(0);
    }
}
