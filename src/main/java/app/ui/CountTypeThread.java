/*
 * Counts items in the preview image on a worker thread. It saves the current edited bitmap to the
 * cache, uploads it with the configured count type, and records the returned points in the open
 * list JSON file. The handler receives one message whose obj is the points string, or "" when the
 * upload or parse failed. The activity's imageLayout, imagePath and openListPath are read inside
 * run(), so they must be ready before start() is called.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountPreviewActivity;

import com.obmeren.publicklib.model.UserResultData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.channel2.AppConfig;
import app.document.ApiUrls;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.log.AppLog;

    public final class CountTypeThread extends Thread {

        public final ImageCountPreviewActivity activity;

        public final Handler handler;

        public CountTypeThread(final ImageCountPreviewActivity activity, final Handler handler) {
            this.activity = activity;
            this.handler = handler;
        }

        @Override
        public void run() {
            final ImageCountPreviewActivity previewActivity = activity;
            final Bitmap bitmap = previewActivity.imageLayout.getBitmap();
            final String fileName = FileUtils.getBaseName(previewActivity.imagePath);
            // Saving under the base name plus "_edit" keeps the uploaded file apart from the
            // cached original, while the list JSON below still records the plain base name.
            final String filePath = FileUtils.getCachePath(fileName + "_edit");
            FileUtils.saveBitmap(bitmap, filePath, 60);
            final String countType = (String) MainActivity.getAppParams(previewActivity).get("count_type");
            String ret = "";
            final HashMap<String, String> params = new HashMap<String, String>();
            // The scanner package identifies the caller by openId; other builds send the logged-in
            // user's token instead.
            if (AppConfig.isScannerPackage()) {
                params.put("openId", "YOUR_OPEN_ID");
            } else {
                params.put("token", UserResultData.getToken());
            }
            params.put("isforceIdentify", "1");
            final HashMap<String, String> fieldMap = new HashMap<String, String>();
            fieldMap.put("type", countType);
            final String response = HttpClient2.uploadImageWithParams(filePath, ApiUrls.imageCountUrl, params, fieldMap);
            if (null != response) {
                try {
                    AppLog.logObject("countByType url: " + countType);
                    AppLog.logObject("countByType: " + params.keySet());
                    final JSONObject responseJson = new JSONObject(response);
                    final int statusCode = responseJson.getInt("status");
                    // Any status other than 200, a null response or a JSONException leaves ret as
                    // "", and that empty string is what gets stored and sent.
                    if (statusCode == 200) {
                        final JSONObject data = responseJson.getJSONObject("data");
                        ret = data.getString("points");
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            // If reading or writing the list file throws, the catch skips sendMessage, so the
            // handler gets no message for this run.
            try {
                final String jsonString = FileUtils.readJsonFile(previewActivity.openListPath);
                final JSONObject listJson = new JSONObject(jsonString);
                final JSONArray imgArray = new JSONArray();
                // The "img" array is replaced by a single entry, so any earlier image list in the
                // file is dropped.
                imgArray.put(fileName);
                listJson.put("img", imgArray);
                listJson.put("count_data", ret);
                FileUtils.writeJsonText(previewActivity.openListPath, listJson.toString());
                AppLog.logDebug("startCountType", listJson.toString());
                final Message msg = new Message();
                msg.obj = ret;
                handler.sendMessage(msg);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
