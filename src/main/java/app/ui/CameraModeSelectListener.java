/*
 * Applies a choice from the camera's selection dialog. It clears the activity's dialog reference,
 * stores the chosen index as rotationLock, shows the matching icon on the h1 button, and turns the
 * controls for modes 1 and 2.
 */
package app.ui;

import android.widget.ImageButton;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHD;

import com.document.cam.scanner.imagetotext.R;

public final class CameraModeSelectListener implements DialogHD.OnSelectListener {
    public final int[] icons;
    public final CameraActivity activity;

    public CameraModeSelectListener(CameraActivity activity, int[] icons) {
        this.activity = activity;
        this.icons = icons;
    }

    @Override
    public final void onSelect(int index) {
        CameraActivity activity = this.activity;
        activity.dialog = null;
        // A negative index keeps the old rotationLock and icon, but the dialog reference above is
        // still cleared.
        if (index < 0) {
            return;
        }
        activity.rotationLock = index;

        ((ImageButton) activity.findViewById(R.id.h1)).setImageResource(this.icons[activity.rotationLock]);
        int mode = activity.rotationLock;
        if (mode == 1) {
            activity.rotateControls(90);
        } else if (mode == 2) {
            activity.rotateControls(0);
        }
    }
}
