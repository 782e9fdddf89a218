/*
 * Routes a tap on the home screen's type list by the index of the bean at that position in
 * funcAdapter. Indexes 0 to 2 each log an event and open the camera through startCameraFormat with
 * their own code pair and title. Index 3 opens ZjzTypesActivity, and other indexes are ignored.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.module.zjz.ZjzTypesActivity;

public final class HomeV4TypeClickListener implements app.listener.ItemClickListener {
    public final HomeV4Activity activity;

    public HomeV4TypeClickListener(HomeV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        HomeV4Activity activity = this.activity;
        // The bean comes from funcAdapter, not from the adapter argument.
        int index = ((HomeV4Bean) activity.funcAdapter.getItem(position)).index;
        if (index == 0) {
            PaySEventUtils.onEvent("HOME_Custom_normal");
            activity.startCameraFormat(6, 17, activity.getString(R.string.camera_type_2), "HOME_App_paper");
            return;
        }
        if (index == 1) {
            PaySEventUtils.onEvent("HOME_Custom_zjz");
            activity.startCameraFormat(3, 24, activity.getString(R.string.camera_type_1), "HOME_App_paper");
        } else if (index == 2) {
            PaySEventUtils.onEvent("HOME_Custom_txt");
            activity.startCameraFormat(1, 0, activity.getString(R.string.app_title_0_0), "HOME_App_paper");
        } else if (index == 3) {
            // Index 3 opens the type screen directly and logs no event.
            activity.startActivity(new Intent(activity, ZjzTypesActivity.class));
        }
    }
}
