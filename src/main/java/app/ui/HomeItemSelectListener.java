/*
 * Acts on the home screen popup choice for one entry, first saving its path as the activity's
 * docPath. A single-entry menu has only a password action at position 0. Folders in the v2 view
 * get rename, folder export and a VIP-only zip share. Everything else gets rename, remove, move
 * and password, each run through processSelected.
 */
package app.ui;

import app.dialog.ListPopupDialog;
import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

public final class HomeItemSelectListener implements ListPopupDialog.ItemSelectListener {
    public final HomeV2Activity activity;
    public final String path;
    public final boolean isSingle;
    public final File file;

    public HomeItemSelectListener(HomeV2Activity activity, String path, boolean isSingle, File file) {
        this.activity = activity;
        this.path = path;
        this.isSingle = isSingle;
        this.file = file;
    }

    @Override
    public final void onSelect(int position) {
        HomeV2Activity activity = this.activity;
        activity.docPath = path;
        if (isSingle) {
            if (position != 0) {
            } else
                activity.processSelected(new PasswordDialogHandler(activity));
        } else {
            // The folder menu is used only when the view version is "v2" and the file is a
            // directory; a folder in any other view gets the document menu.
            if (activity.viewVersion.equals("v2") && file.isDirectory()) {
                if (position == 0)
                    activity.processSelected(new RenameHandler2(activity, path));
                if (position == 1)
                    FileUtils.exportFolder(path);
                if (position == 2) {
                    // Users without VIP see the upgrade dialog instead. VIP users share a zip of
                    // the paths collected under docPath into a fresh list.
                    if (!activity.isVip()) {
                        activity.showVipDialog("VIP_FROM_EXPORT_ALL_FILES", activity.getString(R.string.upgrade_vip_normal_msg));
                    } else
                        activity.sharePdfZip(activity.getFolderPathList(new ArrayList<>(), activity.docPath));
                }
            } else {
                if (position == 0)
                    activity.processSelected(new RenameHandler2(activity, path));
                if (position == 1)
                    activity.processSelected(new DocRemoveHandler3(activity));
                if (position == 2)
                    activity.processSelected(new MoveDocHandler(activity));
                if (position != 3) {
                } else
                    activity.processSelected(new PasswordDialogHandler(activity));
            }
        }
    }
}
