/*
 * Turns any message into an image export: it shows loading, then starts ExportImagesThread3 with a
 * new DocListSaveSuccessHandler that reports when the export completes.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

public final class DocListExportHandler extends Handler {
    public final DocListV5Activity activity;

    public DocListExportHandler(DocListV5Activity v5Activity) {
        activity = v5Activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        DocListV5Activity v5Activity = activity;

        v5Activity.showLoading();
        // The handler is built inside handleMessage, so the no-argument Handler constructor binds
        // it to this handler's looper. Its callback therefore runs there, not on the export
        // thread.
        DocListSaveSuccessHandler docListSaveSuccessHandler = new DocListSaveSuccessHandler(v5Activity);
        new ExportImagesThread3(v5Activity, docListSaveSuccessHandler).start();
    }
}
