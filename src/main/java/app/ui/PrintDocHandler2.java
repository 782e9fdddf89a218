/*
 * On any message, passes activity.selectedFiles to printDoc and then leaves edit mode; the message
 * itself is not read.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

public final class PrintDocHandler2 extends Handler {
    public final HomeV2Activity activity;

    public PrintDocHandler2(HomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        activity.printDoc(activity.selectedFiles);
        // Runs only after printDoc has returned.
        activity.setEditMode(false);
    }
}
