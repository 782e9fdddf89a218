/*
 * Keeps the camera preview container and the overlay point view sized to the texture view: each
 * size report from AutoFitTextureView is copied to both views.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AutoFitTextureView;

public final class CameraSizeListener implements AutoFitTextureView.OnSizeChangedListener {
    public final TestCameraActivity activity;

    public CameraSizeListener(TestCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // previewLayout must sit in a LinearLayout and pointView in a RelativeLayout, because any
        // other parent makes these casts throw ClassCastException.
        ViewGroup.LayoutParams params = activity.previewLayout.getLayoutParams();
        ((LinearLayout.LayoutParams) params).width = width;
        ((LinearLayout.LayoutParams) params).height = height;
        activity.previewLayout.setLayoutParams(params);

        params = activity.pointView.getLayoutParams();
        ((RelativeLayout.LayoutParams) params).width = width;
        ((RelativeLayout.LayoutParams) params).height = height;
        activity.pointView.setLayoutParams(params);
    }

}
