/*
 * Lays items out horizontally. Its smooth scroll lands the target item centred in the list instead
 * of at an edge, at a fixed time per pixel scaled by screen density.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils;

import app.ui.AdEventDispatcher;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public static final class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Returns milliseconds per pixel: at 400 dpi this is 0.25 ms, so a 1000 px scroll
            // takes about 250 ms.
            return 100.0f / displayMetrics.densityDpi;
        }

        // Distance that moves the view's center onto the box's center
        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // (viewEnd - viewStart) / 2 + viewStart is the view's center. For example, a view spanning 100..300 has its
            // center at 200.
            return AdEventDispatcher.compute(boxEnd, boxStart, 2, boxStart) - ((viewEnd - viewStart) / 2 + viewStart);
        }
    }

    public CenterLayoutManager(Context context) {
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps items in normal,
        // unreversed order.
        super(context, 0, false);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        // The target must be set before startSmoothScroll, because the scroller uses it to find
        // the view it centres.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * Used when the manager is declared in XML; orientation and other settings then come from the
     * attributes.
     */
    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
