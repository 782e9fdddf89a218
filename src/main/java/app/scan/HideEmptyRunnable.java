/*
 * Runnable that sets one child of a paint view to gone or visible depending on that view's result
 * data.
 */
package app.scan;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.CustomPaintView;

import com.document.cam.scanner.imagetotext.R;

public final class HideEmptyRunnable implements Runnable {
    public final CustomPaintView view;

    public HideEmptyRunnable(CustomPaintView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The child is hidden only when there are no lines and the text is non-null.
        view
                .findViewById(R.id.j_)
                .setVisibility(view.wrapData.resultData.lines.isEmpty() && view.wrapData.resultData.text != null ? View.GONE : View.VISIBLE);
    }
}
