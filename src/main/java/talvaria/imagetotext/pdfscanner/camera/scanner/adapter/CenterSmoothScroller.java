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
    public final int calculateDtToFit(int i, int i2, int i3, int i4, int i5) {
        int calculateCenter = FileNameUtil.calculateCenter(i4, i3, 2, i3);
        return calculateCenter - ((i2 - i) / 2 + i);
    }

    protected CenterSmoothScroller() {
        super(new ContextWrapper(null) {
            @Override
            public Resources getResources() {
                return Resources.getSystem();
            }
        });
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 100.0f / ((float) displayMetrics.densityDpi);
    }
}
