/*
 * Decides where a ClipTask's images go once processing is done. With more than ten paths, it fills
 * the result JSON and writes it to a new list file. It then opens ImageListOne with that path in
 * MainActivity.getAppParams, finishes the camera screen and submits one TaskBean per file path.
 * With ten or fewer paths it opens ImageClipActivity instead.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;
import app.document.TaskSubmitter;
import app.log.AppLog;

import android.app.Activity;
import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SaveResultRunnable implements Runnable {
    public final CameraActivity.ClipTask clipTask;
    public final JSONObject resultJson;
    public final JSONArray imageArray;
    public final JSONObject filterJson;
    public final List<String> filePaths;

    public SaveResultRunnable(CameraActivity.ClipTask clipTask, JSONObject resultJson,
                              JSONArray imageArray, JSONObject filterJson,
                              ArrayList<String> filePaths) {
        this.clipTask = clipTask;
        this.resultJson = resultJson;
        this.imageArray = imageArray;
        this.filterJson = filterJson;
        this.filePaths = filePaths;
    }

    @Override
    public final void run() {
        JSONObject result = resultJson;
        CameraActivity.ClipTask task = clipTask;
        CameraActivity activity = task.cameraActivity;
        // Eleven paths take this branch, while exactly ten go to the clip screen.
        if (task.paths.size() > 10) {
            // A JSONException stops at the first failing put, and the file is still written with
            // whatever keys were already set.
            try {
                result.put("img", imageArray);
                result.put("text", new JSONObject());
                result.put("date_create", System.currentTimeMillis());
                result.put("type", activity.cameraType);
                result.put("filter", filterJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String listPath = FileUtils.buildListDirPath(FileUtils.newFileName());
            // The path returned by resolveTitle, not the raw one, is the one written, published
            // and submitted.
            listPath = activity.resolveTitle(listPath);
            FileUtils.writeFileData(listPath, result.toString());
            AppLog.logObject("writeFileData2");

            Activity hostActivity = task.hostActivity;
            MainActivity.getAppParams(hostActivity).put("open_list_path", listPath);
            MainActivity.getAppParams(hostActivity).put("from_camera", 1);
            Intent listIntent = new Intent(hostActivity, ImageListOne.class);
            // finish() does not end this method, so the task beans below are still built and
            // submitted.
            activity.startActivityForResult(listIntent, 111);
            activity.finish();

            int finalType = task.taskType;
            boolean mul = task.isMultiple;
            ArrayList<TaskBean> taskBeans = new ArrayList<>();

            for (String path : filePaths) {
                // Each bean gets the task's type and multiple flag, zeros for the three float
                // arguments, and one file path.
                TaskBean tb = new TaskBean(finalType, mul, 0.0F, 0.0F, 0.0F);
                tb.filePath = path;
                taskBeans.add(tb);
            }
            TaskSubmitter.instance.submit(listPath, taskBeans);
        } else {
            MainActivity.getAppParams(activity).put("is_mul", activity.multiSelect);
            Intent clipIntent = new Intent(activity, ImageClipActivity.class);
            // needClip is false only when cardBagType is -1.
            clipIntent.putExtra("needClip", activity.cardBagType != -1);
            activity.startActivity(clipIntent);
        }
    }
}
