/*
 * Forwards each color chosen in the picker's OooO0O0 callback straight to the sign activity's
 * applyColor, keeping no state besides that activity.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;

public final class ColorPickListener extends top.defaults.colorpicker.OooO0O0_2.OooO0O0_3 {
		public final SignActivity activity;
		public ColorPickListener(SignActivity activity){
			this.activity=activity;
		}
		@Override
		public void OooO0O0(int color) {
			final SignActivity signActivity = activity;
			signActivity.applyColor(color);
		}
	}
