/*
 * Merges the selected documents into one new list file in the activity's current folder, named by
 * the dialog input, then opens that list. For each document it reads the JSON list at its "path",
 * copies every image in its "img" array to a freshly generated name, and collects the new names in
 * order. The merged list gets those names, an empty "text" object and type 2. Originals are then
 * optionally deleted and the new list path is put into the app params for ImageListOne. The
 * activity's loading flag is cleared and its list reloaded both on success and on JSON failure.
 */
package app.ui;

import android.content.Intent;
import android.widget.Toast;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreCardBagActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Input listener for saving selected docs as a list, with delete original option.
 *
 * <p>IMMUTABLE - final fields only.
 */
public final class CardBagSaveListListener implements DialogInputMore.InputConfirmListener {

    public final DocListMoreCardBagActivity activity;
    public final DialogInputMore dialog;
    public final List docs;
    public final boolean deleteOriginal;

    public CardBagSaveListListener(DocListMoreCardBagActivity activity, DialogInputMore dialog, List docs, boolean deleteOriginal) {
        this.activity = activity;
        this.dialog = dialog;
        this.docs = docs;
        this.deleteOriginal = deleteOriginal;
    }

    @Override
    public void onInputsConfirmed(ArrayList inputStr) {
        // Only the first input is used, and it is not checked for emptiness here, so it becomes
        // the file name as given.
        String inputName = (String) inputStr.get(0);
        // The dialog is closed before any copying, so it is gone even when the save fails.
        dialog.dismiss();
        try {
            JSONObject listObj = new JSONObject();
            JSONArray outArr = new JSONArray();
            ArrayList<String> sourcePaths = new ArrayList<>();
            Iterator iterator = docs.iterator();
            while (iterator.hasNext()) {
                JSONObject item = (JSONObject) iterator.next();
                // Each doc must hold a "path" to a JSON list with an "img" array; otherwise
                // JSONException stops the save and skips the launch.
                String itemPath = item.getString("path");
                JSONObject sourceList = new JSONObject(FileUtils.readFileText(itemPath));
                JSONArray inArr = sourceList.getJSONArray("img");
                int i = 0;
                // Images are copied, not moved: for docs with 3 and 2 images, outArr ends with 5
                // new names, the first doc's three first, and the source images stay in place.
                for (int count = inArr.length(); i < count; ++i) {
                    String img = inArr.getString(i);
                    String imgPath = FileUtils.getImagePath(img);
                    img = FileUtils.generateImageName();
                    String toPath = FileUtils.getImagePath(img);
                    FileUtils.copyFile(imgPath, toPath);
                    outArr.put(img);
                }
                // Source lists are deleted only after the new list is written.
                sourcePaths.add(itemPath);
            }
            listObj.put("img", outArr);
            listObj.put("text", new JSONObject());
            listObj.put("type", 2);
            // The input is joined to currentDir with a slash exactly as typed, with no trimming or
            // existence check.
            String listPath = activity.currentDir + "/" + inputName;
            FileUtils.writeFile(listPath, listObj.toString());
            if (deleteOriginal) {
                for (String sourcePath : sourcePaths) {
                    // A source saved over by the new list keeps the new content.
                    if (!new File(sourcePath).equals(new File(listPath))) {
                        FileUtils.deleteFile(sourcePath);
                    }
                }
            }
            // The path and the from_camera flag go into the shared app params rather than the
            // intent, and both are put before the activity starts.
            MainActivity.getAppParams(activity).put("open_list_path", listPath);
            MainActivity.getAppParams(activity).put("from_camera", 1);
            Intent intent = new Intent(activity, ImageListOne.class);
            activity.startActivity(intent);
            // Loading is cleared and the list reloaded.
            activity.setLoading(false);
            activity.reloadList();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.setLoading(false);
            activity.reloadList();
            Toast.makeText(activity, "Save failed", Toast.LENGTH_SHORT).show();
        }
    }
}
