/*
 * Starts a move of the list activity's path list. It stores a copy flag of 0 and the paths in the
 * app params of mActivity, opens the move screen and leaves edit mode.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

public final class DocListMoveHandler2 extends Handler {
    public final DocListV5Activity listActivity;

    public DocListMoveHandler2(DocListV5Activity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // The flag here is 0, where the copy handlers store 1; both params must be set before
        // startActivity.
        MainActivity.getAppParams(this.listActivity.mActivity).put("move_item_is_copy", 0);
        MainActivity.getAppParams(this.listActivity.mActivity).put("move_item_list", this.listActivity.pathList);
        Intent intent = new Intent(this.listActivity, DocListMoveActivity.class);
        this.listActivity.startActivity(intent);
        this.listActivity.setEditMode(false);
    }
}
