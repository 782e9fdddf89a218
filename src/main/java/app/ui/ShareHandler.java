/*
 * When a message arrives, shares the selected paths through the activity, passing true, the stored
 * name and currentFolderPath. It then leaves edit mode.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

public final class ShareHandler extends Handler {
    /**
     * Holds the document's file name, which is what DocItemActionListener passes in.
     */
    public final String path;
    public final DocListActivity activity;

    public ShareHandler(DocListActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        this.activity.share(this.activity.selectedPaths, true, this.path, this.activity.currentFolderPath);
        this.activity.toggleEditMode(false);
    }
}
