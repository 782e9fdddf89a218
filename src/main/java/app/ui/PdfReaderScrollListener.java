/*
 * Keeps the PDF reader's page counter in step with scrolling. When the scroll state changes, the
 * last visible item becomes the current page, and the label shows it one-based over the adapter's
 * item count.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;

public final class PdfReaderScrollListener extends RecyclerView.OnScrollListener {
    public final PDFReaderActivity activity;


    public PdfReaderScrollListener(PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

    }


    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Taking the last visible item means a partly shown next page already counts: with
            // items 2 and 3 visible out of 10, the label reads 4/10.
            activity.currentPage = linearLayoutManager.findLastVisibleItemPosition();
            linearLayoutManager.findFirstVisibleItemPosition();
            activity.pageCountView.setText((activity.currentPage + 1) + "/" + activity.previewAdapter.getItemCount());
        }
    }
}
