/*
 * Gives AppsV5Activity's grid its span sizes from each item's itemType, read from toolAdapter on
 * every call so the sizes track the adapter's current contents.
 */
package app.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

    public final class V5ToolSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        public final AppsV5Activity activity;

        public V5ToolSpanSizeLookup(final AppsV5Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getSpanSize(final int position) {
            // The cast has no null check, so every position asked for must hold a ToolBean.
            final ToolBean bean = (ToolBean) activity.toolAdapter.getItem(position);
            return bean.itemType == 0 ? 2 : 1; // 类型 0 占2格，其余占1格
        }
    }
