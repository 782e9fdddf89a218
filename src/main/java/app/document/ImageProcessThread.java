/*
 * Runs a batch of scan tasks on a background thread. For each task it can detect and crop the page
 * outline, then applies a filter and a color adjustment and saves the result. The filtered image
 * is taken from the crop file when one exists, otherwise from the original. Before each task the
 * thread bumps a counter shared on the TaskSubmitter. When that counter reaches the submitter's
 * task count, the JSON log named by logId is re-read, its images are cached and the shared
 * ImageManager task list is cleared. Each task then ends by dropping its task-type entry and
 * posting a TaskSuccessEvent.
 */
package app.document;

import android.graphics.Bitmap;
import android.graphics.Point;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;

import com.auto.crop.SmartCropper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.constants.AppConstants;
import app.document.event.TaskSuccessEvent;
import app.log.AppLog;
import app.ui.AdEventDispatcher;

public final class ImageProcessThread extends Thread {
    public final TaskSubmitter parent;
    public final List<TaskBean> task;
    public final String logId;

    public ImageProcessThread(TaskSubmitter parent, ArrayList<TaskBean> task, String logId) {
        this.parent = parent;
        this.task = task;
        this.logId = logId;

    }

    @Override
    public void run() {
        for (TaskBean taskBean : task) {
            final String logId = this.logId;
            TaskSubmitter parent = this.parent;
            // The task is counted before it is processed, so on the last task the counter already
            // equals taskCount and the log step below runs after that task's image is saved.
            parent.completedCount++;

            final String path_original = FileUtils.getBasePath(taskBean.filePath);
            // The output paths come from the base path through passwordKey with the "_crop" and
            // "_edit" suffixes; both are computed even when no crop is done.
            final String path_crop = AdEventDispatcher.passwordKey(path_original, "_crop");
            final String path_filtered = AdEventDispatcher.passwordKey(path_original, "_edit");

            AppLog.w("cropPath : " + path_crop);
            AppLog.w("savePath : " + path_filtered);

            if (taskBean.isCrop) {

                Bitmap bitmapOri = null;
                bitmapOri = FileUtils.loadBitmap(path_original);

                if (bitmapOri != null) {
                    // The sorting below expects scan to return four distinct Point objects, since
                    // it tells them apart by identity comparison.
                    Point[] pts = SmartCropper.scan(bitmapOri);
                    //原图裁切区--点排序
                    //顺时针，从左上角开始的4个点
                    //取X最小的2个点
                    Point point1 = pts[0];
                    for (Point point : pts) {
                        if (point.x < point1.x) {
                            point1 = point;
                        }
                    }
                    //x第二小的点
                    Point point2 = pts[0] == point1 ? pts[1] : pts[0];
                    for (Point point : pts) {
                        if (point.x < point2.x && point != point1) {
                            point2 = point;
                        }
                    }
                    //x最小的在上面
                    //左上
                    if (point2.y < point1.y) {
                        Point tmp = point1;
                        point1 = point2;
                        point2 = tmp;
                    }

                    Point point3 = null;
                    Point point4 = null;
                    for (Point point : pts) {
                        if (point != point1 && point != point2) {
                            if (point3 == null) {
                                point3 = point;
                            } else {
                                point4 = point;
                            }
                        }
                    }
                    // The swap also happens on equal y, so point3 ends with the larger y (lower in
                    // the image) and point4 with the smaller.
                    if (point4.y >= point3.y) {
                        Point tmp = point3;
                        point3 = point4;
                        point4 = tmp;
                    }

                    // The order is top-left, top-right, bottom-right, bottom-left. Example: scan
                    // gives (10,10),(100,12),(98,90),(8,88); point1 starts as (8,88) and point2 as
                    // (10,10), and they swap on y; then point3 (100,12) and point4 (98,90) swap,
                    // giving (10,10),(100,12),(98,90),(8,88).
                    ArrayList<Point> ps = new ArrayList<>();
                    ps.add(point1);
                    ps.add(point4);
                    ps.add(point3);
                    ps.add(point2);
                    Point[] points = ps.toArray(new Point[ps.size()]);

                    Bitmap bitmapCrop = SmartCropper.crop(bitmapOri, points);
                    FileUtils.saveBitmap(path_crop, bitmapCrop);
                    // Both bitmaps are freed right after saving; the crop is read back from disk
                    // below.
                    bitmapOri.recycle();
                    bitmapCrop.recycle();

                }
            }


            // A file at path_crop is read whether or not isCrop is set; when it is absent or
            // cannot be loaded, the original is filtered instead.
            Bitmap bitmap = FileUtils.loadBitmap(path_crop);

            if (bitmap == null) {
                AppLog.w("bitmapOri null: ");
                bitmap = FileUtils.loadBitmap(path_original);
            }

            if (bitmap != null) {
                // Modes outside 1 to 7, including 0, leave the bitmap as loaded.
                switch (taskBean.filterMode) {
                    case 1://自动
                        bitmap = SmartCropper.auto(bitmap);
                        break;
                    case 5://黑白
                        bitmap = SmartCropper.heibai(bitmap);
                        break;
                    case 7://灰度
                        bitmap = SmartCropper.huidu(bitmap);
                        break;
                    case 6://增亮
                        bitmap = SmartCropper.zengliang(bitmap);
                        break;
                    case 2://增强
                        bitmap = SmartCropper.zengqiangV2(bitmap);
                        break;
                    case 3://增彩
                        bitmap = SmartCropper.zengqiangV2Color(bitmap);
                        break;
                    case 4://身份证
                        bitmap = SmartCropper.card(bitmap);
                        break;
                }
                // The adjustment runs only if one of the three values is nonzero; duibidu is
                // offset by 1, so 0 becomes 1f and 0.2 becomes 1.2f.
                if (taskBean.liangdu != 0 || taskBean.duibidu != 0 || taskBean.baohedu != 0) {
                    bitmap = SmartCropper.tiaoseban(bitmap, (float) taskBean.duibidu + 1f, taskBean.liangdu, taskBean.baohedu);
                }

                bitmap.setHasAlpha(false);
                FileUtils.saveBitmapAs(bitmap, path_filtered, AppConstants.SAVE_OPTION);
            } else {
                AppLog.w("bitmap null: " + path_original);
            }

            try {
                if (parent.completedCount == parent.taskCount) {
                    JSONObject jsonObject = new JSONObject(FileUtils.readJsonText(logId));
                    JSONArray jsonArray = jsonObject.getJSONArray("img");
                    // For each image path in the log's "img" array, both the plain file and its
                    // "_edit" sibling are read and cached under keys built by cacheKey.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String imgPath = jsonArray.getString(i);
                        FileUtils.cacheData(FileUtils.cacheKey(imgPath), FileUtils.readData(imgPath));
                        FileUtils.cacheData(FileUtils.cacheKey(imgPath + "_edit"), FileUtils.readData(imgPath + "_edit"));
                    }
                    FileUtils.writeJsonObject(logId, jsonObject);

                    // The ImageManager task list is cleared here once per batch; that list is
                    // shared with other code.
                    ImageManager.instance.taskList.clear();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // If this sleep is interrupted, the list removal, the success event and the bitmap
                // recycle are all skipped for this task, and the loop moves on.
                sleep(100);
                ImageManager instance = ImageManager.instance;
                ArrayList<TaskTypeBean> taskList = instance.taskList;

                TaskTypeBean taskTypeBean = instance.findTaskType(path_original);
                if (taskTypeBean != null) {
                    taskList.remove(taskTypeBean);
                }

                // The event carries the task's own filePath, not one of the derived paths.
                EventBus.post(new TaskSuccessEvent(taskBean.filePath));
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
