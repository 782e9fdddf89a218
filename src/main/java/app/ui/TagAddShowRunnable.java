/*
 * Lays out the tag views inside the activity's container and only then makes the container
 * visible, so it never appears before its tags are placed.
 */
package app.ui;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

public final class TagAddShowRunnable implements Runnable {
    private final TagAddActivity activity;

    public TagAddShowRunnable(TagAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TagAddActivity activity = this.activity;
        TagAddActivity.layoutTagViews(activity, activity.tagContainer);
        activity.tagContainer.setVisibility(View.VISIBLE);
    }
}
