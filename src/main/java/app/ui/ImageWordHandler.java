/*
 * On any message, clears the activity's isUploading flag, logs the path, and starts a
 * WordSaveThread1 for that activity and path, so the saving runs on a separate thread.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.log.Logger;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

public final class ImageWordHandler extends Handler {
    public final ImageWordOneActivity activity;
    public final String path;

    public ImageWordHandler(ImageWordOneActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override // android.os.Handler
    public final void handleMessage(@NonNull Message msg) {
        ImageWordOneActivity activity = this.activity;
        activity.isUploading = false;
        String path = this.path;
        Logger.logObject("createPdf:" + path);
        // Each message starts a new thread, so two messages start two saves of the same path.
        new WordSaveThread1(activity, path).start();
    }
}
