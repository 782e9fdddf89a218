/*
 * Maps a choice from an export item's popup menu to an action on the export list activity. The
 * file's path is first stored as the activity's pending path, which the share, remove, rename and
 * print actions then read. Other files use a four-item menu whose last item prints through the
 * system print service.
 */
package app.ui;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;

import java.util.ArrayList;

import app.dialog.ListPopupDialog;
import app.document.ImageUtils;
import app.document.PdfPrintAdapter;
import app.log.AppLog;

public final class ExportOptionListener implements ListPopupDialog.ItemSelectListener {
    public final String filePath;
    public final ExportListActivity activity;

    public ExportOptionListener(ExportListActivity exportListActivity, String filePath) {
        this.activity = exportListActivity;
        this.filePath = filePath;
    }

    @Override
    public void onSelect(int index) {
        // Set before any branch, so even the actions that take no argument work on this file.
        this.activity.pendingPath = this.filePath;
        // Image files offer one more option, so the indices differ between the two menus
        if (ImageUtils.isImageFile(this.activity.pendingPath)) {
            // Image menu: 0 share, 1 removeSelectedFiles, 2 rename, 3 remove dialog, 4 print; any
            // other index does nothing.
            if (index == 0) {
                this.activity.shareSelectedFiles();
            }
            if (index == 1) {
                this.activity.removeSelectedFiles();
            }
            if (index == 2) {
                ExportListActivity.showRenameDialog(this.activity);
            }
            if (index == 3) {
                this.activity.showRemoveDialog();
            }
            if (index == 4) {
                ArrayList paths = new ArrayList();
                paths.add(this.activity.pendingPath);
                this.activity.printImage(paths);
                return;
            }
            return;
        }
        // Other files: 0 share, 1 rename, 2 remove dialog, 3 print.
        if (index == 0) {
            this.activity.shareSelectedFiles();
        }
        if (index == 1) {
            ExportListActivity.showRenameDialog(this.activity);
        }
        if (index == 2) {
            this.activity.showRemoveDialog();
        }
        if (index == 3) {
            ExportListActivity exportListActivity = this.activity;
            String path = exportListActivity.pendingPath;
            // Printing runs only when checkVip returns true; otherwise this item does nothing.
            if (exportListActivity.checkVip()) {
                AppLog.logObject("print: " + path);
                PrintManager printManager = (PrintManager) exportListActivity.getSystemService(Context.PRINT_SERVICE);
                PrintAttributes.Builder builder = new PrintAttributes.Builder();
                builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                // A colour print job is built from the file through PdfPrintAdapter.
                printManager.print("test pdf print", new PdfPrintAdapter(exportListActivity, path), builder.build());
            }
        }
    }
}
