/*
 * Listener on the privacy policy switch in the settings screen: any change clears the stored
 * consent flag and finishes this activity together with those below it that share its affinity.
 */
package app.ui;

import android.widget.CompoundButton;

import app.document.SpUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MoreSettingsActivity;

/**
 * 隐私政策开关监听器：状态变化时把隐私同意标记置为 false 并关闭所有界面。
 */
public final class PolicyCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final MoreSettingsActivity activity;

    public PolicyCheckedListener(MoreSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // isChecked is not read, so switching on and switching off both clear consent.
        SpUtils.getInstance(activity).putBoolean("policy_agree", false);
        activity.finishAffinity();
    }
}
