/*
 * Smooth scroller that can be created without a caller's context and moves the target item toward
 * a centre point.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import app.ui.FileNameUtil;

/**
 * Same centring distance and scroll speed as CenterLayoutManager.CenterScroller, constructed with
 * a context that supplies the system resources.
 */
public class CenterSmoothScroller extends LinearSmoothScroller {
    @Override
    public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        int calculateCenter = FileNameUtil.calculateCenter(boxEnd, boxStart, 2, boxStart);
        // A view spanning 100..300 has midpoint 200, so if the helper returns 500 the scroll is
        // 300 pixels.
        return calculateCenter - ((viewEnd - viewStart) / 2 + viewStart);
    }

    protected CenterSmoothScroller() {
        // LinearSmoothScroller reads display metrics from this context's resources to set its
        // speed, so the system density is used; only getResources is overridden, over a null base
        // context.
        super(new ContextWrapper(null) {
            @Override
            public Resources getResources() {
                return Resources.getSystem();
            }
        });
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 100.0f / displayMetrics.densityDpi;
    }
}
