/*
 * Imports album photos into a new document on a background thread. Each photo is copied under a
 * fresh name, normalized, copied again to version and copy paths, and encoded at the given quality
 * into a filter map, while a progress dialog is updated. The names, an empty text map, the filters
 * and the creation time are written as JSON, and the path is stored as open_list_path. More than
 * ten photos open ImageListOne with one queued task per image; fewer open ImageClipActivity. The
 * activity finishes on every path.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import app.document.EventBus;
import app.document.FileUtils;
import app.document.TaskSubmitter;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SaveImagesThread2 extends Thread {
    public final ImageSelectInterfaceActivity activity;
    public final ArrayList photos;
    public final LoadingDialog progressListener;
    /**
     * The quality given to FileUtils.encodeBitmap for each image and to every TaskBean.
     */
    public final int quality;
    public final Context context;
    /**
     * Read only on the more-than-ten path, where it goes into each TaskBean.
     */
    public final boolean clipFlag;

    public SaveImagesThread2(ImageSelectInterfaceActivity activity, ArrayList photos, LoadingDialog progressListener, int quality, Activity context, boolean clipFlag) {
        this.activity = activity;
        this.photos = photos;
        this.progressListener = progressListener;
        this.quality = quality;
        this.context = context;
        this.clipFlag = clipFlag;
    }

    @Override
    public final void run() {
        super.run();
        // A one-element array lets the UI-thread runnables increment a shared counter, because
        // captured locals must be effectively final.
        final int[] progress = {0};
        // With no photos, nothing is written and the activity just finishes.
        if (photos.size() > 0) {
            FileUtils.makeDirs("camera_file");
            JSONObject dataObj = new JSONObject();
            try {
                // The document JSON is type 2. img lists the image names in order, text is empty,
                // filter maps each name to its encoded image, and date_create is in milliseconds.
                dataObj.put("type", 2);
                JSONArray images = new JSONArray();
                JSONObject filters = new JSONObject();

                ArrayList<String> imageList = new ArrayList<>();
                ArrayList<String> imagePaths = new ArrayList<>();
                for (Photo photo : (ArrayList<Photo>)photos) {
                    // path is the bare new name and targetPath is its full location. img and the
                    // filter keys store the name, not the full path.
                    String path = FileUtils.newImageName();
                    String targetPath = FileUtils.getImagePath(path);

                    FileUtils.copyFile(photo.path, targetPath);
                    FileUtils.normalizeImage(targetPath);

                    String vPath = FileUtils.getVersionPath(targetPath);
                    String cPath = FileUtils.getCopyPath(targetPath);

                    // Chép lại file gốc sang v path và c path
                    FileUtils.copyFile(photo.path, vPath);
                    // Both the version file and the copy file come from the untouched source, not
                    // from the normalized target.
                    FileUtils.copyFile(photo.path, cPath);

                    // Decoded from the normalized target, so the filter entry reflects
                    // normalization.
                    Bitmap bitmap = FileUtils.loadBitmap(targetPath);

                    imagePaths.add(targetPath);
                    images.put(path);
                    imageList.add(path);
                    // Progress is posted once per photo and counted on the UI thread. For example,
                    // 4 photos step the dialog from 1/4 to 4/4.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            final int currentProgress = ++progress[0];
                            progressListener.updateProgress(currentProgress, photos.size());
                        }
                    });

                    filters.put(path, FileUtils.encodeBitmap(quality, bitmap));
                }
                progressListener.dismiss();
                dataObj.put("img", images);
                dataObj.put("text", new JSONObject());
                dataObj.put("filter", filters);
                dataObj.put("date_create", System.currentTimeMillis());
                String pdfTitle = EventBus.getDefaultTitle();
                // The default location comes from the title. A stored doc_save_path overrides it
                // with that folder plus "/" plus the title.
                String savePath = FileUtils.getDocPath(pdfTitle);
                if (MainActivity.getAppParams(context).get("doc_save_path") != null) {
                    savePath = (String) MainActivity.getAppParams(context).get("doc_save_path") + "/" + pdfTitle;
                }

                FileUtils.writeText(savePath, dataObj.toString());

                activity.hiddenLoading();
                // Set before the navigation task is posted, so both branches' screens find
                // open_list_path already stored.
                MainActivity.getAppParams(context).put("open_list_path", savePath);
                AppLog.logObject("test:" + savePath);
                // An effectively final copy, so the runnable can capture savePath, which may have
                // been reassigned.
                String finalSavePath = savePath;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // More than 10 photos skip clipping. One TaskBean per image, with the
                        // quality, clipFlag and zero floats, is submitted against the saved
                        // document, so 11 photos give 11 tasks.
                        if (photos.size() > 10) {
                            activity.startActivity(new Intent(context, ImageListOne.class));
                            ArrayList<TaskBean> tasks = new ArrayList<>();
                            for (String imagePath : imagePaths) {
                                TaskBean bean = new TaskBean(quality, clipFlag, 0f, 0f, 0f);
                                bean.filePath = imagePath;
                                tasks.add(bean);
                            }
                            TaskSubmitter.instance.submit(finalSavePath, tasks);
                        } else {
                            // With 10 or fewer photos, the image names and two flags go through
                            // the app params, and ImageClipActivity opens with needClip false.
                            MainActivity.getAppParams(context).put("image_clip_list", imageList);
                            MainActivity.getAppParams(context).put("go_image_list", true);
                            MainActivity.getAppParams(context).put("_from_album_", true);
                            Intent intent = new Intent(activity, ImageClipActivity.class);
                            intent.putExtra("needClip", false);
                            activity.startActivity(intent);
                        }
                    }
                });
            } catch (JSONException e) {
                // A JSONException skips everything after the failing put, including the file write
                // and navigation, but the finally block still runs.
                e.printStackTrace();
            } finally {
                // Inside finally, so the activity closes after success and after a JSON failure
                // alike.
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }
}
