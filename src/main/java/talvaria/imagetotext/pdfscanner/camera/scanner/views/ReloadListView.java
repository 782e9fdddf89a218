package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView with pull-to-refresh and load-more. Pulling down while the first row is at the top
 * and releasing past the threshold shows a spinner above the rows and calls onRefresh; the owner
 * ends it with finishRefresh. Scrolling to the last row calls onLoadMore once per arrival.
 */
public class ReloadListView extends ListView implements AbsListView.OnScrollListener {

    /** Callbacks of the pull-to-refresh list. */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The same callbacks under the name the V2 screens use. */
    public interface RefreshListener extends OnRefreshListener {
    }

    public OnRefreshListener refreshListener;
    public boolean refreshing;
    public boolean loadingMore;

    /** Spinner row shown above the list while a refresh runs. */
    public LinearLayout refreshHeader;
    public ProgressBar refreshProgress;

    private float downY = -1;
    private final int pullThreshold;

    public ReloadListView(Context context) {
        super(context);
        pullThreshold = (int) (80 * context.getResources().getDisplayMetrics().density);
        initReload(context);
    }

    public ReloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullThreshold = (int) (80 * context.getResources().getDisplayMetrics().density);
        initReload(context);
    }

    private void initReload(Context context) {
        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        refreshHeader.setPadding(0, pad, 0, pad);
        refreshProgress = new ProgressBar(context);
        refreshHeader.addView(refreshProgress);
        refreshHeader.setVisibility(View.GONE);
        addHeaderView(refreshHeader, null, false);
        setOnScrollListener(this);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** Shows the spinner and tells the listener to refresh, unless a refresh already runs. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        refreshHeader.setVisibility(View.VISIBLE);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** Ends a refresh or load-more: the spinner goes away. */
    public void finishRefresh() {
        refreshing = false;
        loadingMore = false;
        refreshHeader.setVisibility(View.GONE);
    }

    public void completeRefresh() {
        finishRefresh();
    }

    /** Redraws the rows of the list's own adapter (under the header wrapper). */
    public void notifyRows() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    private boolean atTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && atTop()) {
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && atTop() && ev.getY() - downY > pullThreshold) {
                    startRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && visibleItemCount < totalItemCount;
        if (atEnd && !loadingMore && !refreshing) {
            loadingMore = true;
            if (refreshListener != null) {
                refreshListener.onLoadMore();
            }
        } else if (!atEnd) {
            loadingMore = false;
        }
    }
}
