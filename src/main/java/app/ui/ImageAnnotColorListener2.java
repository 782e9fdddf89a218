/*
 * Passes each int that the color picker reports through OooO0O0 straight to the second annotation
 * activity's applyAnnotColor, unchanged and unchecked.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity2;

public final class ImageAnnotColorListener2 extends top.defaults.colorpicker.OooO0O0_2.OooO0O0_3 {
    public final ImageAnnotActivity2 activity;

    public ImageAnnotColorListener2(ImageAnnotActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void OooO0O0(int color) {
        this.activity.applyAnnotColor(color);
    }
}
