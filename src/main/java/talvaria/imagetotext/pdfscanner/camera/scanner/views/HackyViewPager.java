package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;

import java.util.HashMap;

/**
 * Pager of page images for the edit screen. Each page is a PhotoView tagged with its position; it
 * first shows a preview of its image file (full paths), and the screen replaces it with the edited
 * bitmap. Touch errors that the platform pager throws with zoomable children are swallowed.
 */
public class HackyViewPager extends ViewPager {
    /** Width of the visible neighbour strip (several pages) or side margin (one page) per width. */
    public float marginRatio = 0.1f;
    /** The page files as given to setImages. */
    public String[] imagePages = new String[0];
    /** Current file of each page; edits replace entries. */
    public String[] imagePaths = new String[0];
    /** Preview bitmaps by file path, so a page coming back on screen is not decoded again. */
    public final HashMap<String, Bitmap> cachedPages = new HashMap<>();
    /** The last listener added; told about the starting page when the pages are set. */
    public OnPageChangeListener pageChangeListener;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
        this.pageChangeListener = listener;
    }

    /**
     * Shows the given page files, starting at position. The adapter is set after layout, when the
     * pager's width is known.
     */
    public void setImages(int position, String[] images) {
        this.imagePages = images;
        this.imagePaths = images.clone();
        setClipToPadding(false);
        setOffscreenPageLimit(1);
        post(new PagerSetupRunnable(this, position));
    }

    public String[] getImages() {
        return imagePaths;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // "pointerIndex out of range" during multi-touch zoom in a child
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * One PhotoView per page, tagged with its position.
     */
    public final class HackyPagerAdapter extends PagerAdapter {
        public final String[] pages;

        public HackyPagerAdapter(String[] pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setTag(position);
            String path = position < imagePaths.length ? imagePaths[position] : pages[position];
            Bitmap preview = cachedPages.get(path);
            if (preview == null) {
                preview = FileUtils.loadThumbnail(800, path);
                if (preview != null) {
                    cachedPages.put(path, preview);
                }
            }
            if (preview != null) {
                photoView.setImageBitmap(preview);
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
