/*
 * Gives every share item one grid span except the last.
 */
package app.share;

import androidx.recyclerview.widget.GridLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.share.ShareTask;

public final class ShareSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ShareTask manager;

    public ShareSpanSizeLookup(ShareTask manager) {
        this.manager = manager;
    }

    @Override
    public final int getSpanSize(int position) {
        // The last item spans 4 minus the item count: with 2 items it takes 2 spans, and with 3
        // items it takes 1.
        if (position == manager.items.size() - 1) {
            return 4 - manager.items.size();
        }
        return 1;
    }
}
