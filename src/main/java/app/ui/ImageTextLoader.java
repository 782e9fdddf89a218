/*
 * Builds the text view's pages from the activity's resultJson. For each image name in "img" that
 * has an entry in the "text" object, it loads the image and adds the bitmap and a ResultData to
 * the activity's bitmapList and resultList, which stay index-aligned, then calls showPage. A text
 * value starting with "{" is parsed with Gson as a serialized ResultData; any other value becomes
 * a ResultData holding that text, the bitmap's size and an empty line list.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ResultData;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageTextLoader implements Runnable {
    public final TextViewActivity activity;

    public final Gson gson;

    public ImageTextLoader(TextViewActivity targetActivity, Gson gson) {
        this.activity = targetActivity;
        this.gson = gson;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public final void run() {
        TextViewActivity activity = this.activity;
        try {
            String savePath = FileUtils.getImagePath("");
            // When the document being viewed is the temporary one, images are read from the temp
            // image folder instead of the regular one.
            if (activity.viewPath.equals(activity.tempPath)) {
                savePath = FileUtils.getTempImagePath("");
            }
            JSONArray imgList = activity.resultJson.getJSONArray("img");
            JSONObject textList;
            if (activity.resultJson.has("text")) {
                textList = activity.resultJson.getJSONObject("text");
            } else {
                textList = new JSONObject();
            }
            StringBuffer allText = new StringBuffer();
            for (int i = 0; i < imgList.length(); i++) {
                // images without a text entry are skipped entirely
                if (!textList.has(imgList.getString(i))) {
                    continue;
                }
                String ocrText = textList.getString(imgList.getString(i));
                String imgUrl = savePath + "/" + imgList.getString(i);
                // The "_edit" file takes precedence over "_crop", and the plain file is used only
                // when neither exists.
                if (new File(imgUrl + "_edit").exists()) {
                    imgUrl += "_edit";
                } else if (new File(imgUrl + "_crop").exists()) {
                    imgUrl += "_crop";
                }
                Bitmap bitmap = FileUtils.loadBitmap(imgUrl);
                // The bitmap is added before the text is parsed, so a Gson failure on this page
                // leaves bitmapList one entry longer than resultList and skips showPage.
                activity.bitmapList.add(bitmap);

                // Only the first character decides the format; a plain-text result that happens to
                // begin with "{" is still handed to Gson.
                if (ocrText.startsWith("{")) {
                    ResultData line = gson.fromJson(ocrText, ResultData.class);
                    activity.resultList.add(line);
                } else {
                    Bitmap pageBitmap = bitmap;
                    ResultData data = new ResultData();
                    data.text = ocrText;
                    // Width and height come from the bitmap loaded for this page.
                    data.width = pageBitmap.getWidth();
                    data.height = pageBitmap.getHeight();
                    data.lines = new ArrayList<>();
                    activity.resultList.add(data);
                    if (textList.has(imgList.getString(i))) {
                        if (!ocrText.equals("")) {
                            allText.append(allText.equals("") ? "" : "\n");
                            allText.append(ocrText);
                        }
                    }
                }
            }
            activity.showPage();
        }catch(JSONException | JsonParseException e){
            e.printStackTrace();
        }
    }
}
