/*
 * On any message, shows the loading view and starts ExportImagesThread2 on the list activity,
 * giving it a new OperationSuccessHandler to report back to.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

public final class LoadingThenSortHandler extends Handler {
    public final DocListMoreActivity activity;

    public LoadingThenSortHandler(DocListMoreActivity docListMoreActivity) {
        this.activity = docListMoreActivity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        this.activity.showLoading();
        // A fresh handler is made for each message.
        OperationSuccessHandler handler = new OperationSuccessHandler(this.activity);
        new ExportImagesThread2(this.activity, handler).start();
    }
}
