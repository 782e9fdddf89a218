/*
 * Waits half a second in the background, then, on the UI thread, refreshes the ScannerImageLayout
 * of the view pager's current page. It then records that page as loaded, adding its tag to
 * loadedPages and its index to markedIndices.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

public final class DelayedPageUpdateThread extends Thread {
    public final ImageClipMoreActivity activity;

    public DelayedPageUpdateThread(ImageClipMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        try {
            // A 500 ms delay before touching the pager. If the thread is interrupted, the catch
            // only prints the trace and no refresh happens.
            Thread.sleep(500L);
            // The page view is found by the tag from pageTag for the current item and then
            // refreshed.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ((ScannerImageLayout) activity.viewPager.findViewWithTag(ImageClipMoreActivity.pageTag(activity.viewPager.getCurrentItem()))).refresh();
                    int page = activity.viewPager.getCurrentItem();
                    activity.loadedPages.add(ImageClipMoreActivity.pageTag(page));
                    // The contains check keeps each page index in markedIndices at most once.
                    if (!activity.markedIndices.contains(page)) {
                        activity.markedIndices.add(page);
                    }
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
