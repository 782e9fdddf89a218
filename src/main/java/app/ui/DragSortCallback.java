/*
 * Stores the ImageListOne activity as the item action listener for DragRecyclerViewAdapter. It
 * declares no methods, so it holds only that reference.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragRecyclerViewAdapter;

public final class DragSortCallback implements DragRecyclerViewAdapter.ItemActionListener {
    public final ImageListOne activity;

    public DragSortCallback(ImageListOne activity) {
        this.activity = activity;
    }
}
