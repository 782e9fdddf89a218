/*
 * Saves every image of each selected document to the device album on a background thread. Each
 * selected path is read as JSON text, and its "img" array lists image names. Each name is turned
 * into a file path with getImagePath and passed to saveToAlbum.
 */
package app.ui;

import android.os.Handler;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExportImagesThread extends Thread {
    public final DocListActivity activity;
    public final Handler handler;

    public ExportImagesThread(DocListActivity activity, SuccessToastHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        DocListActivity activity = this.activity;
        try {
            for (String path : activity.selectedPaths) {
                JSONObject docJson = new JSONObject(FileUtils.readText(path));
                JSONArray imgs = docJson.getJSONArray("img");
                for (int i = 0; i < imgs.length(); i++) {
                    String imgName = imgs.getString(i);
                    String imgPath = FileUtils.getImagePath(imgName);
                    // prefer the edited version of the image when one exists
                    if (new File(imgPath + "_edit").exists()) {
                        imgPath = imgPath + "_edit";
                    }
                    FileUtils.saveToAlbum(activity.mActivity, imgPath);
                }

                // One message is sent per document, so three selected documents post three
                // messages to the handler.
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
