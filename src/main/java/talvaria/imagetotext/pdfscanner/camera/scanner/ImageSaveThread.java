/*
 * Copies a batch of picked image files into app storage on a background thread, records their
 * names in a JSON document file, and then opens the next screen on the UI thread. When the app
 * params hold "last_image_list_one_path", the document at that path is read, the new names are
 * added to its "img" array, and the file is written back in place. Otherwise a new document with
 * an empty "text" object and type 2 is written to a newly generated name. A LoadingDialog shows
 * progress after each image and is closed before the next screen opens. A JSONException, for
 * example from a stored document with no "img" array, closes the dialog and opens no screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.EventBus;
import app.document.FileUtils;
import app.document.TaskSubmitter;

import android.content.Intent;
import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageSaveThread extends Thread {
    /**
     * Read for the app params and pendingFlag, and used to post work to the UI thread and start
     * the next activity.
     */
    public final MainActivity activity;
    /**
     * Source file paths, each cast to String as it is read; its size is the progress total and
     * decides which screen opens next.
     */
    public final List images;
    /**
     * Updated once per copied image and dismissed on both the success path and the JSONException
     * path.
     */
    public final LoadingDialog callback;

    public ImageSaveThread(MainActivity activity, List images, LoadingDialog progressDialog) {
        this.activity = activity;
        this.images = images;
        this.callback = progressDialog;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        super.run();
        // A one-element array lets the anonymous Runnables change the counter, since captured
        // locals must be effectively final. The increments run on the UI thread in the order they
        // were posted, so for 3 images the dialog shows 1/3, 2/3 and then 3/3.
        int[] progress = new int[]{0};
        try {
            JSONObject docJson = new JSONObject();
            JSONArray imageArray = new JSONArray();
            String lastPath = "";
            if (MainActivity.getAppParams(activity).get("last_image_list_one_path") != null) {
                lastPath = (String) MainActivity.getAppParams(activity).get("last_image_list_one_path");
            }
            if (TextUtils.isEmpty(lastPath)) {
                docJson.put("text", new JSONObject());
                docJson.put("type", 2);
            } else {
                Logger.logObject("last_image_list_one_path: " + lastPath);
                // In append mode the new document is replaced by the stored one. A missing "img"
                // or "type" key throws JSONException here. The stored type goes into pendingFlag,
                // which the >10 branch checks for 8.
                docJson = new JSONObject(FileUtils.readText(lastPath));
                imageArray = docJson.getJSONArray("img");
                activity.pendingFlag = docJson.getInt("type");
            }
            List imageNames = new ArrayList();
            List tempPaths = new ArrayList();
            Iterator it = this.images.iterator();
            while (it.hasNext()) {
                String sourcePath = (String) it.next();
                // Each source gets a fresh temp name. It is copied three times: to the full temp
                // path and to the preview and thumb paths derived from it.
                String tempName = FileUtils.newTempName();
                String tempPath = FileUtils.tempPathOf(tempName);
                String previewPath = FileUtils.previewPathOf(tempPath);
                String thumbPath = FileUtils.thumbPathOf(tempPath);
                FileUtils.copyFile(sourcePath, tempPath);
                FileUtils.copyFile(sourcePath, previewPath);
                FileUtils.copyFile(sourcePath, thumbPath);
                FileUtils.ensureParentDir(previewPath);
                tempPaths.add(tempPath);
                // The document and imageNames keep only the name. tempPaths keeps the full path
                // for the task submission later.
                imageArray.put(tempName);
                imageNames.add(tempName);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        progress[0] = progress[0] + 1;
                        callback.updateProgress(progress[0], images.size());
                    }
                });
            }
            // When appending, this is the same array read from the stored document, so the put
            // changes nothing there. For a new document it adds the array under "img".
            docJson.put("img", imageArray);
            String docName = EventBus.generateDocName();
            String docPath = FileUtils.docPathFor(docName);
            if (MainActivity.getAppParams(activity).get("doc_save_path_more") != null) {
                String saveDir = (String) MainActivity.getAppParams(activity).get("doc_save_path_more");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(saveDir);
                stringBuilder.append("/");
                stringBuilder.append(docName);
                String morePath = stringBuilder.toString();
                stringBuilder = new StringBuilder();
                stringBuilder.append("receiveImage doc_save_path1: ");
                stringBuilder.append(saveDir);
                Logger.logObject(stringBuilder.toString());
                stringBuilder = new StringBuilder();
                stringBuilder.append("receiveImage doc_save_path2: ");
                stringBuilder.append(morePath);
                Logger.logObject(stringBuilder.toString());
                docPath = morePath;
            } else {
                if (MainActivity.getAppParams(activity).get("doc_save_path") != null) {
                    String saveDir = (String) MainActivity.getAppParams(activity).get("doc_save_path");
                    StringBuilder pathBuilder = new StringBuilder();
                    pathBuilder.append(saveDir);
                    pathBuilder.append("/");
                    pathBuilder.append(docName);
                    String savePath = pathBuilder.toString();
                    Logger.logObject("receiveImage doc_save_path3: " + saveDir);
                    Logger.logObject("receiveImage doc_save_path4: " + savePath);
                    docPath = savePath;
                }
            }
            // In append mode the document overwrites the file it was read from, so the generated
            // docName goes unused.
            if (!TextUtils.isEmpty(lastPath)) {
                docPath = lastPath;
            }
            Logger.logObject("receiveImage save: " + docPath);
            FileUtils.writeText(docPath, docJson.toString());
            // The saved path is recorded under "open_list_path". doc_save_path_more is removed so
            // it affects only this one save, while doc_save_path stays.
            MainActivity.getAppParams(activity).put("open_list_path", docPath);
            Logger.logObject("test:" + docPath);
            MainActivity.getAppParams(activity).remove("doc_save_path_more");
            // Final copies for the Runnable below, because docPath is reassigned above.
            final String openedPath = lastPath;
            final String finalDocPath = docPath;
            // Runs on the UI thread, because dismissing the dialog and starting activities need
            // the main thread.
            Runnable openNextRunnable = new Runnable() {
                @Override
                public final void run() {
                    callback.dismiss();
                    // The threshold is strictly more than 10, so 11 images take this branch and 10
                    // go to the clip screen. Only this branch removes the last-document key, so
                    // the next save starts a new document.
                    if (images.size() > 10) {
                        MainActivity.getAppParams(activity).put("image_clip_list", imageNames);
                        MainActivity.getAppParams(activity).remove("last_image_list_one_path");
                        Intent intent = new Intent(activity, ImageListActivity.class);
                        // pendingFlag is set from the stored document only in append mode, so for
                        // a new document openedPath is empty and the list screen is always used.
                        if (!TextUtils.isEmpty(openedPath) && activity.pendingFlag == 8) {
                            intent = new Intent(activity, ImagePaperActivity.class);
                        }
                        activity.startActivity(intent);
                        // Builds one TaskBean per temp file, in copy order, and submits them
                        // together with the saved document path.
                        ArrayList taskList = new ArrayList();
                        Iterator pathIterator = tempPaths.iterator();
                        while (pathIterator.hasNext()) {
                            TaskBean taskBean = new TaskBean(0, false, 0.0f, 0.0f, 0.0f);
                            taskBean.filePath = (String) pathIterator.next();
                            taskList.add(taskBean);
                        }
                        TaskSubmitter.instance.submit(finalDocPath, taskList);
                        return;
                    }
                    // With 10 or fewer images, the names and flags for the clip screen are stored
                    // in the params, and the screen is opened with needClip set to false.
                    MainActivity.getAppParams(activity).put("image_clip_list", imageNames);
                    MainActivity.getAppParams(activity).put("go_image_list", Boolean.valueOf(true));
                    MainActivity.getAppParams(activity).put("select_filter", Integer.valueOf(1));
                    Intent clipIntent = new Intent(activity, ImageClipActivity.class);
                    clipIntent.putExtra("needClip", false);
                    activity.startActivity(clipIntent);

                }
            };
            activity.runOnUiThread(openNextRunnable);
        } catch (JSONException e) {
            e.printStackTrace();
            // Closes the dialog on the UI thread so it does not stay open after the failure.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    callback.dismiss();
                }
            });
        }
    }
}
