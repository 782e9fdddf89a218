/*
 * Runs a work check on a background thread. The edited image from imageLayout is compressed into a
 * file named after the current image's stripped name plus "_edit", then uploaded with the user
 * token, and the reply is reduced to a result string. An error result is handled on the UI thread,
 * where code 1001 opens the VIP dialog and any other error shows a toast. Any other result is
 * stored in the list file's "text" object and then sent to WorkCheckHandler.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.log.Logger;
import app.document.ApiUrls;
import app.document.FileCheckUtils;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.ToastUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

import com.obmeren.publicklib.model.UserResultData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WorkCheckThread extends Thread {
    public final ImageClipBlackActivity activity;
    public final Handler handler;

    public WorkCheckThread(ImageClipBlackActivity activity, WorkCheckHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String checkResult;
        Bitmap bitmap = activity.imageLayout.getBitmap();
        String editPath = FileUtils.getFilePath(FileUtils.stripExtension(activity.currentImageName) + "_edit");
        FileUtils.saveBitmapCompressed(bitmap, editPath, 60);
        Logger.logObject("size:" + FileCheckUtils.getFileSize(editPath));
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserResultData.getToken());


        String result = HttpClient2.uploadImageFollowRedirects(editPath, ApiUrls.quickCalcUrl, params, 0);
        Utils.logPair("workCheck: ", result);
        // checkResult holds one of three things. It is the "Items" string on code 200. It is "error:"
        // plus error_code plus message on any other code. It is "[]" when the reply is null or
        // unparsable, and that is then stored as an empty result.
        if (result != null) {
            try {
                JSONObject reply = new JSONObject(result);
                int code = reply.optInt("code");
                if (code == 200) {
                    // A code-200 reply missing any of data, json or Items throws here and falls to
                    // the catch, giving "[]".
                    checkResult = reply.getJSONObject("data").getJSONObject("json").getString("Items");
                } else {
                    String errorCode = reply.optString("error_code");
                    String message = reply.optString("message");
                    // For example, error_code "1001" with message "x" gives "error:1001x", which
                    // the UI branch below sends to the VIP dialog.
                    checkResult = "error:" + errorCode + message;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                checkResult = "[]";
            }

        } else checkResult = "[]";

        if (!TextUtils.isEmpty(checkResult) && checkResult.startsWith("error")) {
            String errorMessage = checkResult;
            // Error handling touches views, so it runs on the UI thread. Clearing busy there lets
            // another check start, and the handler is not messaged on this path.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.busy = false;
                    activity.hiddenLoading();
                    if (errorMessage.startsWith("error:1001")) {
                        activity.showVipDialog("VIP_FROM_WORK_CHECK");
                    } else {
                        ToastUtils.showToast(activity, errorMessage);
                    }
                }
            });
            return;
        }

        try {
            String listPath = activity.openListPath;
            String json = FileUtils.readFileText(listPath);
            JSONObject mainObj = new JSONObject(json);
            JSONArray imgArr = new JSONArray();
            JSONObject textObj = new JSONObject();
            // The text object is new, so it replaces any earlier "text" content in the file and
            // holds only this image's result, keyed by its stripped name.
            textObj.put(FileUtils.stripExtension(activity.currentImageName), checkResult);

            mainObj.put("text", textObj);
            FileUtils.writeFileText(listPath, mainObj.toString());
            FileUtils.deleteFile(FileUtils.stripExtension(activity.currentImageName) + "_temp");
            // The obj is filled, but WorkCheckHandler does not read it.
            Message message = new Message();
            message.obj = checkResult;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
