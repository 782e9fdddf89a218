/*
 * Starts a copy of the V2 list's pending paths. On any message it stores a copy flag of 1 and the
 * paths in the app params of mActivity, opens the move screen and turns edit mode off.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

public final class MoveListHandler extends Handler {
    public final DocListV2Activity activity;

    public MoveListHandler(DocListV2Activity docListV2Activity) {
        this.activity = docListV2Activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Both params go in before startActivity so they are set when the move screen opens.
        MainActivity.getAppParams(this.activity.mActivity).put("move_item_is_copy", 1);
        MainActivity.getAppParams(this.activity.mActivity).put("move_item_list", this.activity.pendingPaths);
        Intent intent = new Intent(this.activity, DocListMoveActivity.class);
        this.activity.startActivity(intent);
        this.activity.switchEditMode(false);
    }
}
