package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FileNameUtil;

/**
 * Linear layout manager whose smooth scrolls end with the target item centred instead of merely
 * brought into view.
 */
public class CenterLayoutManager extends LinearLayoutManager {
    /**
     * Set to true in the shown constructor, so vertical scrolling follows the base class.
     */
    public final boolean canScroll;

    public static final class CenterScroller extends LinearSmoothScroller {
        @Override
        public final int calculateDtToFit(int i, int i2, int i3, int i4, int i5) {
            int calculateCenter = FileNameUtil.calculateCenter(i4, i3, 2, i3);
            return calculateCenter - ((i2 - i) / 2 + i);
        }

        public CenterScroller(Context context) {
            super(context);
        }

        @Override
        public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 100 ms per inch of screen. At 400 dpi each pixel takes 0.25 ms.
            return 100.0f / ((float) displayMetrics.densityDpi);
        }
    }

    @Override
    public final boolean canScrollVertically() {
        if (!this.canScroll) {
            return false;
        }
        return super.canScrollVertically();
    }

    public CenterLayoutManager(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        this.canScroll = true;
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int i) {
        // A fresh scroller is built for every call, targeting the given position.
        CenterScroller centerScroller = new CenterScroller(recyclerView.getContext());
        centerScroller.setTargetPosition(i);
        startSmoothScroll(centerScroller);
    }
}
