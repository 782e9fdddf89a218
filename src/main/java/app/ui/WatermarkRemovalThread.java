/*
 * Sends the current edited image to the watermark removal service on a worker thread and downloads
 * the returned file. It then points the JSON list file at openListPath to this page and signals
 * WatermarkRemovalHandler.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

import com.obmeren.publicklib.model.UserResultData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.document.ApiUrls;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.OcrHelper;
import app.log.AppLog;

public final class WatermarkRemovalThread extends Thread {

    public final ImageClipBlackActivity activity;
    public final Handler handler;

    public WatermarkRemovalThread(ImageClipBlackActivity activity, WatermarkRemovalHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.imageLayout.getBitmap();
        String path = FileUtils.getFileName(activity.showImagePath);
        // The bitmap is written under the page name plus _edit, and that file is what gets
        // uploaded.
        String temp = FileUtils.getImagePath(path + "_edit");
        FileUtils.saveBitmap(bitmap, temp, 60);
        HashMap map = new HashMap();
        map.put("token", UserResultData.getToken());
        String response = HttpClient2.uploadImageFollowRedirects(temp, ApiUrls.watermarkRemoveUrl, map, 0);
        // finalPath stays empty unless the reply parses with status 200. In that case it holds the
        // returned fileUrl, which is downloaded to the download path derived from the _edit file.
        String finalPath = "";
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("status") == 200) {
                    finalPath = jsonObject.getJSONObject("data").getString("fileUrl");
                    OcrHelper.downloadFile(finalPath, FileUtils.getDownloadPath(temp));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This step runs whether or not the upload worked. The list's img entry is replaced by a
        // one-item array holding this page name.
        try {
            String json = FileUtils.readText(activity.openListPath);
            JSONObject object = new JSONObject(json);
            JSONArray array = new JSONArray();
            array.put(path);
            object.put("img", array);
            FileUtils.writeText(activity.openListPath, object.toString());
            AppLog.logDebug("startWatermarkRemoval", object.toString());
            Message message = new Message();
            message.obj = finalPath;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
