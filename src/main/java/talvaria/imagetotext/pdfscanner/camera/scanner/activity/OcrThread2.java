package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.constants.AppConstants;
import app.document.ApiUrls;
import app.document.FileCheckUtils;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.OcrHelper;
import app.ui.ImageListHandler2;

/**
 * Runs text recognition on the page the pager currently shows and saves the result into the
 * document file.
 */
public final class OcrThread2 extends Thread {
    public final ImageListTwoV2 activity;
    public final Handler handler;

    public OcrThread2(ImageListTwoV2 imageListTwoV2, ImageListHandler2 imageListHandler2) {
        this.activity = imageListTwoV2;
        this.handler = imageListHandler2;
    }

    @Override
    public final void run() {
        ImageListTwoV2 imageListTwoV2 = this.activity;
        try {
            // Works on a copy parsed from the document's string form, so the docInfo object itself
            // is left untouched here.
            final JSONObject jSONObject = new JSONObject(imageListTwoV2.docJson.toString());
            String docxUrl = ApiUrls.base64TextToDocxUrl;
            String str = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic?detect_direction=true&paragraph=true&access_token=";
            // An "api_url" entry in the document overrides the default recognition endpoint.
            if (jSONObject.has("api_url")) {
                str = jSONObject.getString("api_url");
            }
            final String string = jSONObject.getJSONArray("img").getString(imageListTwoV2.imagePager.getCurrentItem());
            String originalPath = imageListTwoV2.openListPath.equals(imageListTwoV2.cameraFilePath) ? FileUtils.getTempPath(string) : FileUtils.getEditPath(string);
            // An "_edit" file next to the resolved image is used instead when it exists.
            if (new File(originalPath + "_edit").exists()) {
                originalPath = originalPath + "_edit";
            }
            if (FileCheckUtils.isValidFile(originalPath)) {
                Bitmap decodeBitmap = FileUtils.decodeBitmap(originalPath);
                int i = AppConstants.configValue;
                // A copy is written from its decoded bitmap and sent in place of the file.
                String uploadPath = new File(imageListTwoV2.getCacheDir(), "ocr_upload.jpg").getPath();
                FileUtils.saveBitmap(decodeBitmap, uploadPath, 60);
                OcrHelper.recognizeText(imageListTwoV2, str, uploadPath, new HttpClient2.ResponseCallback() {
                    @Override
                    public final void onResponse(String str, Throwable th) {
                        try {
                            // An empty response reaches the handler as what -1. On success the
                            // handler gets the raw response in obj.
                            if (TextUtils.isEmpty(str)) {
                                OcrThread2.this.handler.sendEmptyMessage(-1);
                                return;
                            }
                            String parseOcrResult = OcrHelper.parseOcrResult(new JSONObject(str));
                            // Recognized text is stored per image under "text"
                            JSONObject textObject = jSONObject.has("text") ? jSONObject.getJSONObject("text") : new JSONObject();
                            // Entries are keyed by the image name from "img", so running this
                            // again on the same page overwrites its earlier text.
                            textObject.put(string, parseOcrResult);
                            jSONObject.put("text", textObject);
                            FileUtils.saveDocJson(OcrThread2.this.activity.openListPath, jSONObject);
                            Message message = new Message();
                            message.obj = str;
                            OcrThread2.this.handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            OcrThread2.this.handler.sendEmptyMessage(-1);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
