// Stand-in for the MZBannerView banner library (com.zhouwei.mzbanner): an auto-playing page banner.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import holder.ViewHolder;
import holder.ViewHolderFactory;

/**
 * A ViewPager of pages built by a {@link ViewHolderFactory} (one holder per page: createView, then
 * bind with the page's data), with indicator dots under it. Once started it moves to the next page
 * every {@link #DELAY_MS} ms and wraps round; touching it holds the play.
 */
public class MZBannerView extends FrameLayout {
    private static final int DELAY_MS = 3000;

    /** Told which page was tapped. */
    public interface OooO0OO_2 {
        void onPageClick(View view, int position);
    }

    /** Indicator drawables: [0] other pages, [1] the current page (0 draws a plain dot). */
    public int[] OooOOO = new int[2];

    private final ViewPager pager;
    private final LinearLayout indicators;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> pages = new ArrayList<>();
    private ViewHolderFactory factory;
    private OooO0OO_2 clickListener;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!playing || pages.size() < 2) {
                return;
            }
            int item = pager.getCurrentItem() + 1;
            // Past the last page this stub jumps back to page 0 without animation, whereas
            // MZBannerView loops through a much larger page count so the play keeps sliding
            // forward.
            pager.setCurrentItem(item >= pages.size() ? 0 : item, item < pages.size());
            handler.postDelayed(this, DELAY_MS);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicators, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBannerPageClickListener(OooO0OO_2 listener) {
        clickListener = listener;
    }

    /** Shows one page per item of data, each made by a holder from factory. */
    public void setPages(List data, ViewHolderFactory factory) {
        this.factory = factory;
        pages.clear();
        if (data != null) {
            pages.addAll(data);
        }
        // Here each page fills the pager with no page transformer, whereas MZBannerView's default
        // mode shows the neighbouring pages shrunk beside the current one.
        pager.setAdapter(new Adapter());
        indicators.removeAllViews();
        if (pages.size() > 1) {
            for (int i = 0; i < pages.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(dp(3), 0, dp(3), 0);
                indicators.addView(dot, lp);
            }
        }
        updateIndicators(0);
    }

    /** Same as {@link #setPages}. */
    public void OooO0Oo(List data, ViewHolderFactory factory) {
        setPages(data, factory);
    }

    /** Starts (or restarts) the automatic paging. */
    public void start() {
        playing = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, DELAY_MS);
    }

    /** Same as {@link #start}. */
    public void OooO0o0() {
        start();
    }

    /** Stops the automatic paging. */
    public void pause() {
        playing = false;
        handler.removeCallbacks(next);
    }

    /** Same as {@link #pause}. */
    public void OooO0O0() {
        pause();
    }

    private void updateIndicators(int current) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            ImageView dot = (ImageView) indicators.getChildAt(i);
            int res = OooOOO[i == current ? 1 : 0];
            // With no drawable set, this stub draws a plain white dot, whereas MZBannerView falls
            // back to its own indicator drawables.
            if (res != 0) {
                dot.setImageResource(res);
                dot.setBackground(null);
            } else {
                android.graphics.drawable.GradientDrawable d = new android.graphics.drawable.GradientDrawable();
                d.setShape(android.graphics.drawable.GradientDrawable.OVAL);
                d.setColor(i == current ? 0xFFFFFFFF : 0x88FFFFFF);
                d.setSize(dp(6), dp(6));
                dot.setImageDrawable(d);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (playing) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(next);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(next);
                handler.postDelayed(next, DELAY_MS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            start();
        }
    }

    private final class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ViewHolder holder = (ViewHolder) factory.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.bind(pages.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
