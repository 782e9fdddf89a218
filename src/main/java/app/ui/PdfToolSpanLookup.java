/*
 * Sets each grid cell's width from the tool list. The bean at a position comes from the activity's
 * toolAdapter, and itemType 0 spans 4 columns while any other type spans 1.
 */
package app.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

public final class PdfToolSpanLookup extends GridLayoutManager.SpanSizeLookup {

    public final PdfV2Activity activity;

    public PdfToolSpanLookup(PdfV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        // 根据position判断是标题项还是普通项
        ToolBean bean = (ToolBean) activity.toolAdapter.getItem(position);
        return bean.itemType == 0 ? 4 : 1; // 标题项占4个span，普通项占1个span
    }
}
