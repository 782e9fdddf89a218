/*
 * Acts on the choice made in a document's popup menu. It first stores the document's path as the
 * activity's current path, so the later actions work on that document. PDFs have two entries:
 * merge, and export type 1. Other documents have six positions, and rename, remove and move each
 * run only after a password check.
 */
package app.ui;

import app.dialog.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

public final class DocListMenuSelectListener implements ListPopupDialog.ItemSelectListener {
    public final DocListV5Activity activity;
    public final String path;
    public final boolean isPdf;

    public DocListMenuSelectListener(DocListV5Activity activity, String path, boolean isPdf) {
        this.activity = activity;
        this.path = path;
        this.isPdf = isPdf;
    }

    @Override
    public final void onSelect(int selectPosition) {
        DocListV5Activity activity = this.activity;
        String path = this.path;
        boolean isPdf = this.isPdf;
        // This is set before any action runs, so the handlers and exports read this document's
        // path.
        activity.currentPath = path;
        if (isPdf) {
            if (selectPosition == 0)
                activity.onMergeClick();
            else if (selectPosition == 1) {
                DocListV5Activity.exportAll(activity, 1);
            }
        } else {
            // The ifs are independent, but selectPosition holds one value, so at most one runs.
            // Position 4 exports with type 3, position 5 with type 2, and any other value does
            // nothing.
            if (selectPosition == 0)
                activity.verifyAllPasswords(new RenameHandler(activity, path));
            if (selectPosition == 1)
                activity.verifyAllPasswords(new DocRemoveHandler2(activity));
            if (selectPosition == 2)
                activity.verifyAllPasswords(new DocListMoveHandler2(activity));
            if (selectPosition == 3)
                activity.onMergeClick();
            if (selectPosition == 4)
                DocListV5Activity.exportAll(activity, 3);
            if (selectPosition != 5) {
            } else
                DocListV5Activity.exportAll(activity, 2);
        }
    }
}
