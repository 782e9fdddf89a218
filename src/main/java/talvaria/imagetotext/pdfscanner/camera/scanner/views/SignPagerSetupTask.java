/*
 * When run, installs a new SignPagerAdapter over the pager's pages and jumps to position. With a
 * listener, it then finds the activity's page view tagged with its currentIndex and attaches a
 * SignAnnotListener to it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.ui.SignViewPagerListener;
import app.ui.SignAnnotListener;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;

/**
 * 设置适配器并跳转到指定页
 */
public final class SignPagerSetupTask implements Runnable {
    public final SignViewPager pager;
    public final int position;
    public final SignViewPager.OnPageReadyListener listener;

    public SignPagerSetupTask(SignViewPager pager, int position, SignViewPagerListener listener) {
        this.pager = pager;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void run() {
        pager.adapter = pager.new SignPagerAdapter(pager.pages);
        pager.setAdapter(pager.adapter);
        pager.setCurrentItem(position);

        if (listener != null) {
            // The listener must be a SignViewPagerListener, since this cast is how the activity is
            // reached.
            SignPageActivity activity = ((SignViewPagerListener) listener).activity;
            activity.pageView = (AnnotPageView) activity.viewPager.findViewWithTag(activity.currentIndex);
            activity.pageView.setOnQfzListener(new SignAnnotListener(activity));
        }
    }
}
