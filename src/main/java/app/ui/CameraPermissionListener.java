/*
 * Reacts to any flip of the switch by opening the system app-details settings screen for this
 * package, then shows a toast pointing the user there. The switch's new state is ignored, so
 * checking and unchecking both do the same thing.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CompoundButton;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MoreSettingsActivity;

import app.document.ToastUtils;

public final class CameraPermissionListener implements CompoundButton.OnCheckedChangeListener {

    public final MoreSettingsActivity activity;

    public CameraPermissionListener(MoreSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        MoreSettingsActivity activity = this.activity;
        String packageName = activity.getPackageName();
        // The app-details settings action needs a "package:" URI to know which app's screen to
        // show.
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        // Request code 1001 comes back to the activity's result callback when the settings screen
        // closes.
        activity.startActivityForResult(intent, 1001);
        ToastUtils.showText(activity, "请在设置中更改相机权限");
    }
}
