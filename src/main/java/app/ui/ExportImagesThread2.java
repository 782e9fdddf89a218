/*
 * When started, saves the images of every selected document to the album on its own thread: each
 * document file is read as JSON and its "img" names are resolved to image paths.
 */
package app.ui;

import android.os.Handler;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 多选后批量导出图片
public final class ExportImagesThread2 extends Thread {

    public final DocListMoreActivity activity;
    public final Handler handler;

    public ExportImagesThread2(DocListMoreActivity activity, OperationSuccessHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        DocListMoreActivity more = this.activity;
        try {
            for (String path : (ArrayList<String>) more.selectedPaths) {
                JSONObject json = new JSONObject(FileUtils.readFile(path));
                JSONArray images = json.getJSONArray("img");

                for (int sub = 0; sub < images.length(); sub++) {
                    String savePath = FileUtils.getImagePath(images.getString(sub));
                    // An image with an "_edit" file is exported in that form, e.g. path P becomes
                    // P_edit; otherwise the original path is used.
                    if (new File(savePath + "_edit").exists()) {
                        savePath = savePath + "_edit";
                    }
                    FileUtils.saveToAlbum(more, savePath);
                }

                // One empty message is sent per document, not per image, so the handler's success
                // toast appears once for each selected document.
                this.handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
