/*
 * Stores the ImageListOne activity as the sort action listener for DialogHandSort. It declares no
 * methods, so it holds only that reference.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHandSort;

public final class HandSortCallback implements DialogHandSort.SortActionListener {
    public final ImageListOne activity;

    public HandSortCallback(ImageListOne activity) {
        this.activity = activity;
    }
}
