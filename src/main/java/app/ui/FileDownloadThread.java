/*
 * Downloads a URL to a local file path on its own thread, using one of two downloaders.
 */
package app.ui;

import app.channel2.AppConfig;
import app.document.OcrHelper;

import cloud.dalvetec.CosSyncManager;

public final class FileDownloadThread extends Thread {
    public final String filePath;
    public final String url;

    public FileDownloadThread(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        // The scanner package build goes through OcrHelper. Every other build goes through
        // CosSyncManager.
        if (AppConfig.isScannerPackage()) {
            OcrHelper.downloadFile(this.url, this.filePath);
        } else {
            CosSyncManager.downloadFile(this.url, this.filePath);
        }
    }
}
