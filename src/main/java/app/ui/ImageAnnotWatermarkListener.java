/*
 * Adds a finished watermark to the page the pager is showing. The text, background width and x and
 * y position go unchanged to that AnnotPageView's addMark.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

public final class ImageAnnotWatermarkListener implements WatermarkHelper.WatermarkDoneListener {
    public final ImageAnnotActivity2 activity;

    public ImageAnnotWatermarkListener(ImageAnnotActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onWatermarkDone(String text, int bgWidth, float x, float y) {
        ((AnnotPageView) AdEventDispatcher.getCurrentView(activity.viewPager)).addMark(text, bgWidth, x, y);
    }
}
