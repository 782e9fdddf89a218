/*
 * Each run moves the four animated corner points of a ScannerImagePointView toward the view's
 * target corners, one axis at a time, through AdEventDispatcher.stepToward with a step size of 10.
 * It then has the view recompute its corners and asks for a redraw with postInvalidate, which
 * works from the timer's thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.ui.AdEventDispatcher;

import android.graphics.Point;

import java.util.TimerTask;

/**
 * 定时任务，让四个角点逐步移向目标位置
 */
public final class PointMoveTask extends TimerTask {
    public final ScannerImagePointView view;

    public PointMoveTask(ScannerImagePointView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // p is the view's own point, so changing p.x and p.y moves the animated corner directly.
        Point p = view.animLeftTop;
        if (p != null) {
            // Nothing moves until both left-top points exist; the other three pairs are read
            // unchecked and must be set by then.
            if (view.leftTop != null) {
                int dist = 10;
                if (p.x != view.leftTop.x) {
                    p.x = AdEventDispatcher.stepToward(view.leftTop.x, p.x, dist, p.x);
                }
                if (p.y != view.leftTop.y) {
                    p.y = AdEventDispatcher.stepToward(view.leftTop.y, p.y, dist, p.y);
                }

                if (view.animRightTop.x != view.rightTop.x) {
                    view.animRightTop.x = AdEventDispatcher.stepToward(view.rightTop.x, view.animRightTop.x, dist, view.animRightTop.x);
                }
                if (view.animRightTop.y != view.rightTop.y) {
                    view.animRightTop.y = AdEventDispatcher.stepToward(view.rightTop.y, view.animRightTop.y, dist, view.animRightTop.y);
                }

                if (view.animLeftBottom.x != view.leftBottom.x) {
                    view.animLeftBottom.x = AdEventDispatcher.stepToward(view.leftBottom.x, view.animLeftBottom.x, dist, view.animLeftBottom.x);
                }
                if (view.animLeftBottom.y != view.leftBottom.y) {
                    view.animLeftBottom.y = AdEventDispatcher.stepToward(view.leftBottom.y, view.animLeftBottom.y, dist, view.animLeftBottom.y);
                }

                if (view.animRightBottom.x != view.rightBottom.x) {
                    view.animRightBottom.x = AdEventDispatcher.stepToward(view.rightBottom.x, view.animRightBottom.x, dist, view.animRightBottom.x);
                }
                if (view.animRightBottom.y != view.rightBottom.y) {
                    view.animRightBottom.y = AdEventDispatcher.stepToward(view.rightBottom.y, view.animRightBottom.y, dist, view.animRightBottom.y);
                }
                view.updateCorners();
                view.postInvalidate();
            }
        }
    }
}
