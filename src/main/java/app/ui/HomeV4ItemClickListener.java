/*
 * Routes a tap on the home screen's function grid by the index field of the tapped bean. Indexes 0
 * to 2 open the camera through startCameraFormat with a fixed pair of codes, a title string and an
 * event name, and 1 and 2 also log their own event first. Index 3 opens PdfV2Activity with
 * showBack set to true. Any other index does nothing.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;

public final class HomeV4ItemClickListener implements app.listener.ItemClickListener {
    public final HomeV4Activity activity;

    public HomeV4ItemClickListener(HomeV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        HomeV4Activity activity = this.activity;
        // The bean is looked up in funcAdapter, not in the adapter passed in, so position must
        // index funcAdapter's data.
        int index = ((HomeV4Bean) activity.funcAdapter.getItem(position)).index;
        // Index 0 logs no separate event here, unlike indexes 1 and 2.
        if (index == 0) {
            activity.startCameraFormat(2, 11, activity.getString(R.string.app_title_2_0), "HOME_App_pic2pdf");
            return;
        }
        if (index == 1) {
            PaySEventUtils.onEvent("HOME_Custom_word");
            activity.startCameraFormat(11, 23, activity.getString(R.string.doc_img_word), "HOME_App_paper");
        } else if (index == 2) {
            PaySEventUtils.onEvent("HOME_Custom_sj");
            activity.startCameraFormat(8, 20, activity.getString(R.string.camera_type_55), "HOME_App_paper");
        } else {
            if (index != 3) {
                return;
            }
            Intent intent = new Intent(activity, PdfV2Activity.class);
            intent.putExtra("showBack", true);
            activity.startActivity(intent);
        }
    }
}
