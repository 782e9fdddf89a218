/*
 * Passes each int that the color picker reports through OooO0O0 straight to the annotation
 * activity's applyColor, unchanged and unchecked.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity;

public final class ImageAnnotColorListener extends top.defaults.colorpicker.OooO0O0_2.OooO0O0_3 {
    public final ImageAnnotActivity activity;

    public ImageAnnotColorListener(ImageAnnotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void OooO0O0(int color) {
        this.activity.applyColor(color);
    }
}
