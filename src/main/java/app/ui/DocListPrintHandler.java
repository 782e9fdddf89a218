/*
 * On any message, prints the documents selected in DocListMoreActivity and then leaves edit mode;
 * the message content is never read.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

public final class DocListPrintHandler extends Handler {
    public final DocListMoreActivity activity;

    public DocListPrintHandler(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        activity.printDoc(activity.selectedPaths);
        // selectedPaths has already been handed to printDoc before edit mode is switched off.
        activity.setEditMode(false);
    }
}
