/*
 * Dispatches taps on the home function bar by the tapped bean's own index field, not by its
 * adapter position, so reordering items keeps each action tied to its bean. Each case starts a
 * screen, launches a tool, posts an EventBus message or calls an activity helper, then returns;
 * unknown indexes do nothing.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import app.document.EventBus;
import app.document.ToolLauncher;
import app.event.EventMessage;
import app.listener.ItemClickListener;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountSelectTypeActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeFunctionAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeFunctionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.module.zjz.ZjzTypesActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;

/**
 * Handle home function bar item clicks.
 *
 * <p>IMMUTABLE - final fields only.
 */
public final class HomeFunctionClickListener implements ItemClickListener {

    public final DocListV2Activity activity;
    public final HomeFunctionAdapter adapter;

    public HomeFunctionClickListener(DocListV2Activity activity, HomeFunctionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View view, int position) {
        // The item comes from the adapter given at construction, not from the adapter passed into
        // the callback.
        HomeFunctionBean item = (HomeFunctionBean) adapter.getItem(position);
        switch (item.index) {
            case 0:
                PaySEventUtils.onEvent("HOME_Button_camera");
                activity.startCamera(2, 0);
                return;
            case 1:
                // Cases 1 and 2 record their own index in pendingAction before launching.
                activity.pendingAction = 1;
                activity.openTxtApp();
                return;
            case 2:
                activity.pendingAction = 2;
                // The tool is launched from the static PubBaseMainActivity.activity rather than
                // this activity, with the title string, the numbers 4 and 12 and an event name
                // passed through as they are.
                ToolLauncher.launch(PubBaseMainActivity.activity,
                        activity.getString(R.string.app_title_1_2), 4, 12, "HOME_App_pic2excel");
                return;
            case 3:
                Intent intent = new Intent(activity, PdfV2Activity.class);
                intent.putExtra("showBack", true);
                activity.startActivity(intent);
                return;
            case 4:
                activity.startActivity(new Intent(activity, ZjzTypesActivity.class));
                return;
            case 5:
                // Case 5 posts EventMessage 3 to the EventBus instead of starting anything here.
                EventBus.post(new EventMessage(3));
                return;
            case 6:
                activity.openFilePicker();
                return;
            case 7:
                PaySEventUtils.onEvent("HOME_Custom_word");
                activity.startCamera(11, 0);
                return;
            case 40:
                PaySEventUtils.onEvent("HOME_Custom_trans");
                // Case 40 passes its own index and the bean's title text on to startCaptureFlow.
                activity.startCaptureFlow(21, 0, 40, activity.getString(item.title));
                return;
            case 41:
                activity.startActivity(new Intent(activity, ImageCountSelectTypeActivity.class));
                return;
            default:
                return;
        }
    }
}
