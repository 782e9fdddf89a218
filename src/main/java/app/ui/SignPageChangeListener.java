/*
 * Keeps the signing screen in step with its view pager. On each page selection it stores the
 * index, updates the page counter, finds the page view by its position tag and attaches a
 * SignAnnotListener to it. The scroll callbacks do nothing.
 */
package app.ui;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;
import ui.LogHelper;

import com.document.cam.scanner.imagetotext.R;

public final class SignPageChangeListener implements ViewPager.OnPageChangeListener {
    private final SignPageActivity activity;

    public SignPageChangeListener(SignPageActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        SignPageActivity signPageActivity = activity;
        LogHelper.logConcat("onPageSelected: ", position);
        // The counter is 1-based: selecting position 0 of 5 pages shows 1/5.
        signPageActivity.currentIndex = position;
        ((TextView) signPageActivity.findViewById(R.id.aej)).setText((position + 1) + "/" + signPageActivity.pageCount);
        // Pages are found by a view tag equal to their position, boxed as an Integer.
        signPageActivity.pageView = (AnnotPageView) signPageActivity.viewPager.findViewWithTag(position);
        signPageActivity.pageView.setOnQfzListener(new SignAnnotListener(signPageActivity));
    }
}
