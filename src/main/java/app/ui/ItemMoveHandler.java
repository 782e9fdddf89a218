/*
 * Begins moving the selected items. It stores a copy flag of 0 and the selected paths in the
 * shared app params, opens DocListMoveActivity, and then leaves edit mode.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;

public final class ItemMoveHandler extends Handler {
    public final DocListActivity activity;

    public ItemMoveHandler(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        DocListActivity activity = this.activity;
        // Both params are stored before startActivity. ItemCopyHandler does the same steps with
        // the flag set to 1, which is the only difference between them.
        MainActivity.getAppParams(activity.mActivity).put("move_item_is_copy", 0);
        MainActivity.getAppParams(activity.mActivity).put("move_item_list", activity.selectedPaths);
        activity.startActivity(new Intent(activity, DocListMoveActivity.class));
        activity.toggleEditMode(false);
    }
}
