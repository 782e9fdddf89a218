package app.ui;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/**
 * Saves every page of the V4 selection (pendingPaths) to the album off the UI thread, an edited
 * copy of a page in place of the plain image when there is one, then tells the handler once.
 */
public final class LoadListThread extends Thread {
    public final DocListV4Activity activity;
    public final Handler handler;

    public LoadListThread(DocListV4Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        for (Object item : activity.pendingPaths) {
            try {
                JSONObject doc = new JSONObject(FileUtils.readFile((String) item));
                JSONArray images = doc.getJSONArray("img");
                for (int i = 0; i < images.length(); i++) {
                    String path = FileUtils.getImagePath(images.getString(i));
                    if (new File(path + "_edit").exists()) {
                        path = path + "_edit";
                    }
                    FileUtils.saveToAlbum(activity, path);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        handler.sendEmptyMessage(0);
    }
}
