/*
 * Posted as a Runnable for the image list screen. It adjusts the screen and may open a follow-up
 * activity based on the document JSON. Theme colours are applied unless the channel is "v5". For
 * type 3 documents from the camera, the done button is relabelled. When the open document is the
 * camera file, a type 1 document goes to text or clip screens, and other types go to the stitching
 * screen.
 */
package app.ui;

import android.content.Intent;
import android.widget.Button;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;

import app.document.PackageInfoUtils;

import com.me.maccount.R;

import org.json.JSONArray;

public final class OpenNextPageTask implements Runnable {
    public final ImageListActivity activity;
    public final JSONArray pageArray;

    public OpenNextPageTask(ImageListActivity imageListActivity, JSONArray pageArray) {
        this.activity = imageListActivity;
        this.pageArray = pageArray;
    }

    @Override
    public final void run() {
        ImageListActivity imageListActivity = this.activity;
        imageListActivity.getClass();
        if (!PackageInfoUtils.getChannel(imageListActivity).equals("v5")) {
            imageListActivity.applyThemeColors();
        }
        try {
            // Any Throwable in this block is caught and ignored. A document without an integer
            // "type", for example, skips the button and navigation steps silently.
            if (imageListActivity.docJson.getInt("type") == 3 && imageListActivity.fromCamera) {
                ((Button) imageListActivity.findViewById(R.id.btn_done)).setText(R.string.str_next);
            }
            // Navigation happens only when the document path matches the activity's
            // cameraFilePath.
            if (imageListActivity.docPath.equals(imageListActivity.cameraFilePath)) {
                if (imageListActivity.docJson.getInt("type") == 1) {
                    // Choice by page count: more than one entry opens ImageToTextActivity, while
                    // one or none opens ImageClipBlackActivity. For example, a two-page array goes
                    // to ImageToTextActivity.
                    imageListActivity.startActivity(new Intent(imageListActivity, this.pageArray.length() > 1 ? ImageToTextActivity.class : ImageClipBlackActivity.class));
                } else if (imageListActivity.docJson.has("format_width") && imageListActivity.docJson.has("format_length")) {
                    imageListActivity.startActivity(new Intent(imageListActivity, ImagePintuActivity.class));
                }
            }
        } catch (Throwable th) {
        }
    }
}
