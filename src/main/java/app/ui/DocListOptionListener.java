/*
 * Records the item path as currentFolderPath before acting, so the handlers and exportAll see the
 * item just picked. In the full menu, rename, remove and move go through verifyPasswordsThen,
 * while the password lock and the two exports run directly.
 */
package app.ui;

import app.dialog.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

/**
 * Maps popup indexes to document list actions. When limited is set, the menu is the short
 * two-entry one.
 */
public final class DocListOptionListener implements ListPopupDialog.ItemSelectListener {
    public final boolean limited;
    public final String path;
    public final DocListActivity activity;

    public DocListOptionListener(DocListActivity activity, String path, boolean limited) {
        this.activity = activity;
        this.limited = limited;
        this.path = path;
    }

    @Override
    public final void onSelect(int index) {
        DocListActivity activity = this.activity;
        activity.currentFolderPath = path;
        // In limited mode only indexes 0 and 1 act. Every index returns inside this branch, so the
        // full-menu checks below are never reached.
        if (limited) {
            if (index == 0) {
                activity.showPasswordLock();
            }
            if (index == 1) {
                DocListActivity.exportAll(activity, 1);
                return;
            }
            return;
        }
        if (index == 0) {
            activity.verifyPasswordsThen(new RenameItemHandler(activity, this.path));
        }
        if (index == 1) {
            activity.verifyPasswordsThen(new DocRemoveHandler(activity));
        }
        if (index == 2) {
            activity.verifyPasswordsThen(new ItemMoveHandler(activity));
        }
        if (index == 3) {
            activity.showPasswordLock();
        }
        // Index 4 passes 3 and index 5 passes 2 to exportAll, so the argument does not follow the
        // menu order.
        if (index == 4) {
            DocListActivity.exportAll(activity, 3);
        }
        if (index == 5) {
            DocListActivity.exportAll(activity, 2);
        }
    }
}
