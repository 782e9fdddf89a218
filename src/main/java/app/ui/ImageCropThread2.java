/*
 * Exports every image of each document in the activity's selectedPaths on a background thread,
 * preferring an image's "_edit" file when it exists. After the images of one document are
 * exported, an empty message 0 is sent to the handler, so the handler receives one message per
 * document rather than a single one at the end.
 */
package app.ui;

import android.os.Handler;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreCardBagActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageCropThread2 extends Thread {
    public final DocListMoreCardBagActivity activity;
    public final Handler handler;


    public ImageCropThread2(DocListMoreCardBagActivity targetActivity, SaveProgressHandler handler) {
        this.activity = targetActivity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        DocListMoreCardBagActivity activity = this.activity;
        try {
            for (String path : (ArrayList<String>) activity.selectedPaths) {
                JSONObject json = new JSONObject(FileUtils.readFile(path));
                JSONArray list = json.getJSONArray("img");

                for(int i = 0; i < list.length(); ++i) {
                    String imgPath = FileUtils.getImagePath(list.getString(i));
                    // For example, when "a.jpg_edit" exists beside "a.jpg", the edited file is
                    // exported instead of the original.
                    if ((new File(imgPath + "_edit")).exists()) {
                        imgPath = imgPath + "_edit";
                    }

                    FileUtils.exportImage(activity, imgPath);
                }

                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            // A parse error ends the whole loop, so later documents are neither exported nor
            // reported to the handler.
            e.printStackTrace();
        }

    }
}
