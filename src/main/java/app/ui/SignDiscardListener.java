/*
 * Confirm listener that deletes one signature file and then refreshes the signing page's
 * thumbnails.
 */
package app.ui;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

public final class SignDiscardListener implements DialogCheck.CheckResultListener {
    public final SignPageActivity activity;
    public final String path;

    public SignDiscardListener(SignPageActivity signPageActivity, String path) {
        this.activity = signPageActivity;
        this.path = path;
    }

    @Override
    public final void onDone() {
        // Deletion runs first so the refreshed thumbnails no longer include the removed file.
        FileUtils.deleteFile(this.path);
        this.activity.refreshThumbnails();
    }

    @Override
    public final void onCancle() {
    }
}
