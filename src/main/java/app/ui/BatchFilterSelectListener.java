package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;

import com.huantansheng.easyphotos.ui.adapter.FilterAdapter;

/**
 * Filter pick on the batch edit screen: the popup closes, the filter becomes the current one and
 * is given to every selected page, whose thumbnails are redrawn with it.
 */
public final class BatchFilterSelectListener implements FilterAdapter.OooO00o_2 {
    public final BatchEditActivity activity;

    public BatchFilterSelectListener(BatchEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OooO00o(int index) {
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
        activity.selectedFilter = index;
        for (BatchImageBean bean : activity.adapter.getSelectedImages()) {
            bean.filterMode = index;
        }
        activity.adapter.notifyDataSetChanged();
    }
}
