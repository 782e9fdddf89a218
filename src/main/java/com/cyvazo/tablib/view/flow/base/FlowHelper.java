package com.cyvazo.tablib.view.flow.base;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import util.PrefsUtils;

/**
 * Keeps a flow tab layout's selection mark on the selected tab, and its selection on the page of
 * the ViewPager it follows (through PageListener).
 */
public class FlowHelper {
    private final AbsFlowLayout layout;
    /**
     * The ViewPager whose page changes select tabs; bound once, by the layout.
     */
    public ViewPager viewPager;
    /**
     * The tab the mark is drawn under.
     */
    public int savedIndex;
    /**
     * Draws the mark; no mark while null.
     */
    public PrefsUtils action;

    public FlowHelper(AbsFlowLayout layout) {
        this.layout = layout;
    }

    /**
     * Moves the mark from the tab at lastIndex to the tab at index.
     */
    public void onIndexChanged(int lastIndex, int index) {
        savedIndex = index;
        layout.invalidate();
    }

    public void draw(Canvas canvas) {
        if (action == null) {
            return;
        }
        View child = layout.getChildAt(savedIndex);
        if (child == null) {
            return;
        }
        action.draw(canvas, new RectF(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
    }

    /**
     * Selects the tab of the page the user swiped to.
     */
    public class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == layout.index && savedIndex == position) {
                return;
            }
            layout.lastIndex = layout.index;
            layout.index = position;
            View child = layout.getChildAt(position);
            if (child != null) {
                layout.setChildSelected(child, false);
            }
            onIndexChanged(layout.lastIndex, position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
