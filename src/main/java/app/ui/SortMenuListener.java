package app.ui;

import app.dialog.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/**
 * The sort menu of the V4 home list: the picked entry (0..5) is the sort order.
 */
public final class SortMenuListener implements ListPopupDialog.ItemSelectListener {
    public final DocListV4Activity activity;

    public SortMenuListener(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        activity.sortDocs(index);
    }
}
