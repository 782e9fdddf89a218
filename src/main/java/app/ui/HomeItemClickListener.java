package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.listener.ItemClickListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Maps the tapped function tile to a camera mode.
 */
public final class HomeItemClickListener implements ItemClickListener {
    public final DocListV4Activity activity;

    public HomeItemClickListener(DocListV4Activity docListV4Activity) {
        this.activity = docListV4Activity;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
        // The mode comes from the bean's index, not the list position: 0 gives 11, 1 and 2 give 2,
        // 3 and 4 give 6. Any other index does nothing.
        int i2 = ((HomeV4Bean) this.activity.funcAdapter.getItem(i)).index;
        if (i2 == 0) {
            this.activity.openCameraSimple(11);
        } else if (i2 == 1) {
            this.activity.openCameraSimple(2);
        } else if (i2 == 2) {
            this.activity.openCameraSimple(2);
        } else if (i2 == 3) {
            this.activity.openCameraSimple(6);
        } else if (i2 != 4) {
        } else {
            this.activity.openCameraSimple(6);
        }
    }
}
