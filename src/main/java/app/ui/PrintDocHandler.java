/*
 * When a message arrives, prints the currently selected paths through the activity and then leaves
 * edit mode; nothing in the message is used.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

public final class PrintDocHandler extends Handler {
    public final DocListActivity activity;

    public PrintDocHandler(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        DocListActivity activity = this.activity;
        activity.printDoc(activity.selectedPaths);
        activity.toggleEditMode(false);
    }
}
