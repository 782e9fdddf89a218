/*
 * Sets the list screen's title text view to FileUtils.getDisplayTitle of the given text. As a
 * Runnable, it can be posted to the UI thread from background work.
 */
package app.ui;

import android.widget.TextView;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

import com.yalantis.ucrop.R;

public final class SetTitleRunnable implements Runnable {
    private final ImageListOne activity;
    private final String text;

    public SetTitleRunnable(ImageListOne activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        ((TextView) activity.findViewById(R.id.text_title))
                .setText(FileUtils.getDisplayTitle(text));
    }
}
