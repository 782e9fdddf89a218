/*
 * Linear layout manager whose smooth scrolls line the target item up with a centre point of the
 * list. smoothScrollToPosition starts a CenterScroller, which measures the offset from the view's
 * midpoint to what FileNameUtil.calculateCenter returns for the box bounds, at a speed scaled by
 * screen density.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FileNameUtil;

public class CenterLayoutManager extends LinearLayoutManager {
    public final boolean canScroll;

    public static final class CenterScroller extends LinearSmoothScroller {
        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            int calculateCenter = FileNameUtil.calculateCenter(boxEnd, boxStart, 2, boxStart);
            // Returns the helper's result minus the view's midpoint; a view spanning 100..300 has
            // midpoint 200, so a result of 500 gives a scroll of 300 pixels.
            return calculateCenter - ((viewEnd - viewStart) / 2 + viewStart);
        }

        public CenterScroller(Context context) {
            super(context);
        }

        @Override
        public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: at 480 dpi this is about 0.21, so a 1000-pixel scroll takes
            // about 208 ms.
            return 100.0f / displayMetrics.densityDpi;
        }
    }

    @Override
    public final boolean canScrollVertically() {
        // canScroll is set true by the only constructor, so vertical scrolling follows
        // LinearLayoutManager's own answer.
        if (!this.canScroll) {
            return false;
        }
        return super.canScrollVertically();
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.canScroll = true;
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterScroller centerScroller = new CenterScroller(recyclerView.getContext());
        centerScroller.setTargetPosition(position);
        startSmoothScroll(centerScroller);
    }
}
