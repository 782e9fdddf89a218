package app.ui;

import android.os.Handler;
import android.os.Message;

import app.document.FileUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merge selected lists into a new list (type 2) - thread.
 *
 * <p>IMMUTABLE - final fields only.
 */
public final class ImageListSaveThread extends Thread {

    /**
     * Each entry is expected to be a JSONObject with a "path" key naming a list file whose "img"
     * array holds image names.
     */
    public final List items;
    public final boolean deleteOriginal;
    public final String listName;
    public final Handler callback;

    public ImageListSaveThread(List items, boolean deleteOriginal, String listName, LoadingHandler2 callback) {
        this.items = items;
        this.deleteOriginal = deleteOriginal;
        this.listName = listName;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject listObj = new JSONObject();
            JSONArray outArr = new JSONArray();
            for (JSONObject item : (List<JSONObject>) items) {
                String itemPath = item.getString("path");
                // A missing key or unparsable list file throws JSONException, which ends the whole
                // merge; no list is written and the message carries no path.
                JSONObject sourceList = new JSONObject(FileUtils.readFileText(itemPath));
                JSONArray inArr = sourceList.getJSONArray("img");
                for (int i = 0; i < inArr.length(); i++) {
                    String img = inArr.getString(i);
                    String imgPath = FileUtils.getImagePath(img);
                    // Each image is copied under a freshly generated name, so the merged list
                    // shares no image files with its sources.
                    String toImg = FileUtils.generateImageName();
                    String toPath = FileUtils.getImagePath(toImg);
                    FileUtils.copyFile(imgPath, toPath);
                    String editPath = imgPath + "_edit";
                    // The edited copy is optional and keeps the "_edit" suffix after the new name.
                    if (new File(editPath).exists()) {
                        FileUtils.copyFile(editPath, toPath + "_edit");
                    }
                    outArr.put(toImg);
                }
            }
            listObj.put("img", outArr);
            listObj.put("text", new JSONObject());
            listObj.put("date_create", System.currentTimeMillis());
            listObj.put("type", 2);
            String listPath = FileUtils.getListPath(listName);
            FileUtils.writeFile(listPath, listObj.toString());
            // The source list files are deleted only after the merged list is written; the
            // source images stay on disk. A source with the merged list's own path is kept.
            if (deleteOriginal) {
                for (JSONObject item : (List<JSONObject>) items) {
                    String itemPath = item.getString("path");
                    if (!new File(itemPath).equals(new File(listPath))) {
                        FileUtils.deleteFile(itemPath);
                    }
                }
            }
            // The callback receives the written list path in obj, and only on success.
            Message msg = new Message();
            msg.obj = listPath;
            callback.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            // A message without a path only hides the loading view.
            callback.sendEmptyMessage(0);
        }
    }
}
