/*
 * Applies the text, size and position chosen in DialogInk as the PDF preview's watermark and
 * redraws the page list.
 */
package app.ui;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInk;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WaterMarkInfo;

public final class InkWatermarkListener implements DialogInk.InkDoneListener {

    public final PDFPreviewRecycleActivity activity;

    public InkWatermarkListener(PDFPreviewRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInkDone(String text, int size, float x, float y) {
        // Empty or null text clears the watermark. Otherwise size, x and y are stored along with
        // the text.
        if (TextUtils.isEmpty(text)) {
            activity.waterMarkInfo = null;
        } else {
            activity.waterMarkInfo = new WaterMarkInfo(text, size, x, y);
        }
        // The adapter keeps its own reference, so it is updated before notifyDataSetChanged
        // rebinds every item.
        activity.adapter.waterMarkInfo = activity.waterMarkInfo;
        activity.adapter.notifyDataSetChanged();
    }
}
