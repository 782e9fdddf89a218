package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/**
 * Exports the V4 selection (pendingPaths) once its passwords have been checked: the documents are
 * shared as a zip of PDFs, then edit mode ends.
 */
public final class ExportHandler extends Handler {
    public final DocListV4Activity activity;

    public ExportHandler(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.sharePdfZip(activity.pendingPaths);
        activity.setEditMode(false);
    }
}
