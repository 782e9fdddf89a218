package app.ui;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

/**
 * Runnable that reveals the suggestion container with a simple
 * visibility change and lays out tags.
 */
public final class TagAddRevealRunnable implements Runnable {
    public final TagAddActivity activity;

    public TagAddRevealRunnable(TagAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Tags are laid out before the container becomes visible, so it appears with its tags
        // already placed.
        TagAddActivity.layoutTagViews(activity, activity.suggestionContainer);
        activity.suggestionContainer.setVisibility(View.VISIBLE);
    }
}
