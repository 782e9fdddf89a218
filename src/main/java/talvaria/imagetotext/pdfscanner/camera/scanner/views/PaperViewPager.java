/*
 * Shows a list of scanned page images in a swipeable pager, one SjView per page, each tagged with
 * its adapter position so the pager can find a page's view later. initPages stores the list, posts
 * a PaperPagerSetupRunnable with the start position and attaches the page-change listener. The
 * adapter builds each page view from the page's file path and marks it valid or invalid. When
 * drawing, the current page's view takes the last drawing slot; on selection, every page's zoom is
 * reset and only the selected page stays enabled.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.document.FileCheckUtils;
import app.document.FileUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

import com.document.cam.scanner.imagetotext.R;

import java.util.ArrayList;
import java.util.List;

import app.channel2.AppConfig;

public class PaperViewPager extends ViewPager {
    public List<ImagePaperActivity.PageItem> imagePages     = null;
    public PaperPagerAdapter       adapter        = null;
    /**
     * Keeps pageChangeListener from being added again when initPages is called more than once.
     */
    public boolean                 listenerAdded  = false;
    /**
     * When false, onInterceptTouchEvent never claims a touch, so the pager does not swipe and the
     * page views get the gestures.
     */
    public boolean                 canMove        = true;

    public PaperViewPager(Context context) {
        super(context);
    }

    public PaperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPages(int position, ArrayList<ImagePaperActivity.PageItem> pages) {
        // Needed so that getChildDrawingOrder below is consulted when children are drawn.
        setChildrenDrawingOrderEnabled(true);
        setClipToPadding(false);
        int offscreenPages = app.constants.AppConstants.offscreenPages;
        setOffscreenPageLimit(1);
        setHorizontalScrollBarEnabled(false);
        this.imagePages = pages;
        // Deferred through the view's message queue; the runnable receives the start position.
        post(new PaperPagerSetupRunnable(this, position));
        if (!listenerAdded) {
            addOnPageChangeListener(pageChangeListener);
        }
        listenerAdded = true;
    }

    /**
     * adapter must already be assigned. Because getItemPosition returns POSITION_NONE, this
     * removes and rebuilds every live page view, reloading its bitmap and validity.
     */
    public void notifyPagesChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    /**
     * Swaps the current page's child with the last drawing slot so it is drawn over its
     * neighbours. Example: with 3 children and the current page at child 0, slot 0 draws child 2,
     * slot 2 draws child 0 and slot 1 is unchanged. Every child must carry an Integer tag; if none
     * matches the current item, child 0 is treated as current.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int index) {
        int scaleChildIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if ((int)getChildAt(i).getTag() == getCurrentItem()) {
                scaleChildIndex = i;
            }

        }


        if (scaleChildIndex < 0) {
            return index;
        } else if (index == childCount - 1) {
            return scaleChildIndex;
        } else if (index == scaleChildIndex) {
            return childCount - 1;
        }
        return index;
    }

    public final class PaperPagerAdapter extends PagerAdapter {
        public final List<ImagePaperActivity.PageItem> pages;

        public PaperPagerAdapter(List<ImagePaperActivity.PageItem> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            boolean debug = AppConfig.debug;
            Log.d("pdfscanner", position + " - " + "destroyItem");
            PageHolder holder = (PageHolder)object;
            container.removeView(holder.view);
            container.removeView(holder.view);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * POSITION_NONE tells ViewPager that every item is gone after a data change, so all pages
         * are recreated rather than kept.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            boolean debug = AppConfig.debug;
            Log.d("pdfscanner", position + " - " + "instantiateItem");
            SjView view = new SjView(container.getContext());
            PageHolder holder = new PageHolder(view);
            ImagePaperActivity.PageItem page = pages.get(position);
            String path = page.path;
            Log.d("pdfscanner", position + " - " +  path);
            view.photoView.viewId =R.id.nv;

            view.setClipToOutline(false);
            // The bitmap is loaded on the calling thread each time the page is instantiated.
            Bitmap bitmap = FileUtils.loadBitmap(path);
            view.photoView.setImageBitmap(bitmap);
            // getChildDrawingOrder, onPageSelected and the handler below use this position tag to
            // find the page's view.
            view.setTag(position);
            // Validity is judged from info read from the same path; an invalid result switches the
            // view to its invalid display.
            if (FileCheckUtils.isValid(FileUtils.readInfo(path)) == false) {
                view.showInvalid();
            } else {
                view.showValid();
            };
            container.addView(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return holder;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((PageHolder)object).view;
        }
    }

    public static final class PageHolder {
        public final SjView view;

        public PageHolder(SjView view) {
            this.view = view;
        }
    }

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Calls onPageSelected again with the position carried in msg.what.
        private final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                onPageSelected(msg.what);
            }
        };

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            SjView view = (SjView) findViewWithTag(position);
            // Each retry posts itself again 100 ms later until a view with that tag appears.
            if (view == null) {
                // 页面还未创建，稍后重试
                handler.sendEmptyMessageDelayed(position,100);
                return;
            }
            // Every page's zoom returns to 1, and only the selected page is left enabled.
            for (int i = 0; i < getChildCount(); i++) {
                SjView childView = (SjView) getChildAt(i);
                childView.photoView.setScale(1.0f);
                childView.setEnabled(childView == view);
            }
        }
    };

    /**
     * For what == -1 the current page's image has its vertical scale set back to 1; every message
     * then sets left and right padding to 0.
     */
    private Handler viewPagerHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what ==-1){
                SjView view = (SjView)findViewWithTag(getCurrentItem());
                view.photoView.setScaleY(1);
            }
            float firstPadding = 0;
            setPadding((int) firstPadding, 0, Math.abs((int) firstPadding), 0);
        }
    };

    /**
     * An IllegalArgumentException from the superclass is caught and reported as not intercepting,
     * so the touch continues to the child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canMove) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
