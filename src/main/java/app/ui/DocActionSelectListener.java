/*
 * Turns an index chosen in the file action dialog into a handler object for one document and hands
 * it to activity.processSelected. It stores the document path on the activity first. The shown
 * handlers then read shared activity state, such as selectedFiles and docPath, when their
 * handleMessage runs. The branches test distinct values, so at most one of them runs.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

import app.channel2.AppConfig;
import app.dialog.FileActionDialog;
import app.document.FileUtils;

public final class DocActionSelectListener implements FileActionDialog.OnActionSelectListener {
    public final HomeV2Activity activity;
    public final String path;

    public DocActionSelectListener(HomeV2Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onSelect(int which) {
        // This is set before any branch, so handlers that read activity.docPath see this
        // document. An index outside 0 to 8 only sets this field.
        activity.docPath = path;
        if (which == 0) {
            // Share gets the JSON path derived from the document path, while activity.docPath
            // keeps the raw path, so ShareDocHandler ends up with both.
            String jsonPath = FileUtils.getJsonPath(path);
            activity.processSelected(new ShareDocHandler(activity, jsonPath));
        }
        if (which == 1) {
            // saving to the album may require VIP
            if (!AppConfig.saveAlbumVip || activity.checkVip()) {
                activity.processSelected(new ExportLoadingHandler(activity));
            }
        }
        if (which == 2) {
            activity.processSelected(new PasswordDialogHandler(activity));
        }
        if (which == 3) {
            activity.processSelected(new TagAddHandler3(activity));
        }
        if (which == 4) {
            activity.processSelected(new PrintDocHandler2(activity));
        }
        if (which == 5) {
            activity.processSelected(new RenameHandler2(activity, path));
        }
        if (which == 6) {
            activity.processSelected(new MoveDocHandler(activity));
        }
        if (which == 7) {
            activity.processSelected(new MoveItemsHandler2(activity));
        }
        if (which == 8) {
            activity.processSelected(new DocRemoveHandler3(activity));
        }
    }
}
