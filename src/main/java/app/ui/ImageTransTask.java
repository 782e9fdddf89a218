/*
 * Runs an image translation request on a background thread. It compresses the activity's result
 * image in place, uploads it with auth and language parameters, and reads the nested result JSON.
 * On success it stores the source and translated text on the activity and sends the decoded pasted
 * image, so msg.obj is a Bitmap. In every other case msg.obj is a String.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.channel2.AppConfig;
import app.document.ApiUrls;
import app.document.ByteUtils;
import app.document.FileCheckUtils;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.log.Logger;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import com.obmeren.publicklib.model.UserResultData;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.FileResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageTransTask extends Thread {
    public final ImageTransPreviewActivity activity;
    public final Handler handler;

    public ImageTransTask(ImageTransPreviewActivity activity, TransResultHandler transResultHandler) {
        this.activity = activity;
        handler = transResultHandler;
    }

    @Override
    public final void run() {
        ImageTransPreviewActivity activity = this.activity;
        // If resultPath is empty, compression is skipped and the upload uses the path unchanged.
        String outfile = activity.resultPath;
        String outPath = outfile;
        String rootPath = FileUtils.appRootPath;
        if (!TextUtils.isEmpty(outfile)) {
            long time = System.currentTimeMillis();
            Logger.logObject("压缩前文件大小：" + FileCheckUtils.getFileSizeText(outfile));

            // compress in place, overwriting the source image
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            options.quality = 60;
            options.outFilePath = outfile;
            options.overrideSource = true;
            // compressSync blocks this thread until compression is done, and outPath takes the
            // file path the compressor reports.
            FileResult result = Tiny.getInstance().source(outfile).asFile().withOptions(options).compressSync();
            Logger.logObject("压缩后文件大小：" + FileCheckUtils.getFileSizeText(result.outfile) + " === " + (System.currentTimeMillis() - time));
            outPath = result.outfile;
        }

        // The anonymous HashMap subclass fills itself in its initializer. Scanner-package builds
        // send openId, other builds send the user's token, and isforceIdentify is always "1".
        HashMap<String, String> params = new HashMap<String, String>() {
            {
                if(AppConfig.isScannerPackage())
                    put("openId", "OPEN_ID_PLACEHOLDER");
                else
                    put("token", UserResultData.getToken());
                put("isforceIdentify", "1");
            }
        };
        // The language pair is read from the activity's from and to fields and passed to the
        // upload as a second map, separate from params.
        HashMap<String, String> langParams = new HashMap<String, String>() {
            {
                put("from", activity.from);
                put("to", activity.to);
                put("paste", "1");
            }
        };
        Logger.logObject("imageTrans：" + params.toString());
        // The upload blocks until it returns, and a null response is handled by the check below.
        String resultData = HttpClient2.uploadImageWithParams(outPath, ApiUrls.imageTransUrl, params, langParams);
        PathUtils.logPair("imageTrans: ", resultData);
        JSONObject resultJson;
        // Stays "" on a null response, a status other than 200 or a parse error. new
        // JSONObject("") then throws, and the handler gets an empty String message.
        String result="";
        if (resultData != null) {
            try {
                resultJson = new JSONObject(resultData);
                int status = resultJson.getInt("status");
                if (status == 200) {
                    // Success needs status 200 and a string at data.data, which is itself JSON
                    // text parsed below. For example, {"status":200,"data":{"data":"{...}"}}
                    // yields the inner object.
                    JSONObject extra = resultJson.getJSONObject("data");
                    result = extra.getString("data");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // extraJson is replaced on each run, and the text fields are set before the message is
            // sent, so they are already in place when the handler runs.
            activity.extraJson = new JSONObject(result);
            String pasteImg = activity.extraJson.optString("pasteImg", "");
            // A non-empty pasteImg is decoded to bytes and then to a Bitmap.
            // BitmapFactory.decodeByteArray returns null for bytes it cannot read, so msg.obj can
            // be null.
            if (!TextUtils.isEmpty(pasteImg)) {
                activity.originalText = activity.extraJson.optString("sumSrc", "");
                activity.transData = activity.extraJson.optString("sumDst", "");
                byte[] bytes = ByteUtils.decode(pasteImg);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                Message msg = new Message();
                msg.obj = bitmap;
                handler.sendMessage(msg);
            } else {
                // Without pasteImg, the server's "message" field is sent, or "" when it is absent,
                // since optString defaults to "".
                String message = activity.extraJson.optString("message");
                Message msg = new Message();
                msg.obj = message;
                handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // Any parse failure, including the empty result string, sends an empty String.
            e.printStackTrace();
            Message msg = new Message();
            msg.obj = "";
            handler.sendMessage(msg);
        }
    }
}
