/*
 * Runs text recognition for the page shown in imagePager and records the result in the document
 * JSON. run works on a copy of docJson, picks the page file, writes a re-encoded copy to the cache
 * directory and hands it to OcrHelper.recognizeText. The callback parses the reply, stores the
 * text under the page's name, saves the JSON to openListPath and reports to the handler. The
 * handler gets what -1 on failure, or what 0 with the raw response in obj on success.
 */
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

public final class OcrThread2 extends Thread {
    public final ImageListTwoV2 activity;
    public final Handler handler;

    public OcrThread2(ImageListTwoV2 activity, ImageListHandler2 handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ImageListTwoV2 imageListTwoV2 = this.activity;
        try {
            // Parsing the serialized JSON gives a separate object, so the "text" edits below are
            // saved to file without changing activity.docJson itself.
            final JSONObject doc = new JSONObject(imageListTwoV2.docJson.toString());
            String docxUrl = ApiUrls.base64TextToDocxUrl;
            String apiUrl = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic?detect_direction=true&paragraph=true&access_token=";
            // A document can carry its own "api_url", which replaces the built-in endpoint.
            if (doc.has("api_url")) {
                apiUrl = doc.getString("api_url");
            }
            final String imageName = doc.getJSONArray("img").getString(imageListTwoV2.imagePager.getCurrentItem());
            String originalPath = imageListTwoV2.openListPath.equals(imageListTwoV2.cameraFilePath) ? FileUtils.getTempPath(imageName) : FileUtils.getEditPath(imageName);
            // A page with an "_edit" file beside it is recognized from that file instead.
            if (new File(originalPath + "_edit").exists()) {
                originalPath = originalPath + "_edit";
            }
            // When this check fails, the method returns without sending any message to the
            // handler.
            if (FileCheckUtils.isValidFile(originalPath)) {
                Bitmap bitmap = FileUtils.decodeBitmap(originalPath);
                int i = AppConstants.configValue;
                // A copy is written from its decoded bitmap and sent in place of the file.
                String uploadPath = new File(imageListTwoV2.getCacheDir(), "ocr_upload.jpg").getPath();
                FileUtils.saveBitmap(bitmap, uploadPath, 60);
                OcrHelper.recognizeText(imageListTwoV2, apiUrl, uploadPath, new HttpClient2.ResponseCallback() {
                    @Override
                    public final void onResponse(String response, Throwable error) {
                        try {
                            // TextUtils.isEmpty is true for both null and "", so a missing reply
                            // reports what -1.
                            if (TextUtils.isEmpty(response)) {
                                OcrThread2.this.handler.sendEmptyMessage(-1);
                                return;
                            }
                            String recognizedText = OcrHelper.parseOcrResult(new JSONObject(response));
                            // Recognized text is stored per image under "text"
                            JSONObject textObject = doc.has("text") ? doc.getJSONObject("text") : new JSONObject();
                            // put replaces any earlier text for this image and leaves other
                            // images' entries in place.
                            textObject.put(imageName, recognizedText);
                            doc.put("text", textObject);
                            FileUtils.saveDocJson(OcrThread2.this.activity.openListPath, doc);
                            // A new Message has what 0, which separates this success from the -1
                            // failure messages.
                            Message message = new Message();
                            message.obj = response;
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
