/*
 * Forwards the position picked in the index popup list straight to the activity's onIndexSelected,
 * with no checks of its own.
 */
package app.ui;

import app.dialog.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

// 索引列表点击事件
public final class DocListIndexListener implements ListPopupDialog.ItemSelectListener {

    public final DocListMoreActivity activity;

    public DocListIndexListener(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(int index) {
        this.activity.onIndexSelected(index);
    }
}
