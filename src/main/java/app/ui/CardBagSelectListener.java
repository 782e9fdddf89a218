package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreCardBagActivity;

import app.dialog.ListPopupDialog;

/**
 * Select listener for card bag sort menu.
 *
 * <p>IMMUTABLE - final fields only.
 */
public final class CardBagSelectListener implements ListPopupDialog.ItemSelectListener {

    public final DocListMoreCardBagActivity activity;

    public CardBagSelectListener(DocListMoreCardBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        // The menu position is passed through unchanged as the sort selector.
        activity.sortBy(index);
    }
}
