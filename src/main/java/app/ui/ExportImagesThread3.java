/*
 * Background thread that saves every image of the selected documents to the album. Each entry of
 * the activity's pathList is read as a document file whose "img" array lists image paths. Each
 * resolved image is saved through FileUtils.saveToAlbum, and completion is signalled through the
 * handler.
 */
package app.ui;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.document.FileUtils;

public final class ExportImagesThread3 extends Thread {
    public final DocListV5Activity activity;
    public final Handler handler;

    public ExportImagesThread3(DocListV5Activity v5Activity, DocListSaveSuccessHandler docListSaveSuccessHandler) {
        activity = v5Activity;
        handler = docListSaveSuccessHandler;
    }

    @Override
    public final void run() {
        DocListV5Activity v5Activity = activity;

        try {
            for (String listPath : (ArrayList<String>) v5Activity.pathList) {
                JSONArray images = new JSONObject(FileUtils.readText(listPath)).getJSONArray("img");
                for (int i = 0; i < images.length(); i++) {
                    String path = FileUtils.resolvePath(images.getString(i));

                    // A sibling file with the "_edit" suffix is saved instead of the original. For
                    // a.jpg with a.jpg_edit present, a.jpg_edit is saved.
                    if (new File(path + "_edit").exists()) {
                        path = path + "_edit";
                    }

                    FileUtils.saveToAlbum(v5Activity.mActivity, path);
                }

                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
