/*
 * Routes the home menu's choices: 0 starts a PDF import, 1 starts image selection, and 2 enters
 * edit mode with everything selected. Any other index does nothing.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

import app.dialog.ListPopupDialog;

public final class HomeMenuSelectListener implements ListPopupDialog.ItemSelectListener {
    public final HomeV2Activity activity;

    public HomeMenuSelectListener(HomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(int which) {
        if (which == 0) {
            activity.startPdfImport();
        }
        if (which == 1) {
            activity.startImageSelect();
        }
        if (which == 2) {
            // allChecks is set to true first, so it is already true when toggleSelectAll runs; the
            // selection UI is refreshed last, after edit mode is on.
            activity.allChecks = true;
            activity.toggleSelectAll();
            activity.setEditMode(true);
            activity.updateSelectionUi();
        }
    }
}
