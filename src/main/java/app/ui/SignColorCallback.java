/*
 * Passes each colour value from the colour picker callback straight to the signing page's
 * applyColor.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;

public final class SignColorCallback extends top.defaults.colorpicker.OooO0O0_2.OooO0O0_3 {
    public final SignPageActivity activity;

    public SignColorCallback(SignPageActivity signPageActivity) {
        this.activity = signPageActivity;
    }

    @Override
    public final void OooO0O0(int i) {
        this.activity.applyColor(i);
    }
}
