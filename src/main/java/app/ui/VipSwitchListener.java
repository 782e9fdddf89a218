/*
 * Switch listener that sets autoClipEnabled on the activity to the inverse of the switch state.
 * Mode 0 targets ImageClipBlackActivity and any other mode targets ImageToTextActivity. When a
 * user who is not VIP turns the switch on, it opens the VIP screen and turns the switch back off.
 */
package app.ui;

import android.widget.CompoundButton;
import android.widget.Switch;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;

import com.obmeren.publicklib.model.UserResultData;

public final class VipSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final BaseActivity activity;
    public final Switch switchView;

    public VipSwitchListener(BaseActivity activity, Switch switchView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                // The activity must match the mode, or the cast throws ClassCastException.
                ImageClipBlackActivity activityExcel = (ImageClipBlackActivity) this.activity;
                // This is set before the VIP check. For a non-VIP user, turning the switch on sets
                // it to false; setChecked(false) then calls this listener again with false, which
                // sets it back to true.
                activityExcel.autoClipEnabled = !isChecked;
                if (!UserResultData.isVip() && isChecked) {
                    activityExcel.startVipActivity();
                    switchView.setChecked(false);
                }
                break;
            default:
                ImageToTextActivity activity = (ImageToTextActivity) this.activity;
                activity.autoClipEnabled = !isChecked;
                if (!UserResultData.isVip() && isChecked) {
                    activity.startVipActivity();
                    switchView.setChecked(false);
                }
                break;
        }
    }
}
