/*
 * Refreshes the hot-tag area of DocSearchActivity: it lays out the activity's hotTags through the
 * static layoutTags helper and then sets the section's visibility.
 */
package app.ui;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocSearchActivity;

import java.util.ArrayList;
import java.util.List;

public final class DocSearchUpdateRunnable implements Runnable {
    public final DocSearchActivity activity;
    public final List results;

    public DocSearchUpdateRunnable(DocSearchActivity activity, ArrayList results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public final void run() {
        DocSearchActivity docSearchActivity = activity;
        DocSearchActivity.layoutTags(docSearchActivity, docSearchActivity.hotTags);
        // Visibility depends on the results list given at construction, not on hotTags. An empty
        // list hides the section with GONE, so it takes no space.
        docSearchActivity.hotSection.setVisibility(results.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
