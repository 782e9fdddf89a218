/*
 * Background thread that adds picked images to a scanned document stored as JSON. If an earlier
 * list path is saved in the app params, or one was passed in, that file's "img" array is extended.
 * Otherwise a new document is started with an empty "text" object. Each image is copied to a clip
 * path and two filter paths, and its clip name is recorded. The document is then written, and on
 * the UI thread the dialog is dismissed and ImageListActivity opens with the clip list. A
 * JSONException only dismisses the dialog.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.FileUtils;
import app.document.EventBus;

import android.content.Intent;
import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SaveImagesThread extends Thread {
    public final MainActivity activity;
    public final String[] paths;
    public final List images;
    public final List clipList;
    /**
     * Single-slot array so the UI-thread runnables below can bump a count kept by the caller.
     */
    public final int[] counter;
    public final LoadingDialog progressView;

    public SaveImagesThread(MainActivity activity, String[] paths, ArrayList images, ArrayList clipList, int[] counter, LoadingDialog progressView) {
        super();
        this.activity = activity;
        this.paths = paths;
        this.images = images;
        this.clipList = clipList;
        this.counter = counter;
        this.progressView = progressView;
    }


    @Override
    public final void run() {
        final MainActivity activity = this.activity;

        Object lastPath = MainActivity.getAppParams(activity).get("last_image_list_one_path");
        final String[] paths = this.paths;
        if (lastPath != null) {
            // This writes into the caller's array, so the caller sees the override as well.
            paths[0] = (String) MainActivity.getAppParams(activity).get("last_image_list_one_path");
        }
        try {
            JSONObject file = new JSONObject();
            JSONArray array = new JSONArray();
            // An existing file must hold an "img" array; if it does not, getJSONArray throws and
            // the catch below ends the run.
            if (!TextUtils.isEmpty(paths[0])) {
                String content = FileUtils.readFile(paths[0]);
                file = new JSONObject(content);
                array = file.getJSONArray("img");
            } else {
                JSONObject text = new JSONObject();
                file.put("text", text);
            }
            file.put("type", 2);
            // Each image becomes three copies from one new clip name: the clip, a filter copy that
            // is then prepared, and a second filter copy.
            for (String originPath : (List<String>) images) {
                String clipUri = FileUtils.newClipName();
                String clipUrl = FileUtils.getClipPath(clipUri);
                String filterUrl = FileUtils.getFilterPath(clipUrl);
                String filterUrlB = FileUtils.getSecondFilterPath(clipUrl);
                FileUtils.copyFile(originPath, clipUrl);
                FileUtils.copyFile(originPath, filterUrl);
                FileUtils.copyFile(originPath, filterUrlB);
                FileUtils.prepareFilterImage(filterUrl);
                array.put(clipUri);
                clipList.add(clipUri);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // The counter is only bumped on the UI thread, so with 3 images and a
                        // counter starting at 0 the dialog shows 1/3, 2/3, 3/3.
                        int progress = ++SaveImagesThread.this.counter[0];
                        progressView.updateProgress(progress, images.size());
                    }
                });
            }
            file.put("img", array);
            String time = EventBus.getDefaultTitle();
            // Destination order: the default doc path for the title; then doc_save_path plus "/"
            // plus title if that param is set; then the existing document path if there is one.
            // For example, with "/x" and title T the path is "/x/T".
            String defPath = FileUtils.getDocPath(time);
            String saveDir = "";
            if (MainActivity.getAppParams(PubBaseMainActivity.activity).get("doc_save_path") != null) {
                saveDir = (String) MainActivity.getAppParams(PubBaseMainActivity.activity).get("doc_save_path");
                defPath = saveDir + "/" + time;
            }
            if (!TextUtils.isEmpty(paths[0])) {
                defPath = paths[0];
            }
            FileUtils.writeFile(defPath, file.toString());
            // "open_list_path" and "from_camera" are left in the app params for whatever screen
            // reads them next.
            MainActivity.getAppParams(PubBaseMainActivity.activity).put("open_list_path", defPath);
            Logger.logObject("test:" + defPath);
            MainActivity.getAppParams(PubBaseMainActivity.activity).put("from_camera", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    progressView.dismiss();
                }
            });
            return;
        }

        // Posted after every progress runnable, so it runs after them on the UI thread and the
        // dialog closes only once all counts are shown.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                progressView.dismiss();
                Intent intent;
                final MainActivity activity = SaveImagesThread.this.activity;
                if (!TextUtils.isEmpty(paths[0])) {
                    MainActivity.getAppParams(activity).put("image_clip_list", clipList);
                    intent = new Intent(PubBaseMainActivity.activity, ImageListActivity.class);
                    // isNewDoc is false when an existing document was extended and true when a new
                    // one was written.
                    intent.putExtra("isNewDoc", false);
                } else {
                    MainActivity.getAppParams(activity).put("image_clip_list", clipList);
                    intent = new Intent(PubBaseMainActivity.activity, ImageListActivity.class);
                    intent.putExtra("isNewDoc", true);
                }
                activity.startActivity(intent);
            }
        });
    }
}
