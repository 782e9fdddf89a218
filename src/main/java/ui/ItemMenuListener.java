package ui;

import app.dialog.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/**
 * The folder menu of the V2 home list. The export and image folders only offer lock/unlock
 * (entry 0); other folders offer 0 rename, 1 remove, 2 move, 3 lock/unlock. The pressed folder
 * becomes the selection first.
 */
public final class ItemMenuListener implements ListPopupDialog.ItemSelectListener {
    public final DocListV2Activity activity;
    public final String path;
    public final boolean systemFolder;

    public ItemMenuListener(DocListV2Activity activity, String path, boolean systemFolder) {
        this.activity = activity;
        this.path = path;
        this.systemFolder = systemFolder;
    }

    @Override
    public void onSelect(int index) {
        DocListV2Activity activity = this.activity;
        activity.currentParentDir = path;
        if (systemFolder) {
            if (index == 0) {
                activity.startUnlockChain(new PdfActionHandler(activity));
            }
            return;
        }
        if (index == 0) {
            activity.startUnlockChain(new FileActionListener.Rename(activity, path));
        } else if (index == 1) {
            activity.startUnlockChain(new ImageActionHandler(activity));
        } else if (index == 2) {
            activity.startUnlockChain(new WordActionHandler(activity, false));
        } else if (index == 3) {
            activity.startUnlockChain(new PdfActionHandler(activity));
        }
    }
}
