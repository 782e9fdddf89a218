/*
 * Holds the single-image list activity for the list adapter's item-action callbacks, and this
 * class declares no handling methods of its own.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ListOneListRecyclerViewAdapter;

public final class ListOneAdapterListener implements ListOneListRecyclerViewAdapter.ItemActionListener {
    public final ImageListOne activity;

    public ListOneAdapterListener(ImageListOne one) {
        this.activity = one;
    }
}
