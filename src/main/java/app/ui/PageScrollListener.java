/*
 * Keeps the page indicator of the ImageWordTwoActivity screen in step with a linear list: each
 * time the scroll state changes, the last visible position is stored as currentMode and shown as a
 * one-based number over the adapter's item count.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordTwoActivity;

public final class PageScrollListener extends RecyclerView.OnScrollListener {
  private final  ImageWordTwoActivity activity;

  public PageScrollListener(
      ImageWordTwoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int state) {
    super.onScrollStateChanged(recyclerView, state);
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    // Any other layout manager leaves currentMode and the indicator unchanged.
    if (layoutManager instanceof LinearLayoutManager) {
      LinearLayoutManager layoutManagerVal = (LinearLayoutManager) layoutManager;
      int lastVisible = layoutManagerVal.findLastVisibleItemPosition();
      ImageWordTwoActivity activity = this.activity;
      activity.currentMode = lastVisible;
      layoutManagerVal.findFirstVisibleItemPosition();

      // Positions start at zero, so a last visible position of 2 with 5 items shows 3/5.
      activity.pageIndicator.setText(activity.currentMode + 1 + "/" + activity.previewAdapter.getItemCount());
    }
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
  }
}
