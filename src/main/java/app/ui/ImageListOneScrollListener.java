/*
 * Updates the single-image list's page indicator whenever the RecyclerView's scroll state changes,
 * taking the first visible item as the current page.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

public final class ImageListOneScrollListener extends RecyclerView.OnScrollListener {

    public final ImageListOne activity;

    public ImageListOneScrollListener(ImageListOne activity) {
        super();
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
        // Any other layout manager type leaves the stored position and the indicator unchanged.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            // The adapter position is zero-based and the stored value is one-based: item 0 becomes
            // page 1 and item 4 becomes page 5. When no item is visible,
            // findFirstVisibleItemPosition gives -1, which stores 0.
            activity.currentPosition = 1 + linearLayoutManager.findFirstVisibleItemPosition();
            activity.updatePageIndicator();
        }
    }
}
