/*
 * Picks the endpoint from autoClipEnabled: handwriting recognition when it is off, otherwise the
 * list JSON's api_url or a general default with the language inserted. The response arrives in a
 * callback. On success the result is merged into the list JSON's text object under the current
 * image's key and written back to openListPath before the handler is told.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import app.config.CrashReportHelper;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.OcrHelper;
import app.document.ToastRunnable;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background thread that compresses the clipped bitmap, sends it for OCR and stores the recognized
 * text in the activity's list JSON. It sends 0 to the handler on success and -1 on an empty
 * or unreadable response.
 */
public final class ImageClipOcrThread extends Thread {
    private final ImageClipBlackActivity activity;
    private final Handler handler;

    public ImageClipOcrThread(ImageClipBlackActivity activity, OcrResultHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String url;
            Bitmap bitmap = activity.imageLayout.getClipBitmap();
            String imagePath = FileUtils.getUploadImagePath(activity.showImagePath);
            // The clip is written to the upload path at quality 60 first, because recognizeText is
            // given that file path, not the bitmap.
            FileUtils.compressBitmap(bitmap, imagePath, 60);
            // When autoClipEnabled is false, the fixed handwriting URL is used as is, with no
            // language inserted.
            if (!activity.autoClipEnabled) {
                url = "https://aip.baidubce.com/rest/2.0/ocr/v1/handwriting";
            } else {
                url = activity.listJson.has("api_url")
                        ? activity.listJson.getString("api_url")
                        : "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic?detect_direction=true&paragraph=true&access_token=";
                // Inserts the language just before "access_token=", e.g.
                // "...&paragraph=true&access_token=" becomes
                // "...&paragraph=true&language_type=<language>&access_token=". A URL without
                // "access_token=" is left unchanged.
                url = url.replace("access_token=", "language_type=" + CrashReportHelper.language + "&access_token=");
            }
            OcrHelper.recognizeText(activity, url, imagePath, new HttpClient2.ResponseCallback() {
                @Override
                public void onResponse(String response, Throwable throwable) {
                    try {
                        if (TextUtils.isEmpty(response)) {
                            handler.sendEmptyMessage(-1);
                            return;
                        }
                        JSONObject json = new JSONObject(response);
                        String result = OcrHelper.parseOcrResult(json);
                        // Failure here needs both an empty result and a code other than 200. In
                        // that case the loading view is hidden, any server message is toasted, and
                        // no handler message is sent. An empty result with code 200 is still
                        // stored.
                        if (TextUtils.isEmpty(result) && 200 != json.optInt("code")) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.hiddenLoading();
                                    String message = json.optString("message");
                                    if (!TextUtils.isEmpty(message) && activity instanceof Activity) {
                                        activity.runOnUiThread(new ToastRunnable(activity, message));
                                    }
                                }
                            });
                            return;
                        }
                        JSONObject items;
                        // The existing text object is reused so results for other images survive,
                        // and recognizing the same image again overwrites its entry.
                        if (activity.listJson.has("text")) {
                            items = activity.listJson.getJSONObject("text");
                        } else {
                            items = new JSONObject();
                        }
                        items.put(FileUtils.getImageKey(activity.currentImageName), result);
                        activity.listJson.put("text", items);
                        FileUtils.writeJson(activity.openListPath, activity.listJson);
                        handler.sendEmptyMessage(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(-1);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
