/*
 * Deferred setup for a HackyViewPager. It reads getWidth when it runs, so the pager must already
 * be laid out. It sets margins from the pager's marginRatio, installs a HackyPagerAdapter over
 * imagePages, moves to the initial position, and reports that position to pageChangeListener
 * itself.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.widget.RelativeLayout;

public final class PagerSetupRunnable
        implements Runnable {
    public final HackyViewPager pager;
    public final int initialPosition;

    public PagerSetupRunnable(HackyViewPager viewPager, int position) {
        this.pager = viewPager;
        this.initialPosition = position;
    }

    @Override
    public final void run() {
        int width;
        // With several pages, the gap between pages is half of width times ratio. For example,
        // width 1000 and ratio 0.1 give 50 px.
        if (this.pager.imagePages.length > 1) {
            width = this.pager.getWidth();
            this.pager.setPageMargin((int) (width * this.pager.marginRatio * 0.5f));
        } else {
            width = this.pager.getWidth();
            // With one page, the pager itself gets left and right layout margins of width times
            // ratio each, so the same example gives 100 px. The page margin and padding are
            // zeroed. The cast requires the pager's parent to use RelativeLayout parameters.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.pager.getLayoutParams();
            float f = (float) width;
            layoutParams.rightMargin = (layoutParams.leftMargin = (int) (this.pager.marginRatio * f * 1.0f));
            this.pager.setLayoutParams(layoutParams);
            this.pager.setPageMargin(0);
            this.pager.setPadding(0, 0, 0, 0);
        }
        this.pager.setAdapter(this.pager.new HackyPagerAdapter(this.pager.imagePages));
        this.pager.setCurrentItem(this.initialPosition);
        // The listener is called directly with the initial position instead of relying on
        // setCurrentItem to report it.
        this.pager.pageChangeListener.onPageSelected(this.initialPosition);
    }
}
