/*
 * Shares the selected documents by passing activity.selectedFiles, the flag true, the JSON path
 * given at construction and the activity's docPath to share, and then leaves edit mode.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

import java.util.ArrayList;

public final class ShareDocHandler extends Handler {
    public final HomeV2Activity activity;
    public final String path;

    public ShareDocHandler(HomeV2Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        ArrayList shareList = activity.selectedFiles;
        // docPath is read when the message is handled, not when this handler was built.
        String currentPath = activity.docPath;
        activity.share(shareList, true, path, currentPath);
        activity.setEditMode(false);
    }
}
