/*
 * Receives the picker's outcome for the camera screen: a cancel is only logged, while a result
 * list is passed with its type and flag to the activity's setupResult together with its mActivity.
 */
package app.ui;

import app.log.AppLog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import java.util.ArrayList;

public final class CameraCaptureCallback extends app.picker.PickerCallback {
    public final CameraActivity activity;

    public CameraCaptureCallback(CameraActivity targetActivity) {
        super(0);
        this.activity = targetActivity;
    }

    @Override
    public final void onCancel() {
        AppLog.logObject("cancel --");
    }

    @Override
    public final void onResult(ArrayList data, int type, boolean flag) {
        // A null or empty list is ignored, so setupResult is only reached with at least one item.
        if (data != null && data.size() > 0) {
            CameraActivity activity = this.activity;
            activity.setupResult(activity.mActivity, data, type, flag);
        }
    }
}
