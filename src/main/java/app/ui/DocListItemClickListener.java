/*
 * Handles taps on the document list's top function row by switching on the tapped bean's index.
 * Index 0 opens a dialog to pick an import type. Index 1 opens image selection once storage
 * permission is held. Index 2 opens PDF selection and waits for a result. Any other index does
 * nothing.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import app.document.PermissionConstants;

import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogSelectWxType;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV5Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import app.listener.ItemClickListener;

import pub.devrel.easypermissions.EasyPermissions;

public final class DocListItemClickListener implements ItemClickListener {
    public final DocListV5Activity activity;

    public DocListItemClickListener(DocListV5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        DocListV5Activity activity = this.activity;
        // The index comes from the activity's top adapter at the tapped position, not from the
        // view, so the adapter's item order decides which action runs.
        int funcCode = ((HomeV5Bean) activity.topAdapter.getItem(position)).index;
        if (funcCode != 0) {
            if (funcCode == 1) {
                boolean hasStorage = EasyPermissions.hasPermissions(activity, PermissionConstants.storagePermission);
                // Without storage permission, the request goes through the shared base activity
                // and no screen opens, so the user has to tap again after granting it.
                if (!hasStorage) {
                    PermissionUtils.requestStorageAccess(PubBaseMainActivity.activity);
                } else
                    activity.startActivity(new Intent(activity, ImageSelectInterfaceActivity.class));
            } else if (funcCode == 2) {
                Intent intent = new Intent(activity, PdfSelectInterfaceActivity.class);
                // The picker gets app_type 10 and the import title, and its result comes back to
                // the activity under request code 0.
                intent.putExtra("app_type", 10);
                intent.putExtra("title", activity.getString(R.string.camera_import_doc));
                activity.startActivityForResult(intent, 0);
            }
        } else {
            DialogSelectWxType selectWxTypeDialog = new DialogSelectWxType(PubBaseMainActivity.activity);
            // The chosen type is handled by WxTypeSelectListener, which calls back into this same
            // activity.
            DialogSelectWxType.OnSelectListener selectFuncListener = new WxTypeSelectListener(activity);
            selectWxTypeDialog.listener = selectFuncListener;
            selectWxTypeDialog.show();
        }
    }
}
