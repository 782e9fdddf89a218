package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

public final class ImageAnnotWatermarkListener implements WatermarkHelper.WatermarkListener {
    public final ImageAnnotActivity2 activity;

    public ImageAnnotWatermarkListener(ImageAnnotActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onWatermarkAdded(String text, int bgWidth, float x, float y) {
        ((AnnotPageView) ViewPagerHelper.getCurrentView(activity.viewPager)).addWatermark(text, bgWidth, x, y);
    }
}
