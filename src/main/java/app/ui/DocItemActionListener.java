/*
 * Acts on an entry chosen from the per-document action dialog. It first records the item's path as
 * the activity's currentFolderPath. For indexes 0 to 8 it then starts the matching action, mostly
 * by handing a handler to verifyPasswordsThen. Any other index only records the path.
 */
package app.ui;

import app.channel2.AppConfig;
import app.dialog.FileActionDialog;
import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

public final class DocItemActionListener implements FileActionDialog.OnActionSelectListener {
    public final String path;
    public final DocListActivity activity;

    public DocItemActionListener(DocListActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onSelect(int i) {
        DocListActivity activity = this.activity;
        // This is set first because later steps read it: ShareHandler passes currentFolderPath to
        // share, and RemoveItemThread deletes it when it is a directory.
        activity.currentFolderPath = path;
        if (i == 0) {
            final String docName = FileUtils.getFileName(this.path);
            // The handler receives only the file name, not the full path.
            activity.verifyPasswordsThen(new ShareHandler(activity, docName));
        }
        // When saveAlbumVip is off, this action runs at once; when it is on, checkVip must return
        // true.
        if (i == 1 && (!AppConfig.saveAlbumVip || activity.checkVip())) {
            activity.verifyPasswordsThen(new DocumentTask(activity));
        }
        if (i == 2) {
            activity.showPasswordLock();
        }
        if (i == 3) {
            activity.verifyPasswordsThen(new TagAddHandler(activity));
        }
        if (i == 4) {
            activity.verifyPasswordsThen(new PrintDocHandler(activity));
        }
        if (i == 5) {
            activity.verifyPasswordsThen(new RenameItemHandler(activity, this.path));
        }
        if (i == 6) {
            activity.verifyPasswordsThen(new ItemMoveHandler(activity));
        }
        if (i == 7) {
            activity.verifyPasswordsThen(new ItemCopyHandler(activity));
        }
        if (i == 8) {
            activity.verifyPasswordsThen(new DocRemoveHandler(activity));
        }
    }
}
