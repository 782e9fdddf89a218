/*
 * On a click in the tool list of PdfV2Activity, stores the tapped ToolBean as pendingTool and
 * calls jump.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.listener.ItemClickListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class ToolItemClickListener implements ItemClickListener {
  private final  PdfV2Activity activity;

  public ToolItemClickListener(PdfV2Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(@NonNull BaseQuickAdapter<?,?> adapter, @NonNull View view, int index) {
    PdfV2Activity activity = this.activity;
    // pendingTool is set before jump, so jump can read which tool was chosen.
    activity.pendingTool = (ToolBean) activity.toolAdapter.getItem(index);
    activity.jump();
  }
}
