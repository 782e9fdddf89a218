package ui;

import app.dialog.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/**
 * The sort menu of the V2 home list: the picked entry (0..5) is the sort order.
 */
public final class SortMenuListener implements ListPopupDialog.ItemSelectListener {
    public final DocListV2Activity activity;

    public SortMenuListener(DocListV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        activity.sortDocs(index);
    }
}
