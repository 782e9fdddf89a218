/*
 * Receives the saved document path from the save thread, hides loading, records the path as
 * open_list_path in the shared params, opens the next screens according to mode, and finishes the
 * detail screen on every path.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.document.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

import com.me.maccount.R;

/**
 * 保存完成后的处理：记录文档路径，并根据 mode 跳转页面。
 */
public final class SaveResultHandler extends Handler {

    public final GroupPaperDetailActivity activity;
    public final int mode;

    public SaveResultHandler(GroupPaperDetailActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override public final void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        // msg.obj carries the document path set by the sender.
        String path = (String) msg.obj;
        MainActivity.getAppParams(activity).put("open_list_path", path);

        // Mode 1 opens only ImageWordOneActivity. Any other mode shows a success toast, then
        // starts ImageWordOneActivity and ImageListOne in that order.
        if (mode == 1) {
            activity.startActivity(new Intent(activity, ImageWordOneActivity.class));
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.save_success));
            activity.startActivity(new Intent(activity, ImageWordOneActivity.class));
            activity.startActivity(new Intent(activity, ImageListOne.class));
        }
        activity.finish();
    }
}
