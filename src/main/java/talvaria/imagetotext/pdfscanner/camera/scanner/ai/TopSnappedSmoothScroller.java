/*
 * A smooth scroller for RecyclerView that ends each scroll with the target item aligned to the top
 * of the list; the vector override only delegates to the parent.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSnappedSmoothScroller extends LinearSmoothScroller {
    public TopSnappedSmoothScroller(Context context) {
        super(context);
    }
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return super.computeScrollVectorForPosition(targetPosition);
    }
    @Override
    public int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
    }

}
