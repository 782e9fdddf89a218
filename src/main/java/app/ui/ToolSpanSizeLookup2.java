/*
 * Sizes cells in the tool grid of PdfV5Activity from each ToolBean's itemType: type 0 spans 2 and
 * every other type spans 1.
 */
package app.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

public final class ToolSpanSizeLookup2 extends GridLayoutManager.SpanSizeLookup {
  private final  PdfV5Activity activity;

  public ToolSpanSizeLookup2(PdfV5Activity activity) {
    this.activity = activity;
  }

  @Override
  public int getSpanSize(int index) {
    ToolBean bean = (ToolBean) activity.toolAdapter.getItem(index);
    // items of type 0 take the whole row
    if (bean.itemType == 0) {
      return 2;
    }
    // Any other type takes one span, so two such items share a row when the grid has two spans.
    return 1;
  }
}
