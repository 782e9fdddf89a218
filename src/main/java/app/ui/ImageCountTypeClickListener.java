/*
 * Handles a tap on a counting-type item. It reads the tapped bean's type, logs an analytics event,
 * and stores the type in the shared app params under "count_type" before opening the camera.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.listener.ItemClickListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountSelectTypeActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageCountTypeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.me.maccount.PaySEventUtils;

public final class ImageCountTypeClickListener implements ItemClickListener {

    public final ImageCountSelectTypeActivity activity;

    public ImageCountTypeClickListener(ImageCountSelectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The position is looked up in the activity's typeAdapter, not in the adapter passed to
        // this method.
        ImageCountTypeBean bean = (ImageCountTypeBean) activity.typeAdapter.getItem(position);
        String type = bean.type;
        PaySEventUtils.onEvent("HOME_Custom_count");

        MainActivity.getAppParams(activity).put("count_type", type);
        // The type is already in the shared params by the time openCamera runs.
        activity.openCamera(2, 270);
    }
}
