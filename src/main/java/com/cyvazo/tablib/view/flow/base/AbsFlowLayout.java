package com.cyvazo.tablib.view.flow.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.adapter.SimpleListAdapter;

import PhotoPickerBase.PickerCallback;

import tabs.TabConfig;

import util.PrefsUtils;

/**
 * A row of tabs that wraps onto further lines when it is wider than the layout. The tabs come from
 * a SimpleListAdapter (one view per item); a tap selects a tab and a mark is drawn under the
 * selected one. Subclasses decide how a selection is passed on (for example to a ViewPager).
 */
public abstract class AbsFlowLayout extends ViewGroup {
    /**
     * The adapter whose items are shown; set through setAdapter.
     */
    public SimpleListAdapter adapter;
    public FlowHelper helper;
    public TabConfig tabConfig;
    public int index;
    public int lastIndex;

    public AbsFlowLayout(Context context) {
        this(context, null);
    }

    public AbsFlowLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsFlowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new FlowHelper(this);
        // The selection mark is drawn over the children in dispatchDraw.
        setWillNotDraw(false);
    }

    /**
     * Takes the settings (the subclass reads what it needs in bindTabItem) and the default
     * selection mark.
     */
    public void setTabConfig(TabConfig config) {
        tabConfig = config;
        bindTabItem(config);
        setCusAction(new PrefsUtils());
    }

    /**
     * Uses the given mark for the selected tab.
     */
    public void setCusAction(PrefsUtils control) {
        helper.action = control;
        invalidate();
    }

    /**
     * Shows the adapter's items as tabs.
     */
    public void setAdapter(SimpleListAdapter adapter) {
        this.adapter = adapter;
        rebuildTabs();
    }

    /**
     * Recreates one tab view per adapter item and selects the current index again, moved back to
     * the last tab when there are fewer tabs now.
     */
    public void rebuildTabs() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter.createView(this, i);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position, v);
                }
            });
            addView(tab);
        }
        if (count > 0) {
            if (index >= count) {
                lastIndex = index;
                index = count - 1;
            }
            if (index < 0) {
                index = 0;
            }
            syncSelection();
        }
        requestLayout();
        invalidate();
    }

    /**
     * Brings the selection (the mark and the selected child) to index.
     */
    public abstract void syncSelection();

    /**
     * Reads the subclass's part of the settings.
     */
    public abstract void bindTabItem(TabConfig config);

    /**
     * A tap on the tab at pos: it is selected and the adapter hears of it.
     */
    public void onTabClick(int pos, View v) {
        setChildSelected(v, false);
        helper.onIndexChanged(index, pos);
        if (adapter != null && pos < adapter.getCount()) {
            adapter.onItemClick(adapter.getItem(pos), pos);
        }
    }

    /**
     * Marks the given child (and its text view) selected and every other child unselected; the
     * unselected ones get the unselected background of the settings when it has one.
     *
     * @param notifyAdapter also tell the adapter, as a tap would
     */
    public void setChildSelected(View selected, boolean notifyAdapter) {
        int textId = tabConfig != null ? tabConfig.textId : 0;
        int unSelectBg = tabConfig != null ? tabConfig.unSelectItemBg : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean on = child == selected;
            child.setSelected(on);
            if (textId != 0) {
                View text = child.findViewById(textId);
                if (text != null) {
                    text.setSelected(on);
                }
            }
            if (unSelectBg != 0) {
                if (on) {
                    child.setBackground(null);
                } else {
                    child.setBackgroundResource(unSelectBg);
                }
            }
            if (on && notifyAdapter && adapter != null && i < adapter.getCount()) {
                adapter.onItemClick(adapter.getItem(i), i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean wrap = widthMode != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            if (wrap && lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        usedWidth = Math.max(usedWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        usedHeight += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(usedHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            int childLeft = left + params.leftMargin;
            int childTop = top + params.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        helper.draw(canvas);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Rebuilds the tabs when the adapter's items change; an adapter holds it as its flowCallback.
     */
    public class TabRefreshCallback extends PickerCallback {
        @Override
        public void refresh() {
            rebuildTabs();
        }
    }
}
