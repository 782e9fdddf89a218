/*
 * Confirm listener that resets the current image's filter in the open list's JSON and writes the
 * JSON back to disk. Once it is saved, the current image is edited again.
 */
package app.ui;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;

import com.obmeren.publicklib.dialog.DialogCheck;

import org.json.JSONException;
import org.json.JSONObject;

public final class FilterResetListener implements DialogCheck.CheckResultListener {
    public final ImageListTwo activity;

    public FilterResetListener(ImageListTwo imageListTwo) {
        this.activity = imageListTwo;
    }

    @Override
    public final void onDone() {
        ImageListTwo imageListTwo = this.activity;
        try {
            // The image name is the "img" entry at the pager's current position. A missing "img"
            // array or a bad index throws JSONException, which is caught below and stops the whole
            // reset.
            String imageName = imageListTwo.jsonData.getJSONArray("img").getString(imageListTwo.viewPager.getCurrentItem());
            JSONObject jsonData = imageListTwo.jsonData;
            String listPath = imageListTwo.openListPath;
            try {
                // Clears "img_change" to an empty object and saves. A failure here is only logged,
                // and the filter reset still goes ahead.
                jsonData.put("img_change", new JSONObject());
                FileUtils.writeFile(listPath, jsonData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Builds the filter map from a clone of the existing "filter" object, or from an empty
            // one if there is none, then stores -1 under the image name.
            JSONObject cloneJson = imageListTwo.jsonData.has("filter") ? FileUtils.cloneJson(imageListTwo.jsonData.getJSONObject("filter")) : new JSONObject();
            cloneJson.put(imageName, -1);
            imageListTwo.jsonData.put("filter", cloneJson);
            FileUtils.writeFile(imageListTwo.openListPath, imageListTwo.jsonData.toString());
            // Runs only after the second write, so the editor sees the saved filter value.
            ImageListTwo.editCurrentImage(imageListTwo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCancle() {
    }
}
