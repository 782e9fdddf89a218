/*
 * Keeps a reference to SignPageActivity and implements AnnotPageView.OnAnnotPageListener without
 * declaring any methods of its own.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

public final class SignAnnotListener implements AnnotPageView.OnAnnotPageListener {
    public final SignPageActivity activity;

    public SignAnnotListener(SignPageActivity activity) {
        this.activity = activity;
    }
}
