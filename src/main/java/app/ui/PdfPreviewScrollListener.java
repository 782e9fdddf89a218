/*
 * Keeps a PDF preview's page counter in step with scrolling. On every scroll state change, the
 * last visible item position becomes the activity's current index, and the page text shows it
 * 1-based over the adapter's item count.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;

public final class PdfPreviewScrollListener extends RecyclerView.OnScrollListener {
    public final PDFPreviewRecycleActivity activity;

    public PdfPreviewScrollListener(PDFPreviewRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 获取LayoutManager并检查是否为LinearLayoutManager
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager, the index and text stay as they were.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // 获取当前可见的最后一个项目的位置
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // The last visible item is used, not the first. For example, with items 3 and 4 of 10
            // on screen the text reads "5/10". When nothing is visible, RecyclerView returns
            // NO_POSITION (-1), which gives "0/10".
            activity.currentImageIndex = lastVisibleItemPosition;
            // 获取当前可见的第一个项目的位置
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            activity.pageText.setText((activity.currentImageIndex + 1) + "/" + activity.adapter.getItemCount());
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only the superclass runs here, so the counter changes when the scroll state changes, not
        // on each scroll step.
        super.onScrolled(recyclerView, dx, dy);
    }
}
