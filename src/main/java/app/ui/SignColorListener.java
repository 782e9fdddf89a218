/*
 * Applies a colour chosen in the popup to the signature screen: the preview swatch's background,
 * the activity's penColor, and the draw view's paint settings. It then redraws.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MakeSignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;

import com.document.cam.scanner.imagetotext.R;

import top.defaults.colorpicker.ColorPickerPopup;

public final class SignColorListener extends ColorPickerPopup.ColorPickerObserver {
    private final MakeSignActivity activity;

    public SignColorListener(MakeSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(int color) {
        MakeSignActivity activity = this.activity;
        activity.findViewById(R.id.uk).setBackgroundColor(color);
        activity.penColor = color;
        AnnotDrawView drawView = activity.drawView;
        // Width and pen mode are copied along with the colour so the draw view's paint fields
        // match the activity, and invalidate shows the change at once.
        float strokeWidth = activity.getStrokeWidth();
        boolean penMode = activity.isPenMode;
        drawView.paintColor = color;
        drawView.paintWidth = strokeWidth;
        drawView.isPenMode = penMode;
        drawView.invalidate();
    }
}
