/*
 * Reacts to a filter pick in ImagePintuActivity by closing the popup. For a new index it shows
 * loading and starts ImageCropThread, which reports back through InitDataHandler.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;

import com.huantansheng.easyphotos.ui.adapter.FilterAdapter;

/**
 * 滤镜选择监听器
 */
public final class FilterSelectListener implements FilterAdapter.OooO00o_2 {

    public final ImagePintuActivity activity;

    public FilterSelectListener(ImagePintuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OooO00o(int index) {
        activity.filterPopup.dismiss();
        // Picking the filter that is already active only closes the popup, and no reload starts.
        if (activity.filterIndex == index) {
            return;
        }
        activity.filterIndex = index;
        activity.showLoading();
        InitDataHandler handler = new InitDataHandler(activity);
        new ImageCropThread(activity, index, handler).start();
    }
}
