/*
 * Saves the switch's state under the key "custom_service_enabled" in the activity's settings
 * store. It then shows a toast whose text depends on whether the switch was turned on or off.
 */
package app.ui;

import android.widget.CompoundButton;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MoreSettingsActivity;

import app.document.ToastUtils;

public final class CustomServiceToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final MoreSettingsActivity activity;

    public CustomServiceToggleListener(MoreSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        MoreSettingsActivity activity = this.activity;
        activity.settingsStore.commitBoolean("custom_service_enabled", isChecked);
        String text;
        // Checked picks the "enabled" message and unchecked picks the "disabled" one.
        if (isChecked) {
            text = "个性化服务已开启";
        } else {
            text = "个性化服务已关闭";
        }
        ToastUtils.showText(activity, text);
    }
}
