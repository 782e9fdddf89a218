/*
 * A wheel change listener whose onChanged ignores the old and new index.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import com.cncoderx.wheelview.WheelView;

public final class NoOpCallback implements WheelView.OnWheelChangedListener {
    @Override
    public void onChanged(WheelView view, int oldIndex, int newIndex) {
    }
}
