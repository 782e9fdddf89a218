/*
 * Opens DocListMoveActivity to move the selected documents, passing its inputs through the shared
 * app parameter map instead of Intent extras, and then leaves edit mode.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

public final class MoveDocHandler extends Handler {
    public final HomeV2Activity activity;

    public MoveDocHandler(HomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // Both entries, move_item_is_copy set to 0 and move_item_list holding
        // activity.selectedFiles, are put in the map before startActivity is called.
        MainActivity.getAppParams(activity.mActivity).put("move_item_is_copy", 0);
        MainActivity.getAppParams(activity.mActivity).put("move_item_list", activity.selectedFiles);
        activity.startActivity(new Intent(activity, DocListMoveActivity.class));
        activity.setEditMode(false);
    }
}
