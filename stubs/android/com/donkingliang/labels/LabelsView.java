// Stand-in for the LabelsView tag-cloud library (com.donkingliang.labels): selectable text labels in wrapping rows.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one rounded label per string, flowing left to right and wrapping into rows. A tap toggles
 * the label's selection (several may be selected), then tells the select-change listener and the
 * click listener the label's position.
 */
public class LabelsView extends ViewGroup {

    /** Told the position of a tapped label. */
    public interface OooO00o_2 {
        void OooO00o(int position);
    }

    /** Told the position of a label whose selection changed. */
    public interface OooO0O0_2 {
        void OooO00o(int position);
    }

    private final List<String> labels = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private OooO00o_2 clickListener;
    private OooO0O0_2 selectChangeListener;
    private final int spacing;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One fixed 8dp gap is used both between labels and between rows; the library reads
        // separate word and line margins from attributes.
        spacing = dp(8);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Replaces the labels; the selection is cleared. */
    public void setLabels(List<String> list) {
        labels.clear();
        selected.clear();
        removeAllViews();
        if (list != null) {
            labels.addAll(list);
        }
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setGravity(Gravity.CENTER);
            label.setPadding(dp(12), dp(6), dp(12), dp(6));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                    if (clickListener != null) {
                        clickListener.OooO00o(position);
                    }
                }
            });
            addView(label);
        }
        refreshStyles();
    }

    public void setOnLabelClickListener(OooO00o_2 listener) {
        clickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OooO0O0_2 listener) {
        selectChangeListener = listener;
    }

    /** Makes exactly these positions selected. */
    public void setSelects(int... positions) {
        List<Integer> before = new ArrayList<>(selected);
        selected.clear();
        if (positions != null) {
            for (int p : positions) {
                if (p >= 0 && p < labels.size() && !selected.contains(p)) {
                    selected.add(p);
                }
            }
        }
        refreshStyles();
        for (int i = 0; i < labels.size(); i++) {
            if (before.contains(i) != selected.contains(i) && selectChangeListener != null) {
                selectChangeListener.OooO00o(i);
            }
        }
    }

    /** The selected labels' texts, in label order. */
    public List<String> getSelectLabelDatas() {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            if (selected.contains(i)) {
                result.add(labels.get(i));
            }
        }
        return result;
    }

    /**
     * Every tap toggles, so any number of labels can be selected; the library's LabelsView selects
     * according to its select type, which is none by default.
     */
    private void toggle(int position) {
        if (!selected.remove(Integer.valueOf(position))) {
            selected.add(position);
        }
        refreshStyles();
        if (selectChangeListener != null) {
            selectChangeListener.OooO00o(position);
        }
    }

    /**
     * Colors, corner radius and padding are fixed in this stub; the library takes label text
     * color, background and padding from attributes.
     */
    private void refreshStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            boolean on = selected.contains(i);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(16));
            bg.setColor(on ? 0xFF2F80ED : Color.TRANSPARENT);
            bg.setStroke(dp(1), on ? 0xFF2F80ED : 0xFFBBBBBB);
            label.setBackground(bg);
            label.setTextColor(on ? Color.WHITE : 0xFF555555);
            label.setSelected(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (!unbounded && x > 0 && x + w > available) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : maxWidth;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > available) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
