package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.graphics.Bitmap;

import app.document.FileUtils;
import app.ui.BatchEditSaveThread;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;

/**
 * Shows a page's thumbnail with its pending filter and rotation, as BatchEditSaveThread will
 * write it. The thumbnail is decoded at about the cell's width.
 */
public final class ThumbnailTask implements Runnable {
    public final BatchEditRecyclerViewAdapter adapter;
    public final BatchImageBean bean;
    public final BatchEditRecyclerViewAdapter.DragHolder holder;

    public ThumbnailTask(BatchEditRecyclerViewAdapter adapter, BatchImageBean bean,
                         BatchEditRecyclerViewAdapter.DragHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void run() {
        int size = Math.max(200, holder.itemLayout.getWidth());
        Bitmap bitmap = FileUtils.loadScaledBitmap(size, bean.path);
        if (bitmap == null) {
            return;
        }
        holder.thumbnail.setImageBitmap(BatchEditSaveThread.applyEdits(bitmap, bean));
    }
}
