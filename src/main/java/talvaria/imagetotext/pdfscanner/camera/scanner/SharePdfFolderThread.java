/*
 * Worker that copies the source folder to destPath off the main thread, then sends
 * FolderZipHandler an empty message so the export continues on that handler's thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.FileUtils;

import android.os.Handler;

public final class SharePdfFolderThread extends Thread {
    public final String folderPath;
    public final String destPath;
    public final Handler handler;

    public SharePdfFolderThread(String folderPath, String destPath, FolderZipHandler handler) {
        this.folderPath = folderPath;
        this.destPath = destPath;
        this.handler = handler;
    }

    @Override
    public final void run() {
        FileUtils.copyFolder(folderPath, destPath);
        handler.sendEmptyMessage(0);
    }
}
