/*
 * Gates a switch behind VIP status on three screens, chosen by mode: 0 for
 * ImageCountPreviewActivity, 1 for ImageListOne and any other value for ImageTransPreviewActivity.
 * In mode 0 and the default mode, a non-VIP user who turns the switch on is sent to the VIP screen
 * and the switch is turned back off. Mode 1 shows the VIP dialog and unchecks the switch whatever
 * the user's status or the new state.
 */
package app.ui;

import android.widget.CompoundButton;
import android.widget.Switch;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

public final class VipSwitchListener2 implements CompoundButton.OnCheckedChangeListener {
    /**
     * Mode decides which activity type the held BaseActivity is cast to. A mode that does not
     * match the activity throws ClassCastException on the first change.
     */
    private final int mode;
    private final BaseActivity activity;
    private final Switch switchView;

    public VipSwitchListener2(BaseActivity activity, Switch switchView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                ImageCountPreviewActivity imageCountPreviewActivity = (ImageCountPreviewActivity) activity;
                int i = ImageCountPreviewActivity.DEFAULT_FLAG;
                imageCountPreviewActivity.getClass();
                if (!UserResultData.isVip() && isChecked) {
                    imageCountPreviewActivity.startVipActivity();
                    // setChecked(false) fires this listener again with isChecked false. That call
                    // fails the check and does nothing further.
                    switchView.setChecked(false);
                }
                return;
            }
            case 1: {
                ImageListOne imageListOne = (ImageListOne) activity;
                int i = ImageListOne.DEFAULT_CODE;
                imageListOne.showVipDialog("VIP_FROM_CLOSE_AD", imageListOne.getString(R.string.close_vip_msg));
                switchView.setChecked(false);
                return;
            }
            default: {
                ImageTransPreviewActivity imageTransPreviewActivity = (ImageTransPreviewActivity) activity;
                int i = ImageTransPreviewActivity.defaultFlag;
                imageTransPreviewActivity.getClass();
                if (!UserResultData.isVip() && isChecked) {
                    imageTransPreviewActivity.startVipActivity();
                    switchView.setChecked(false);
                }
            }
        }
    }
}
