/*
 * Shows the retry button on one batch-edit row and starts background filtering for that row's
 * image. It passes a ThumbnailHandler that gets the adapter, the row's thumbnail view and that
 * same retry button.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.image.ImageFilterThread;
import app.image.ThumbnailHandler;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;

public final class BatchThumbnailLoader implements Runnable {
    public final BatchEditRecyclerViewAdapter adapter;
    public final BatchImageBean bean;
    public final BatchEditRecyclerViewAdapter.DragHolder holder;

    public BatchThumbnailLoader(BatchEditRecyclerViewAdapter batchEditRecyclerViewAdapter, BatchImageBean batchImageBean, BatchEditRecyclerViewAdapter.DragHolder dragHolder) {
        this.adapter = batchEditRecyclerViewAdapter;
        this.bean = batchImageBean;
        this.holder = dragHolder;
    }

    @Override
    public final void run() {
        // run changes view visibility, so it must be posted to the main thread; only
        // ImageFilterThread, started at the end, works off it.
        BatchEditRecyclerViewAdapter.DragHolder dragHolder = this.holder;
        ImageView imageView = dragHolder.thumbnail;
        LinearLayout linearLayout = dragHolder.retryButton;
        linearLayout.setVisibility(View.VISIBLE);
        new ImageFilterThread(this.bean, new ThumbnailHandler(this.adapter, imageView, linearLayout)).start();
    }
}
