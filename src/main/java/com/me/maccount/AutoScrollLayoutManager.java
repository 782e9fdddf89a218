/*
 * Horizontal linear layout manager whose smooth scrolls run at an adjustable pace.
 * smoothScrollToPosition builds a LinearSmoothScroller whose time per pixel comes from scrollSpeed
 * and the screen density. It also holds an auto-scroll flag behind a getter and setter.
 */
package com.me.maccount;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class AutoScrollLayoutManager extends LinearLayoutManager {
    private boolean isAutoScroll = true;
    private int scrollSpeed = 100;//根据你的需求调整滚动速度

    public AutoScrollLayoutManager(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public boolean isAutoScroll() {
        return isAutoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        isAutoScroll = autoScroll;
    }

    /**
     * Applies to smooth scrolls started after this call.
     */
    public void setScrollSpeed(int speed) {
        this.scrollSpeed = speed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, with scrollSpeed as the time per inch: at 100 on a 480
                // dpi screen each pixel takes about 0.21 ms. A larger value scrolls slower.
                return (float) scrollSpeed / displayMetrics.densityDpi;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
