/*
 * Handles taps on the HomeV2Activity function grid. It reads the tapped item's index from its own
 * adapter field and starts the matching action. Indexes 0 and 1 both log the same event and start
 * the camera with the same arguments. Index 2 opens a type-select dialog whose choice goes to
 * WxTypeSelectListener2, and index 3 opens a one-field name dialog handled by
 * NewFolderInputListener. Any other index does nothing.
 */
package app.ui;

import android.text.InputType;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DocV2FunctionAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogSelectWxType;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeFunctionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import app.listener.ItemClickListener;

public final class HomeFunctionClickListener2 implements ItemClickListener {
    public final HomeV2Activity activity;
    public final DocV2FunctionAdapter adapter;

    public HomeFunctionClickListener2(HomeV2Activity activity, DocV2FunctionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Reads from this.adapter, the DocV2FunctionAdapter given at construction, not from the
        // callback's adapter parameter, so position must index that adapter's data.
        HomeFunctionBean bean = (HomeFunctionBean) this.adapter.getItem(position);
        // The bean's index field picks the action, not the list position; an item keeps its action
        // wherever it sits in the list.
        switch (bean.index) {
            case 0:
                PaySEventUtils.onEvent("HOME_Button_camera");
                activity.startCamera(2, 0);
                break;
            case 1:
                PaySEventUtils.onEvent("HOME_Button_camera");
                activity.startCamera(2, 0);
                break;
            case 2:
                // The dialogs are created on the static PubBaseMainActivity.activity, while their
                // listeners get this HomeV2Activity.
                DialogSelectWxType dialog = new DialogSelectWxType(PubBaseMainActivity.activity);
                dialog.listener = new WxTypeSelectListener2(activity);
                dialog.show();
                break;
            case 3:
                DialogInputMore folderDialog = new DialogInputMore(PubBaseMainActivity.activity);
                folderDialog.title = activity.getString(R.string.input_title_new_folder);
                // One input of type TYPE_NULL with an empty default value; the listener is given
                // the dialog itself as well as the activity.
                folderDialog.addTypedItem(InputType.TYPE_NULL, activity.getString(R.string.input_hint_new_folder), "");
                folderDialog.callback = new NewFolderInputListener(activity, folderDialog);
                folderDialog.show();
                break;
        }
    }
}
