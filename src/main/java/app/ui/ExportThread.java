/*
 * Saves every page image of each document in activity.selectedFiles to the device album, away from
 * the thread that started it. It reads the list of images from each document's JSON "img" array.
 * After each document it sends an empty message to the handler. A JSON error stops the loop and
 * posts hiddenLoading to the handler instead.
 */
package app.ui;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.document.FileUtils;

public final class ExportThread extends Thread {
    public final HomeV2Activity activity;
    public final Handler handler;

    public ExportThread(HomeV2Activity activity, ExportSuccessHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            // The shared activity field is read when run starts, and documents are handled in list
            // order.
            for (String eachPath : (ArrayList<String>) activity.selectedFiles) {
                String docJsonRaw = FileUtils.readJson(eachPath);
                JSONObject docJson = new JSONObject(docJsonRaw);
                JSONArray imgArray = docJson.getJSONArray("img");
                for (int i = 0; i < imgArray.length(); i++) {
                    String imageRef = imgArray.getString(i);
                    // Each "img" entry is a reference that resolveImagePath turns into a file path
                    // before the edited-version check.
                    String resolvedPath = FileUtils.resolveImagePath(imageRef);
                    // prefer the edited version of the image when it exists
                    if (new File(resolvedPath + "_edit").exists()) {
                        resolvedPath = resolvedPath + "_edit";
                    }
                    FileUtils.saveToAlbum(activity.mActivity, resolvedPath);
                }
                // Sent once per document, after all of its images, so a selection of three
                // documents gives three messages and three toasts.
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // No success message for a document that cannot be read; only the loading view goes.
            handler.post(activity::hiddenLoading);
        }
    }
}
