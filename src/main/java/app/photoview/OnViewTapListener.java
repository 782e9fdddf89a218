package app.photoview;

import android.view.View;

/**
 * Told about a single tap on a PhotoView, with the tap position in view pixels.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
