/*
 * Runs text recognition for the page shown in the pager. It maps the current page to an image key,
 * resolves the temp or document image path (preferring an "_edit" version), writes a compressed
 * "_ocr" copy, and sends it through OcrHelper.recognizeText. The callback deletes that copy,
 * stores the parsed text under the key in the document's "text" object, saves the document, and
 * posts the raw response to the handler. An empty or unparsable response posts -1 instead.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.constants.AppConstants;
import app.ui.ImageListTwoHandler2;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OCR提取识别后台线程。
 * 识别当前页对应的图片，并把结果文本写回文档 JSON 的 "text" 字段。
 */
public final class OcrRecognizeThread extends Thread {

    public final ImageListTwo activity;

    public final Handler handler;

    public OcrRecognizeThread(ImageListTwo activity, ImageListTwoHandler2 handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            // This is a parsed copy of the adapter's JSON. The recognized text is saved to the
            // file from it, but the adapter's object is not updated here.
            JSONObject data = new JSONObject(activity.adapter.jsonData.toString());
            String urlBase = ApiUrls.base64TextToDocxUrl;
            String url = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic?detect_direction=true&paragraph=true&access_token=";
            
            // 文档可自带识别接口地址
            if (data.has("api_url")) {
                // A document that carries its own "api_url" replaces the built-in address for this
                // request.
                url = data.getString("api_url");
            }

            JSONArray jsonArray = data.getJSONArray("img");
            // 文字页排在图片页之后，减去图片数得到对应图片
            String key = jsonArray.getString(activity.viewPager.getCurrentItem() - jsonArray.length());
            String imagePath = "";

            // When the open list is the camera file, pages live at temp paths; otherwise they live
            // at document image paths.
            if (activity.openListPath.equals(activity.cameraFile)) {
                imagePath = FileUtils.getTempImagePath(key);
            } else {
                imagePath = FileUtils.getDocImagePath(key);
            }

            // 优先使用编辑后的图片
            if (new File(imagePath + "_edit").exists()) {
                imagePath = imagePath + "_edit";
            }

            boolean fileExists = FileCheckUtils.isValidFile(imagePath);
            // If the file check fails, the thread ends without notifying the handler.
            if (fileExists) {
                Bitmap compressed = FileUtils.readBitmap(imagePath);
                int maxSize = AppConstants.defaultSize;
                saveCompressedThenRecognize(compressed, imagePath, url, data, key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap to "<imagePath>_ocr" with 60 as the compression argument, then starts the
     * request on that file. The result is merged into data, the copy parsed in run, and data is
     * saved to openListPath.
     */
    private void saveCompressedThenRecognize(Bitmap compressed, String imagePath, String url,
            final JSONObject data, final String key) {
        final String ocrPath = imagePath + "_ocr";
        FileUtils.saveCompressed(compressed, ocrPath, 60);

        OcrHelper.recognizeText(activity, url, ocrPath, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(String response, Throwable error) {
                // The copy is deleted before any parsing, so it is removed on every response,
                // including failures.
                new File(ocrPath).delete();
                try {
                    boolean isEmpty = TextUtils.isEmpty(response);
                    if (isEmpty) {
                        handler.sendEmptyMessage(-1);
                    } else {
                        JSONObject result = new JSONObject(response);
                        String resultText = OcrHelper.parseOcrResult(result);

                        // The existing "text" object is reused, so other pages' text survives. For
                        // example, {"a":"x"} with key "b" becomes {"a":"x","b":resultText}.
                        JSONObject textHolder = data.has("text") ? data.getJSONObject("text") : new JSONObject();
                        textHolder.put(key, resultText);
                        data.put("text", textHolder);

                        FileUtils.saveDocJson(activity.openListPath, data);

                        Message msg = new Message();
                        // what stays 0 and obj carries the raw response string, which sets this
                        // message apart from the -1 failure messages.
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-1);
                }
            }
        });
    }
}
