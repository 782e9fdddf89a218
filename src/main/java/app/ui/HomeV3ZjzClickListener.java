/*
 * Handles taps on HomeV3Activity's function list for a second section, choosing by the tapped
 * item's index field. Cases 0 to 2 each log their own event, then call startCameraFormat with two
 * fixed integer codes, a title string and the shared event name "HOME_App_paper". Case 3 opens
 * ZjzTypesActivity, and any other index does nothing.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV3Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.module.zjz.ZjzTypesActivity;

import app.listener.ItemClickListener;

public final class HomeV3ZjzClickListener implements ItemClickListener {
    public final HomeV3Activity activity;

    public HomeV3ZjzClickListener(HomeV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Reads the same activity.funcAdapter field as HomeV3PdfClickListener, so the same index 0
        // to 3 leads to different actions depending on which of the two listeners handles the tap.
        HomeV3Bean bean = (HomeV3Bean) activity.funcAdapter.getItem(position);
        switch (bean.index) {
            case 0:
                PaySEventUtils.onEvent("HOME_Custom_normal");
                activity.startCameraFormat(
                        6,
                        17,
                        activity.getString(R.string.camera_type_2),
                        "HOME_App_paper"
                );
                break;
            case 1:
                PaySEventUtils.onEvent("HOME_Custom_zjz");
                activity.startCameraFormat(
                        3,
                        24,
                        activity.getString(R.string.camera_type_1),
                        "HOME_App_paper"
                );
                break;
            case 2:
                PaySEventUtils.onEvent("HOME_Custom_txt");
                activity.startCameraFormat(
                        1,
                        0,
                        activity.getString(R.string.app_title_0_0),
                        "HOME_App_paper"
                );
                break;
            case 3:
                // Case 3 logs no event and starts its activity with a plain Intent that carries no
                // extras.
                activity.startActivity(new Intent(activity, ZjzTypesActivity.class));
                break;
        }
    }
}
