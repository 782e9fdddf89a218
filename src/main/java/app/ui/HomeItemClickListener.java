/*
 * Opens the camera from the home function grid. The tapped item's own index field, not its list
 * position, picks the value passed to openCameraSimple.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.listener.ItemClickListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class HomeItemClickListener implements ItemClickListener {
    public final DocListV4Activity activity;

    public HomeItemClickListener(DocListV4Activity docListV4Activity) {
        this.activity = docListV4Activity;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        // If position 0 holds an item whose index is 3, the camera opens with 6.
        int index = ((HomeV4Bean) this.activity.funcAdapter.getItem(position)).index;
        // Indexes 1 and 2 share one value, as do 3 and 4; any index outside 0 to 4 does nothing.
        if (index == 0) {
            this.activity.openCameraSimple(11);
        } else if (index == 1) {
            this.activity.openCameraSimple(2);
        } else if (index == 2) {
            this.activity.openCameraSimple(2);
        } else if (index == 3) {
            this.activity.openCameraSimple(6);
        } else if (index != 4) {
        } else {
            this.activity.openCameraSimple(6);
        }
    }
}
