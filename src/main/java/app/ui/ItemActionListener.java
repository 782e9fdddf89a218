package app.ui;

import app.dialog.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/**
 * The folder menu of the V4 home list. The export and system folders only offer lock/unlock
 * (entry 0); other folders offer 0 rename, 1 remove, 2 move, 3 lock/unlock, 4 share the folder as
 * a zip of PDFs, 5 share all its documents as a zip of PDFs. The pressed folder becomes the
 * selection first.
 */
public final class ItemActionListener implements ListPopupDialog.ItemSelectListener {
    public final DocListV4Activity activity;
    public final String path;
    public final boolean systemFolder;

    public ItemActionListener(DocListV4Activity activity, String path, boolean systemFolder) {
        this.activity = activity;
        this.path = path;
        this.systemFolder = systemFolder;
    }

    @Override
    public void onSelect(int index) {
        DocListV4Activity activity = this.activity;
        activity.currentFolderPath = path;
        if (systemFolder) {
            if (index == 0) {
                activity.checkVipAndVerify();
            }
            return;
        }
        if (index == 0) {
            activity.checkPasswordsThen(new FileActionListener.Rename(activity, path));
        } else if (index == 1) {
            activity.checkPasswordsThen(new DeleteHandler(activity));
        } else if (index == 2) {
            activity.checkPasswordsThen(new FileActionListener.MoveOrCopy(activity, false));
        } else if (index == 3) {
            activity.checkVipAndVerify();
        } else if (index == 4) {
            DocListV4Activity.shareOrZipAll(activity, 3);
        } else if (index == 5) {
            DocListV4Activity.shareOrZipAll(activity, 2);
        }
    }
}
