package ui;

import app.dialog.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/**
 * The add menu of the V2 home list: 0 imports files (WeChat), 1 imports pictures from the album,
 * 2 starts selecting documents.
 */
public final class TypeMenuListener implements ListPopupDialog.ItemSelectListener {
    public final DocListV2Activity activity;

    public TypeMenuListener(DocListV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        if (index == 0) {
            activity.openFilePicker();
        } else if (index == 1) {
            activity.openImageSelect();
        } else if (index == 2) {
            activity.switchEditMode(true);
            activity.updateSelectionBar();
        }
    }
}
