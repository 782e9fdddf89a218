/*
 * Opens a photo list in one of two ways, depending on how many photos the parent task holds. With
 * ten or fewer, it puts the list path, the clip paths, a "go_image_list" flag and the current
 * index into the shared app params, then starts ImageClipActivity with needClip false. With more,
 * it wraps each item in a TaskBean that carries the parent's index and shared flag, and submits
 * the batch under the list path.
 */
package app.ui;

import android.content.Intent;

import app.log.Logger;
import app.document.TaskSubmitter;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;

import java.util.ArrayList;
import java.util.List;

public final class OpenImageListRunnable implements Runnable {
    public final PhotoProcessTask parent;
    public final String path;
    public final List<String> items;
    public final List<String> bitmapPaths;
    public final int index;

    public OpenImageListRunnable(PhotoProcessTask parent, String path,
                                 ArrayList<String> items, ArrayList<String> bitmapPaths, int index) {
        this.parent = parent;
        this.path = path;
        this.items = items;
        this.bitmapPaths = bitmapPaths;
        this.index = index;
    }

    @Override
    public final void run() {
        // The bound is inclusive: exactly 10 photos open the clip screen, 11 go to the task
        // submitter.
        if (parent.photos.size() <= 10) {
            MainActivity.getAppParams(parent.context).put("open_list_path", this.path);
            Logger.logObject("test3:" + this.path);
            MainActivity.getAppParams(parent.context).put("image_clip_list", this.bitmapPaths);
            MainActivity.getAppParams(parent.context).put("go_image_list", true);
            MainActivity.getAppParams(parent.activity).put("open_list_current", this.index);
            Intent intent = new Intent(parent.activity, ImageClipActivity.class);
            intent.putExtra("needClip", false);
            parent.activity.startActivity(intent);
            return;
        }

        // This local shadows the field. The field index is the open position used only in the clip
        // branch, while parent.index goes into every bean.
        int index = parent.index;
        boolean shared = parent.shared;

        ArrayList<TaskBean> datas = new ArrayList<>();
        for (String path : this.items) {
            // Each bean starts with zeros for its three float values, and its file path is set
            // right after.
            TaskBean bean = new TaskBean(index, shared, 0.0F, 0.0F, 0.0F);
            bean.filePath = path;
            datas.add(bean);
        }
        TaskSubmitter.instance.submit(this.path, datas);
    }
}
