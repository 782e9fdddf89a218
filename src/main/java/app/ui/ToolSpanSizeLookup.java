/*
 * Sizes AppsV2Activity grid cells from the adapter item at each position: itemType 0 takes 3 spans
 * and every other type takes 1.
 */
package app.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

    public final class ToolSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        public final AppsV2Activity activity;

        public ToolSpanSizeLookup(final AppsV2Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getSpanSize(final int position) {
            // The item is read on every call, so spans follow adapter changes without resetting
            // the lookup.
            final ToolBean bean = (ToolBean) activity.toolAdapter.getItem(position);
            return bean.itemType == 0 ? 3 : 1;
        }
    }
