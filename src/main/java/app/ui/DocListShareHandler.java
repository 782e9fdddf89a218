/*
 * On any message, shares the activity's selected paths with the stored text and the current path,
 * then leaves edit mode.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

public final class DocListShareHandler extends Handler {
    public final DocListV5Activity activity;
    public final String text;

    public DocListShareHandler(DocListV5Activity v5Activity, String text) {
        activity = v5Activity;
        // The text is fixed at construction, so sharing a different text needs a new handler.
        this.text = text;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        DocListV5Activity v5Activity = activity;

        v5Activity.share(v5Activity.pathList, true, text, v5Activity.currentPath);
        v5Activity.setEditMode(false);
    }
}
