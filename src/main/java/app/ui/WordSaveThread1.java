package app.ui;

import java.io.File;

import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

/**
 * Runs after the page images were written into one PDF at path: the PDF is handed to
 * PdfToWordThread, which uploads it for conversion. A missing or empty PDF ends the run with the
 * conversion failure toast.
 */
public final class WordSaveThread1 extends Thread {
    public final ImageWordOneActivity activity;
    public final String path;

    public WordSaveThread1(ImageWordOneActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void run() {
        File pdfFile = new File(path);
        if (pdfFile.exists() && pdfFile.length() > 0) {
            AppLog.logObject("pdf2Word upload: " + path + ", size=" + pdfFile.length());
            // The upload runs on its own thread, as every other start of a conversion does.
            new PdfToWordThread(activity, path).start();
            return;
        }
        activity.runOnUiThread(activity::showConvertFail);
    }
}
