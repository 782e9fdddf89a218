/*
 * Keeps the camera screen's root layout and the corner overlay view at the same size as the
 * preview texture whenever the texture reports a new size.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AutoFitTextureView;

public final class TextureSizeChangeListener implements AutoFitTextureView.SizeChangeListener {
    public final CameraActivity activity;

    public TextureSizeChangeListener(CameraActivity targetActivity) {
        this.activity = targetActivity;
    }

    @Override
    public final void onTextureSizeChanged(int width, int height) {
        CameraActivity activity = this.activity;
        ViewGroup.LayoutParams params = activity.rootLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        // The edited params are set back on the view so the new size is applied.
        activity.rootLayout.setLayoutParams(params);
        ViewGroup.LayoutParams lp = activity.pointView.getLayoutParams();
        // The cast requires pointView's params to be RelativeLayout.LayoutParams, which holds only
        // while pointView sits in a RelativeLayout; otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams pointLp = (RelativeLayout.LayoutParams)lp;
        pointLp.width = width;
        pointLp.height = height;
        activity.pointView.setLayoutParams(pointLp);
    }

}
