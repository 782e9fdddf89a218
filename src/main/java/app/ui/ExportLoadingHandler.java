/*
 * Starts an album export: it shows the loading view, then runs ExportThread in the background with
 * an ExportSuccessHandler to report back.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

public final class ExportLoadingHandler extends Handler {
    public final HomeV2Activity activity;

    public ExportLoadingHandler(HomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        activity.showLoading();
        // Created inside handleMessage, so the no-argument Handler constructor binds it to this
        // thread's Looper, and messages the thread sends come back on this thread.
        ExportSuccessHandler callbackHandler = new ExportSuccessHandler(activity);
        ExportThread exportThread = new ExportThread(activity, callbackHandler);
        exportThread.start();
    }
}
