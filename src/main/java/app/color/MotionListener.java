/*
 * Callback that receives a MotionEvent for processing.
 */
package app.color;

import android.view.MotionEvent;

public interface MotionListener {
    void update(MotionEvent t);
}
