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

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int i2) {
    }

    /**
     * Keeps currentIndex, the 1-based "n/total" label (page 0 shows "1/pageCount") and pageView in
     * step with the selected page.
     */
    public void onPageSelected(int i) {
        SignPageActivity signPageActivity = activity;
        LogHelper.logConcat("onPageSelected: ", i);
        signPageActivity.currentIndex = i;
        ((TextView) signPageActivity.findViewById(R.id.aej)).setText((i + 1) + "/" + signPageActivity.pageCount);
        // Pages are found by a tag equal to their position, so each page view must be tagged with
        // its index.
        signPageActivity.pageView = (AnnotPageView) signPageActivity.viewPager.findViewWithTag(i);
        signPageActivity.pageView.setOnQfzListener(new SignAnnotListener(signPageActivity));
    }
}
