// Stand-in for the NavigationTabStrip library (com.gigamole.navigationtabstrip): a row of tab titles with an underline.
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Equal-width tabs with centred titles; the selected one is drawn in the accent colour and
 * underlined. The titles come from the layout's {@code android:entries} string array. A tap
 * selects a tab and tells the listener.
 */
public class NavigationTabStrip extends View {

    /** Told the index of a newly selected tab. */
    public interface OooOO0_2 {
        void OooO00o(int index);
    }

    private static final int ACTIVE_COLOR = 0xFF2F80ED;
    private static final int INACTIVE_COLOR = 0xFF888888;

    private CharSequence[] titles = new CharSequence[0];
    private int tabIndex;
    private OooOO0_2 listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            CharSequence[] entries = a.getTextArray(0);
            a.recycle();
            if (entries != null) {
                titles = entries;
            }
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        stripPaint.setColor(ACTIVE_COLOR);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /** Selects the tab (clamped to the tabs there are) and tells the listener. */
    public void setTabIndex(int index) {
        int clamped = titles.length == 0 ? 0 : Math.max(0, Math.min(titles.length - 1, index));
        tabIndex = clamped;
        invalidate();
        if (listener != null) {
            listener.OooO00o(clamped);
        }
    }

    public void setOnTabStripSelectedIndexListener(OooOO0_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.length == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) titles.length;
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < titles.length; i++) {
            textPaint.setColor(i == tabIndex ? ACTIVE_COLOR : INACTIVE_COLOR);
            canvas.drawText(titles[i].toString(), tabWidth * i + tabWidth / 2f, baseline, textPaint);
        }
        float stripHeight = 3 * getResources().getDisplayMetrics().density;
        float inset = tabWidth / 4f;
        canvas.drawRect(tabWidth * tabIndex + inset, getHeight() - stripHeight,
                tabWidth * (tabIndex + 1) - inset, getHeight(), stripPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (titles.length == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() / (getWidth() / (float) titles.length));
            if (index != tabIndex) {
                setTabIndex(index);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
