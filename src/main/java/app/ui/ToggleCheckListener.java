/*
 * Handles a settings switch, chosen by type. Type 0 toggles the highLight setting and reapplies
 * brightness; any other type passes closeAdsSwitch to toggleCloseAds. isChecked is not read.
 */
package app.ui;

import android.widget.CompoundButton;

import app.display.BrightnessHelper;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
		public final int type;
		public final MyActivity activity;
		public ToggleCheckListener(MyActivity activity,int type){
			this.type=type;
			this.activity=activity;
		}
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			switch(type){
				case 0:
					activity.toggleSetting(0, "highLight");
					// 更新亮度
					MyActivity act =activity;
					// Brightness is applied to mActivity when showBack is false, and to this
					// activity otherwise.
					BrightnessHelper.applyBrightness((!activity.showBack?activity.mActivity:act));
					break;
				default:
					activity.toggleCloseAds(activity.closeAdsSwitch);
					break;
			}
		}
	}
