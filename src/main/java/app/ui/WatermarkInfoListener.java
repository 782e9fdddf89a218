/*
 * Takes the text, size and position produced by WatermarkHelper and applies them as the PDF
 * preview's watermark, redrawing all pages.
 */
package app.ui;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WaterMarkInfo;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper;

public final class WatermarkInfoListener implements WatermarkHelper.WatermarkDoneListener {

    public final PDFPreviewRecycleActivity activity;

    public WatermarkInfoListener(PDFPreviewRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWatermarkDone(String text, int size, float x, float y) {
        // Empty or null text removes the watermark instead of storing an empty one.
        if (TextUtils.isEmpty(text)) {
            activity.waterMarkInfo = null;
        } else {
            activity.waterMarkInfo = new WaterMarkInfo(text, size, x, y);
        }
        // The adapter holds its own reference, so it is set here before every item is rebound.
        activity.adapter.waterMarkInfo = activity.waterMarkInfo;
        activity.adapter.notifyDataSetChanged();
    }
}
