/*
 * Acts on a choice from the recycle list's popup: position 6 turns on edit mode and refreshes the
 * selection UI, and any other position reloads the recycle list.
 */
package app.ui;

import app.dialog.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;

public final class RecycleSelectListener implements ListPopupDialog.ItemSelectListener {
    public final RecycleListActivity activity;

    public RecycleSelectListener(RecycleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        switch (position) {
            case 6: {
                activity.applyEditMode(true);
                activity.updateSelectionUi();
                break;
            }

            default:
                activity.loadRecycleList();
                break;
        }
    }
}
