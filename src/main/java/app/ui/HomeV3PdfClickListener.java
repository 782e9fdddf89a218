/*
 * Handles taps on HomeV3Activity's function list for its PDF section. The tapped item's index
 * field, read through activity.funcAdapter, picks a camera mode or opens PdfV2Activity. Cases 0 to
 * 2 call startCameraFormat with two fixed integer codes, a title string and an event name, and
 * cases 1 and 2 log their own event first. Any other index does nothing.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV3Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;

import app.listener.ItemClickListener;

public final class HomeV3PdfClickListener implements ItemClickListener {
    public final HomeV3Activity activity;

    public HomeV3PdfClickListener(HomeV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The item comes from activity.funcAdapter, not from the adapter argument, so position
        // must index that adapter's list.
        HomeV3Bean bean = (HomeV3Bean) activity.funcAdapter.getItem(position);
        switch (bean.index) {
            case 0:
                // Unlike cases 1 and 2, case 0 logs no event here, and it passes
                // "HOME_App_pic2pdf" where they pass "HOME_App_paper".
                activity.startCameraFormat(
                        2,
                        11,
                        activity.getString(R.string.app_title_2_0),
                        "HOME_App_pic2pdf"
                );
                break;
            case 1:
                PaySEventUtils.onEvent("HOME_Custom_word");
                activity.startCameraFormat(
                        11,
                        23,
                        activity.getString(R.string.doc_img_word),
                        "HOME_App_paper"
                );
                break;
            case 2:
                PaySEventUtils.onEvent("HOME_Custom_sj");
                activity.startCameraFormat(
                        8,
                        20,
                        activity.getString(R.string.camera_type_55),
                        "HOME_App_paper"
                );
                break;
            case 3:
                Intent pdfIntent = new Intent(activity, PdfV2Activity.class);
                // The only extra is showBack set to true; this case opens its screen with a plain
                // Intent rather than through startCameraFormat.
                pdfIntent.putExtra("showBack", true);
                activity.startActivity(pdfIntent);
                break;
        }
    }
}
