/*
 * Merges the selected documents into one new document named by the user. Each source's JSON is
 * read, every image listed under "img" is copied to a freshly generated image name, and the new
 * names are collected in source order into a new document of type 2 with an empty "text" object.
 * After it is written, the sources are deleted if deleteAfter is set, the new path is stored as
 * "open_list_path" with "from_camera" set to 1, ImageListOne is opened and edit mode is turned
 * off.
 */
package app.ui;

import android.content.Intent;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DocListSaveCallback implements DialogInputMore.InputConfirmListener {
    public final DocListV4Activity activity;
    public final DialogInputMore dialog;
    public final List list;
    public final boolean deleteAfter;

    public DocListSaveCallback(DocListV4Activity targetActivity, DialogInputMore dialog, List selectedList, boolean deleteAfterMerge) {
        this.activity = targetActivity;
        this.dialog = dialog;
        this.list = selectedList;
        this.deleteAfter = deleteAfterMerge;
    }

    @Override
    public final void onInputsConfirmed(ArrayList inputs) {
        // Only the first input is used, as the document name; the dialog is closed before any file
        // work starts.
        String name = (String) inputs.get(0);
        dialog.dismiss();
        List docs = list;

        DocListV4Activity activity = this.activity;
        try {
            JSONObject json = new JSONObject();
            JSONArray imgList = new JSONArray();
            Iterator iterator = docs.iterator();
            ArrayList<String> mergedPaths = new ArrayList<>();

            while(iterator.hasNext()) {
                // Each selected entry is cast to a JSONObject and must carry a "path" key.
                JSONObject docResource = (JSONObject)iterator.next();
                String docPath = docResource.getString("path");
                JSONObject doc = new JSONObject(FileUtils.readFile(docPath));
                JSONArray imgs = doc.getJSONArray("img");

                for(int i = 0; i < imgs.length(); ++i) {
                    String path = FileUtils.getImagePath(imgs.getString(i));
                    // Images are copied under new names rather than shared, so deleting a source
                    // document leaves the merged document's pictures in place; OCR text is not
                    // carried over because "text" starts empty.
                    String newPath = FileUtils.newImageName();
                    FileUtils.copyFile(path, FileUtils.getImagePath(newPath));
                    imgList.put(newPath);
                }

                // A source document is deleted only after the merged document has been written.
                if (deleteAfter) {
                    mergedPaths.add(docPath);
                }
            }

            json.put("img", imgList);
            json.put("text", new JSONObject());
            json.put("type", 2);
            String newDocPath = FileUtils.getDocPath(name);
            FileUtils.writeFile(newDocPath, json.toString());
            // Deletion runs only after writeFile, and the list is empty unless deleteAfter was
            // set.
            for (String mergedPath : mergedPaths) {
                // A source saved over by the merged document keeps the merged content.
                if (!new File(mergedPath).equals(new File(newDocPath))) {
                    FileUtils.deleteDoc(mergedPath);
                }
            }
            // The parameters and the intent use the static DocListV4Activity.instance as context,
            // while startActivity and setEditMode are called on this.activity.
            MainActivity.getAppParams(DocListV4Activity.instance).put("open_list_path", newDocPath);

            MainActivity.getAppParams(DocListV4Activity.instance).put("from_camera", 1);
            activity.startActivity(new Intent(DocListV4Activity.instance, ImageListOne.class));
            activity.setEditMode(false);
        } catch (JSONException e) {
            // If the exception comes before writeFile, no merged document is written and no source
            // is deleted, although images copied so far remain on disk.
            e.printStackTrace();
        }
    }
}
