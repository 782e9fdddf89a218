/*
 * Handles taps in the PDF tool list. It stores the ToolBean at the tapped position in the
 * activity's pendingTool field, then calls jump(), so the field already holds this tool when jump
 * runs. The cast expects the adapter to hold ToolBean items.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.listener.ItemClickListener;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class ToolItemClickListener2 implements ItemClickListener {
    private final PdfV5Activity activity;

    public ToolItemClickListener2(PdfV5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        PdfV5Activity activity = this.activity;
        activity.pendingTool = (ToolBean) activity.toolAdapter.getItem(position);
        activity.jump();
    }
}
