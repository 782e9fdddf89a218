/*
 * Applies a resolution chosen in the HD dialog: it clears the activity's dialog reference, stores
 * the index under a key for the front or back camera, and restarts the camera with the matching
 * preview size.
 */
package app.ui;

import android.util.Size;

import app.document.AppUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHD;

public final class HdSizeSelectListener implements DialogHD.OnSelectListener {
    public final CameraActivity activity;

    public HdSizeSelectListener(CameraActivity targetActivity) {
        this.activity = targetActivity;
    }

    @Override
    public final void onSelect(int index) {
        CameraActivity activity = this.activity;
        // Cleared before the index check, so the reference is dropped even when the dialog returns
        // a negative index for no choice.
        activity.dialog = null;
        if (index < 0) {
            return;
        }
        if (activity.frontCamera) {
            // Front and back camera choices are kept under separate keys.
            app.document.SettingsStore.saveIntAndTrackAd(activity, index, "camera_hd_front");
        } else {
            app.document.SettingsStore.saveIntAndTrackAd(activity, index, "camera_hd");
        }

        // index must be a valid position in previewSizes; setting previewIndex also makes
        // CameraSizeCallback's retry sequence continue from this size.
        Size size = (Size)activity.previewSizes.get(index);
        activity.minPreviewSize = Math.min(size.getWidth(), size.getHeight());
        activity.previewIndex = index;
        activity.startCamera();
    }
}
