/*
 * Merges several documents into one. For each list entry it reads the document JSON at the entry's
 * "path", copies every page image under a new image name and collects the new names. The merged
 * JSON holds those names, an empty text object and type 2, and is written under the name typed in
 * the dialog. Sources may then be deleted, and the new document is opened in ImageListOne via the
 * shared app parameter map.
 */
package app.ui;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.document.FileUtils;

public final class SaveJsonCallback implements DialogInputMore.InputsListener {
    public final HomeV2Activity activity;
    public final DialogInputMore dialog;
    /**
     * Entries must be JSONObjects with a "path" string; the iterator casts each one, so any other
     * type throws ClassCastException, which the JSONException handler does not catch.
     */
    public final List list;
    /**
     * When true, each source document is deleted after the merged one has been written.
     */
    public final boolean deleteOriginal;

    public SaveJsonCallback(HomeV2Activity activity, DialogInputMore dialog, List list, boolean deleteOriginal) {
        this.activity = activity;
        this.dialog = dialog;
        this.list = list;
        this.deleteOriginal = deleteOriginal;
    }

    // Copies the pages of the given docs into a new doc with the entered name and opens it
    @Override
    public final void onInputsConfirmed(ArrayList valuesList) {
        String name = (String) valuesList.get(0);
        // The dialog is closed before any file work starts, so it is already gone if a
        // JSONException stops the merge.
        dialog.dismiss();
        List items = list;
        try {
            JSONObject newDocJson = new JSONObject();
            JSONArray imgArray = new JSONArray();
            List<String> sourcePaths = new ArrayList<>();
            Iterator<JSONObject> itemIterator = items.iterator();
            // Works as a plain hasNext loop, taking the entries in list order.
            while (true) {
                if (!itemIterator.hasNext()) {
                    break;
                }
                JSONObject item = itemIterator.next();
                String sourcePath = item.getString("path");
                String sourceJsonRaw = FileUtils.readJson(sourcePath);
                JSONObject sourceJson = new JSONObject(sourceJsonRaw);
                JSONArray sourceImgArray = sourceJson.getJSONArray("img");
                // Page order is kept: for example, documents with 2 and 3 pages give an img array
                // of 5 new names, the first document's pages first.
                for (int i = 0; i < sourceImgArray.length(); i++) {
                    String imageRef = sourceImgArray.getString(i);
                    String sourceImgPath = FileUtils.resolveImagePath(imageRef);
                    String newImageRef = FileUtils.newImageName();
                    // Each page is copied to a new file, so the merged document refers only to new
                    // images and not to the source documents' image files.
                    FileUtils.copyFile(sourceImgPath, FileUtils.resolveImagePath(newImageRef));
                    imgArray.put(newImageRef);
                }
                // Sources are deleted only after the new document has been written.
                sourcePaths.add(sourcePath);
            }
            // A JSONException before this point leaves the copied files as they are, deletes no
            // source, and no document is written.
            newDocJson.put("img", imgArray);
            newDocJson.put("text", new JSONObject());
            newDocJson.put("type", 2);
            // The name is used exactly as typed, with no trimming or check in this method.
            String savePath = FileUtils.createDocJsonPath(name);
            FileUtils.writeFile(savePath, newDocJson.toString());
            // A source with the new document's own path is kept.
            if (deleteOriginal) {
                for (String sourcePath : sourcePaths) {
                    // File.equals compares abstract pathnames rather than resolved files, so two
                    // different spellings of the same path count as different.
                    if (!new File(sourcePath).equals(new File(savePath))) {
                        FileUtils.deleteDoc(sourcePath);
                    }
                }
            }
            // getAppParams and the Intent use the static HomeV2Activity.instance, while
            // startActivity is called on the stored activity; both map entries are set before the
            // screen starts.
            MainActivity.getAppParams(HomeV2Activity.instance).put("open_list_path", savePath);
            MainActivity.getAppParams(HomeV2Activity.instance).put("from_camera", 1);
            Intent intent = new Intent(HomeV2Activity.instance, ImageListOne.class);
            activity.startActivity(intent);
            activity.setEditMode(false);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
