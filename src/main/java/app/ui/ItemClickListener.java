/*
 * Click listener for the feature list on DocListV4Activity. The clicked row's index field, not its
 * adapter position, decides which mode openCameraSimple receives.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 功能条目的点击处理：按条目 index 以对应模式调用 openCameraSimple。
 */
public final class ItemClickListener implements app.listener.ItemClickListener {

    public final DocListV4Activity activity;

    public ItemClickListener(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                                  @NonNull View view, int position) {
        HomeV4Bean item = activity.funcAdapter.getItem(position);
        // Indexes 0 and 1 share mode 8 and index 2 uses mode 2; any other index does nothing.
        switch (item.index) {
            case 0:
            case 1:
                activity.openCameraSimple(8);
                break;
            case 2:
                activity.openCameraSimple(2);
                break;
        }
    }
}
