package ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/**
 * Shares the V2 selection (pendingPaths) under the given name once its passwords have been
 * checked, then ends edit mode.
 */
public final class TxtActionHandler extends Handler {
    public final DocListV2Activity activity;
    public final String name;

    public TxtActionHandler(DocListV2Activity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.share(activity.pendingPaths, true, name, activity.currentParentDir);
        activity.switchEditMode(false);
    }
}
