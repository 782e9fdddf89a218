/*
 * Merges several saved documents into one new document when the name dialog is confirmed. Each
 * entry of pathList is a JSON object whose "path" names a document file holding an "img" array.
 * Each of those images is copied to a new path from createImagePath, and the new paths are
 * gathered in source order. The merged JSON is then written under a path built from the entered
 * name, and the sources are deleted if deleteOriginal is set. Finally ImageListOne is opened on
 * the result through the shared app params.
 */
package app.ui;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;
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

public final class DocListSaveDialogCallback implements DialogInputMore.InputsListener {
    public final DocListV5Activity activity;
    public final DialogInputMore dialog;
    public final List pathList;
    public final boolean deleteOriginal;

    public DocListSaveDialogCallback(DocListV5Activity activity, DialogInputMore dialog, List pathList, boolean deleteOriginal) {
        this.activity = activity;
        this.dialog = dialog;
        this.pathList = pathList;
        this.deleteOriginal = deleteOriginal;
    }

    @Override
    public final void onInputsConfirmed(ArrayList inputs) {
        // Only the first input is used, as the name passed to FileUtils.createListPath.
        String name = (String) inputs.get(0);
        dialog.dismiss();
        List paths = pathList;

        DocListV5Activity v5Activity = activity;

        JSONArray imgArray;
        JSONObject newProject;

        try {
            newProject = new JSONObject();
            imgArray = new JSONArray();
            List<String> toDelete = new ArrayList<>();

            Iterator iterator = paths.iterator();

            // Loops over the sources; the branch below runs once the iterator is exhausted, writes
            // the result and returns.
            while (true) {
                if (!iterator.hasNext()) {
                    newProject.put("img", imgArray);
                    newProject.put("text", new JSONObject());
                    newProject.put("type", 2);

                    // The list file is written only after all copies succeed. A JSONException
                    // leaves earlier copies in place but creates no document and deletes nothing.
                    String listPath = FileUtils.createListPath(name);
                    FileUtils.writeText(listPath, newProject.toString());
                    for (String delPath : toDelete) {
                        // A source saved over by the merged document keeps the merged content.
                        if (!new File(delPath).equals(new File(listPath))) {
                            FileUtils.deleteFile(delPath);
                        }
                    }

                    // The params are keyed on the static currentActivity, and the merged path is
                    // stored before ImageListOne starts.
                    MainActivity.getAppParams(DocListV5Activity.currentActivity).put("open_list_path", listPath);
                    MainActivity.getAppParams(DocListV5Activity.currentActivity).put("from_camera", 1);
                    v5Activity.startActivity(new Intent(DocListV5Activity.currentActivity, ImageListOne.class));
                    v5Activity.setEditMode(false);
                    return;
                }

                JSONObject project = (JSONObject) iterator.next();
                String path = project.getString("path");

                JSONArray array = new JSONObject(FileUtils.readText(path)).getJSONArray("img");

                for (int i = 0; i < array.length(); i++) {
                    String imgPath = FileUtils.resolvePath(array.getString(i));
                    // Each image is copied to a path from createImagePath rather than referenced.
                    // For sources holding 3 and 2 images, imgArray ends with 5 new paths in source
                    // order.
                    String newImgPath = FileUtils.createImagePath();
                    FileUtils.copyFile(imgPath, FileUtils.resolvePath(newImgPath));

                    // The unresolved path is stored, the same form the source "img" arrays hold,
                    // because both forms pass through resolvePath before use.
                    imgArray.put(newImgPath);
                }

                // A source file is deleted only after the merged document has been written.
                if (deleteOriginal) {
                    toDelete.add(path);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
