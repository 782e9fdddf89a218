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

    public ExportOptionListener(ExportListActivity exportListActivity, String str) {
        this.activity = exportListActivity;
        this.filePath = str;
    }

    /**
     * The path is stored on the activity before dispatch because the actions below take no path
     * argument. The print branches read it back from there.
     */
    @Override
    public void onSelect(int i) {
        this.activity.pendingPath = this.filePath;
        // Image files offer one more option, so the indices differ between the two menus
        if (ImageUtils.isImageFile(this.activity.pendingPath)) {
            // Image menu: 0 share, 1 remove selected, 2 rename, 3 remove dialog, 4 print this one
            // image.
            if (i == 0) {
                this.activity.shareSelectedFiles();
            }
            if (i == 1) {
                this.activity.removeSelectedFiles();
            }
            if (i == 2) {
                ExportListActivity.showRenameDialog(this.activity);
            }
            if (i == 3) {
                this.activity.showRemoveDialog();
            }
            if (i == 4) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(this.activity.pendingPath);
                this.activity.printImage(arrayList);
                return;
            }
            return;
        }
        // Other files: 0 share, 1 rename, 2 remove dialog, 3 print as PDF if checkVip allows. Any
        // other index does nothing.
        if (i == 0) {
            this.activity.shareSelectedFiles();
        }
        if (i == 1) {
            ExportListActivity.showRenameDialog(this.activity);
        }
        if (i == 2) {
            this.activity.showRemoveDialog();
        }
        if (i == 3) {
            ExportListActivity exportListActivity = this.activity;
            String str = exportListActivity.pendingPath;
            if (exportListActivity.checkVip()) {
                AppLog.logObject("print: " + str);
                PrintManager printManager = (PrintManager) exportListActivity.getSystemService(Context.PRINT_SERVICE);
                PrintAttributes.Builder builder = new PrintAttributes.Builder();
                // 2 is PrintAttributes.COLOR_MODE_COLOR.
                builder.setColorMode(2);
                printManager.print("test pdf print", new PdfPrintAdapter(exportListActivity, str), builder.build());
            }
        }
    }
}
