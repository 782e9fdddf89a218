/*
 * When its message arrives, stores the selected files and a copy flag in the shared app params,
 * opens DocListMoveActivity to pick a target folder, and leaves edit mode on the home screen.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

/**
 * 以复制模式记录待处理条目，跳转到 DocListMoveActivity 选择目标文件夹，并退出编辑模式。
 */
public final class MoveItemsHandler2 extends Handler {

    public final HomeV2Activity activity;

    public MoveItemsHandler2(HomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        HomeV2Activity activity = this.activity;
        // A value of 1 for move_item_is_copy marks the request as a copy. Both entries are written
        // before DocListMoveActivity starts.
        MainActivity.getAppParams(activity.mActivity).put("move_item_is_copy", 1);
        MainActivity.getAppParams(activity.mActivity).put("move_item_list", activity.selectedFiles);
        activity.startActivity(new Intent(activity, DocListMoveActivity.class));
        activity.setEditMode(false);
    }
}
