/*
 * Binds a SignPageActivity to the SignViewPager listener interface. The class declares no callback
 * methods of its own, only the public activity field set by the constructor.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SignViewPager;

public final class SignViewPagerListener implements SignViewPager.SignPagerListener {
    public final SignPageActivity activity;

    public SignViewPagerListener(SignPageActivity activity) {
        this.activity = activity;
    }
}
