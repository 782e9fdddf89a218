/*
 * On any message, hands the activity's selected paths to DocListMoveActivity through the shared
 * app params, then leaves edit mode.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

public final class DocListMoveHandler extends Handler {
    public final DocListV5Activity activity;

    public DocListMoveHandler(DocListV5Activity v5Activity) {
        activity = v5Activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        DocListV5Activity v5Activity = activity;

        // Both keys are written before startActivity, so the values are already in the shared
        // params when the new activity launches. The flag stored here is 1.
        MainActivity.getAppParams(v5Activity.mActivity).put("move_item_is_copy", 1);
        MainActivity.getAppParams(v5Activity.mActivity).put("move_item_list", v5Activity.pathList);
        v5Activity.startActivity(new Intent(v5Activity, DocListMoveActivity.class));
        v5Activity.setEditMode(false);
    }
}
