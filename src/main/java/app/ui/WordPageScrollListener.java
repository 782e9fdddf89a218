/*
 * Updates the word screen's page indicator when the list's scroll state changes. With a
 * LinearLayoutManager, the last visible item becomes the current page, and the indicator shows it
 * 1-based over the adapter's item count.
 */
package app.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

public final class WordPageScrollListener extends RecyclerView.OnScrollListener {
    private final ImageWordOneActivity activity;

    public WordPageScrollListener(ImageWordOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        super.onScrollStateChanged(rv, newState);
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            // The last visible position is used, not the first. With items 2 and 3 on screen out
            // of 10, the indicator reads 4/10. With no visible item this returns -1, which shows
            // 0/10.
            int lastPos = llm.findLastVisibleItemPosition();
            activity.currentPage = lastPos;
            llm.findFirstVisibleItemPosition();
            TextView indicator = activity.pageIndicator;
            indicator.setText((lastPos + 1) + "/" + activity.previewAdapter.getItemCount());
        }
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
    }
}
