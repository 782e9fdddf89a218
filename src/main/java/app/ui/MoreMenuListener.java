/*
 * Handles the file action menu for one document in DocListV5Activity. It first records the
 * document path as the activity's current path, then runs the action for the chosen position.
 * Every action except merge is handed to verifyAllPasswords as a handler instead of being run
 * here.
 */
package app.ui;

import app.dialog.FileActionDialog;

import app.channel2.AppConfig;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

/**
 * 文件操作菜单的选项回调：记录当前路径后按选项执行对应操作。
 */
public final class MoreMenuListener implements FileActionDialog.OnActionSelectListener {

    public final DocListV5Activity activity;
    public final String path;

    public MoreMenuListener(DocListV5Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onSelect(int position) {
        // Set before any branch so the activity knows which document the action targets; most
        // handlers below receive no path of their own.
        activity.currentPath = path;

        // The positions are separate ifs, but at most one matches because each compares a
        // different value.
        if (position == 0) {
            String pdfPath = FileUtils.getPdfPath(path);
            // Sharing works on the document's PDF path, which is derived from the document path.
            activity.verifyAllPasswords(new DocListShareHandler(activity, pdfPath));
        }

        // checkVip is required only while AppConfig.saveAlbumVip is set.
        if (position == 1 && (!AppConfig.saveAlbumVip || activity.checkVip())) {
            activity.verifyAllPasswords(new DocListExportHandler(activity));
        }

        if (position == 2) {
            // Merge is the only action started without going through verifyAllPasswords.
            activity.onMergeClick();
        }
        if (position == 3) {
            activity.verifyAllPasswords(new DocTagHandler(activity));
        }
        if (position == 4) {
            activity.verifyAllPasswords(new DocPrintHandler(activity));
        }
        if (position == 5) {
            activity.verifyAllPasswords(new RenameHandler(activity, path));
        }
        if (position == 6) {
            // Positions 6 and 7 use two different move handlers.
            activity.verifyAllPasswords(new DocListMoveHandler2(activity));
        }
        if (position == 7) {
            activity.verifyAllPasswords(new DocListMoveHandler(activity));
        }
        if (position == 8) {
            activity.verifyAllPasswords(new DocRemoveHandler2(activity));
        }
    }
}
