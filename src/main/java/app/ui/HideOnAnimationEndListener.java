/*
 * Hides the container of the camera's flyImage once its animation ends; start and repeat events
 * are ignored.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

public final class HideOnAnimationEndListener implements Animation.AnimationListener {
    public final CameraActivity activity;

    public HideOnAnimationEndListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ((View) this.activity.flyImage.getParent()).setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
