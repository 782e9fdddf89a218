/*
 * Passes the selection and a copy flag to DocListMoveActivity through MainActivity's app params,
 * filling both before it starts that screen.
 */
package ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/**
 * Opens the move screen for the V2 selection (pendingPaths), in copy mode when copy is set, then
 * ends edit mode.
 */
public final class WordActionHandler extends Handler {
    public final DocListV2Activity activity;
    public final boolean copy;

    /**
     * Without the flag the handler moves rather than copies.
     */
    public WordActionHandler(DocListV2Activity activity) {
        this(activity, false);
    }

    public WordActionHandler(DocListV2Activity activity, boolean copy) {
        this.activity = activity;
        this.copy = copy;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // The flag is stored as an int, 1 for copy and 0 for move. The params are taken from
        // activity.mActivity, while the Intent is built on the activity itself.
        MainActivity.getAppParams(activity.mActivity).put("move_item_is_copy", copy ? 1 : 0);
        // Both entries are set before startActivity, so they are in place when the move screen
        // starts.
        MainActivity.getAppParams(activity.mActivity).put("move_item_list", activity.pendingPaths);
        activity.startActivity(new Intent(activity, DocListMoveActivity.class));
        activity.switchEditMode(false);
    }
}
