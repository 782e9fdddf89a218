/*
 * Sizes the list's empty view to the space below the header, using the list's current width and
 * its height minus the header's height.
 */
package app.ui;

import android.view.View;
import android.widget.AbsListView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlListActivity;

public final class HtmlListLayoutRunnable implements Runnable {
    public final HtmlListActivity activity;

    public HtmlListLayoutRunnable(HtmlListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HtmlListActivity activity = this.activity;
        // getHeight is 0 before layout, so this gives a real size only after the list is measured.
        // Example: a 1200 px list with a 300 px header gives a 900 px empty view.
        int height = activity.listView.getHeight();
        View headerView = activity.headerView;
        if (headerView != null) {
            height -= headerView.getHeight();
        }
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(activity.listView.getWidth(), height);
        activity.emptyView.setLayoutParams(params);
    }
}
