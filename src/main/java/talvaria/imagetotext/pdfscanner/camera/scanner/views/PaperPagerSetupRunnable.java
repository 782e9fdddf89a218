/*
 * Deferred setup for a PaperViewPager. It installs a PaperPagerAdapter over the pager's
 * imagePages, jumps to initialPosition and reports that position to pageChangeListener itself.
 * Unlike the HackyViewPager setup, it changes no margins or padding.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

public final class PaperPagerSetupRunnable
        implements Runnable {
    public final PaperViewPager pager;
    public final int initialPosition;

    public PaperPagerSetupRunnable(PaperViewPager viewPager, int position) {
        this.pager = viewPager;
        this.initialPosition = position;
    }

    @Override
    public final void run() {
        // The adapter is kept in the pager's adapter field as well as installed, so the same
        // instance stays reachable from the pager.
        this.pager.adapter = this.pager.new PaperPagerAdapter(this.pager.imagePages);
        this.pager.setAdapter(this.pager.adapter);
        this.pager.setCurrentItem(this.initialPosition);
        this.pager.pageChangeListener.onPageSelected(this.initialPosition);
    }
}
