/*
 * Finishes the camera activity when the check dialog reports done; a cancel does nothing, so the
 * activity stays open.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

public final class ParamsResponseCallback implements DialogCheck.CheckResultListener {
    public final CameraActivity activity;

    public ParamsResponseCallback(CameraActivity targetActivity) {
        this.activity = targetActivity;
    }

    @Override
    public final void onDone() {
        this.activity.finish();
    }

    @Override
    public final void onCancle() {
    }
}
