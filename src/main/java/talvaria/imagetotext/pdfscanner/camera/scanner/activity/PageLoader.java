package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

/**
 * Loads a page's image into its AnnotPageView. Posted to the page so it runs on the UI thread
 * once the page has been added to the pager.
 */
public final class PageLoader implements Runnable {
    public final AnnotPageView pageView;
    public final AnnotPageView.PageModel model;

    public PageLoader(AnnotPageView pageView, AnnotPageView.PageModel model) {
        this.pageView = pageView;
        this.model = model;
    }

    @Override
    public void run() {
        pageView.setModel(model);
    }
}
