/*
 * Runs text recognition on a worker thread for the page currently shown in ImageListTwoV5. It
 * copies the adapter's document JSON and resolves the page image, preferring an "_edit" file. A
 * downscaled JPEG copy is written to the cache and passed to OcrHelper.recognizeText. The callback
 * stores the parsed text under the page's path in the copy's "text" object, hands the copy to
 * updateDocJson and reports to the handler.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.ImageListTwoHandler;

import app.constants.AppConstants;

import app.document.ApiUrls;
import app.document.FileCheckUtils;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.OcrHelper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class OcrThread extends Thread {
    public final ImageListTwoV5 activity;
    public final Handler handler;

    public OcrThread(ImageListTwoV5 activity, ImageListTwoHandler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        final ImageListTwoV5 self = activity;
        try {
            // Parsing the string yields an independent copy, so the later put calls leave
            // adapter.docJson itself unchanged.
            final JSONObject imgJson = new JSONObject(self.adapter.docJson.toString());

            String docxUrl = ApiUrls.base64TextToDocxUrl;
            String url = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic?detect_direction=true&paragraph=true&access_token=";
            // A document may carry its own "api_url", which replaces the built-in default
            // endpoint.
            if (imgJson.has("api_url")) {
                url = imgJson.getString("api_url");
            }

            // An index past the end of "img" throws JSONException, which ends the run with no
            // handler message.
            final String imgPath = imgJson.getJSONArray("img").getString(self.viewPager.getCurrentItem());

            // For the camera list the relative path is resolved with resolveCameraPath; for any
            // other list, with resolveImagePath.
            String base = self.openListPath.equals(self.cameraFilePath)
                    ? FileUtils.resolveCameraPath(imgPath)
                    : FileUtils.resolveImagePath(imgPath);

            if (new File(base + "_edit").exists()) {
                base += "_edit";
            }

            // An invalid file ends the run without any handler message.
            if (!FileCheckUtils.isValidFile(base)) {
                return;
            }

            Bitmap scaled = FileUtils.readBitmap(base);
            int max = AppConstants.maxImageSize;
            // A copy scaled down to fit max is written as JPEG at quality 60 to the cache
            // directory and sent for recognition; the page file itself is left untouched.
            float ratio = Math.min(1f, (float) max / Math.max(scaled.getWidth(), scaled.getHeight()));
            // With a max of 2000, a 4000x3000 bitmap gives ratio 0.5 and becomes 2000x1500. Images
            // already within max keep ratio 1, and Math.max(1, …) keeps either side from rounding
            // to 0.
            scaled = Bitmap.createScaledBitmap(scaled,
                    Math.max(1, Math.round(scaled.getWidth() * ratio)),
                    Math.max(1, Math.round(scaled.getHeight() * ratio)), true);
            String ocrPath = new File(self.getCacheDir(), new File(base).getName() + ".ocr.jpg").getPath();
            FileUtils.saveJpeg(scaled, ocrPath, 60);

            final Handler h = handler;
            OcrHelper.recognizeText(self, url, ocrPath, new HttpClient2.ResponseCallback() {
                @Override
                public void onResponse(String body, Throwable err) {
                    try {
                        // An empty body is reported as message -1, and success sends the raw body
                        // as msg.obj. A JSON error in the response is logged and also reported
                        // as message -1.
                        if (TextUtils.isEmpty(body)) {
                            h.sendEmptyMessage(-1);
                            return;
                        }

                        JSONObject res = new JSONObject(body);
                        String text = OcrHelper.parseOcrResult(res);

                        // Text is keyed by the page's relative path from "img", so recognizing the
                        // same page again overwrites its earlier text.
                        JSONObject textsJson = imgJson.has("text")
                                ? imgJson.getJSONObject("text")
                                : new JSONObject();

                        textsJson.put(imgPath, text);
                        imgJson.put("text", textsJson);
                        FileUtils.updateDocJson(self.openListPath, imgJson);

                        Message msg = new Message();
                        msg.obj = body;
                        h.sendMessage(msg);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        h.sendEmptyMessage(-1);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
