/*
 * Handles the confirm dialog on the image list: cancelling does nothing, while confirming saves
 * the clip list and then opens the single-image clip screen for a result.
 */
package app.ui;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

public final class ClipDialogListener implements DialogCheck.CheckResultListener {

    public final ImageListActivity activity;

    public ClipDialogListener(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancle() {

    }

    @Override
    public final void onDone() {

        final ImageListActivity mActivity = this.activity;
        mActivity.saveClipList();
        Intent intent = new Intent(mActivity, ImageClipOneActivity.class);
        // The extra is set to false, and 111 is the request code the result carries when it
        // returns to this activity's result handler.
        intent.putExtra("go_image_list", false);
        mActivity.startActivityForResult(intent, 111);
    }
}
