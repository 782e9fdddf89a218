package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.ui.SignViewPagerListener;

import java.util.Arrays;
import java.util.List;

/**
 * Pager of the pages being signed, one AnnotPageView per image, each tagged with its position.
 * imagePaths may be changed in place (a page replaced by its sealed copy); notifying the adapter
 * then loads the new images into the pages, which keep what was placed on them but drop a seal
 * that was still pending.
 */
public class SignViewPager extends NormalViewPager {

    /** Told when the pages have been set up. */
    public interface OnPageReadyListener {
    }

    public interface SignPagerListener extends OnPageReadyListener {
    }

    public String[] imagePaths;
    /** The image paths as a list backed by imagePaths. */
    public List<String> pages;
    public SignPagerAdapter adapter;

    public SignViewPager(Context context) {
        super(context);
    }

    public SignViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the images and moves to position. The adapter is set in a task posted after the
     * current layout pass (SignPagerSetupTask), which then hands the current page to the screen.
     */
    public void setAdapterData(String[] imagePaths, int position, SignViewPagerListener listener) {
        this.imagePaths = imagePaths == null ? new String[0] : imagePaths;
        this.pages = Arrays.asList(this.imagePaths);
        // Every page stays alive, so what is placed on a page survives swiping away from it.
        setOffscreenPageLimit(Math.max(1, this.imagePaths.length));
        post(new SignPagerSetupTask(this, position, listener));
    }

    public final class SignPagerAdapter extends PagerAdapter {
        public final List<String> pages;

        public SignPagerAdapter(List<String> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof AnnotPageView) || !(child.getTag() instanceof Integer)) {
                    continue;
                }
                AnnotPageView pageView = (AnnotPageView) child;
                int position = (Integer) child.getTag();
                if (position >= getCount()) {
                    continue;
                }
                String path = pages.get(position);
                AnnotPageView.PageModel model = pageView.getModel();
                if (model == null || !path.equals(model.imagePath)) {
                    pageView.cancelCrossPageSign();
                    pageView.setModel(new AnnotPageView.PageModel(path));
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AnnotPageView pageView = new AnnotPageView(container.getContext());
            pageView.setTag(position);
            pageView.qfzPageCount = getCount();
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pageView.setModel(new AnnotPageView.PageModel(pages.get(position)));
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
