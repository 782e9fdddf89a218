/*
 * Any change of the storage switch, on or off, opens this app's system details settings page and
 * shows a hint toast. isChecked is never read.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CompoundButton;

import app.document.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MoreSettingsActivity;

public final class StorageSettingsListener implements CompoundButton.OnCheckedChangeListener {
    public final MoreSettingsActivity activity;

    public StorageSettingsListener(MoreSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intent intent = new Intent();
        MoreSettingsActivity moreSettingsActivity = this.activity;
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" scheme URI with this app's package name targets this app's details page, and
        // request code 1001 tags the result returned to the activity.
        intent.setData(Uri.fromParts("package", moreSettingsActivity.getPackageName(), null));
        this.activity.startActivityForResult(intent, 1001);
        ToastUtils.show(this.activity, "请在设置中更改存储权限");
    }
}
