/*
 * Posted to the UI thread by PhotoImportTask once the new document file is written; it reads the
 * task's photos, type and copy flag, and either opens ImageClipActivity through the app params or
 * builds TaskBeans for TaskSubmitter.
 */
package app.ui;

import android.content.Intent;

import app.document.TaskSubmitter;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 不超过10张时进入裁切页，否则直接提交任务
public final class ImageClipRunnable implements Runnable {

    public final PhotoImportTask task;
    public final String path;
    public final List imagePaths;
    public final List clipPaths;

    public ImageClipRunnable(PhotoImportTask asyncTask, String path, ArrayList imagePaths, ArrayList clipPaths) {
        this.task = asyncTask;
        this.path = path;
        this.imagePaths = imagePaths;
        this.clipPaths = clipPaths;
    }

    @Override
    public void run() {
        PhotoImportTask asyncTask = this.task;
        // Exactly 10 photos still open the clip screen; 11 or more go straight to the submitter.
        if (asyncTask.photos.size() <= 10) {
            MainActivity.getAppParams(asyncTask.context).put("open_list_path", path);
            MainActivity.getAppParams(asyncTask.context).put("image_clip_list", clipPaths);
            MainActivity.getAppParams(asyncTask.context).put("go_image_list", true);
            MainActivity.getAppParams(asyncTask.activity).put("open_list_current", 0);
            Intent intent = new Intent(asyncTask.activity, ImageClipActivity.class);
            intent.putExtra("needClip", false);
            asyncTask.activity.startActivity(intent);
        }else{
            ArrayList<TaskBean> paths = new ArrayList();
            Iterator iterator = imagePaths.iterator();
            while (iterator.hasNext()) {
                // Each TaskBean takes the import's type and copy flag with three 0f values, and
                // its filePath is one full image path, giving one bean per imported image in photo
                // order.
                TaskBean task = new TaskBean(asyncTask.type, asyncTask.isCopy, 0f, 0f, 0f);
                task.filePath = (String) iterator.next();
                paths.add(task);
            }
            TaskSubmitter.instance.submit(path, paths);
        }
    }
}
