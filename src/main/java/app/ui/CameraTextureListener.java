/*
 * Reacts to the camera TextureView's surface lifecycle. Once the surface exists, it starts the
 * preview and sizes the preview container, the overlay point view and one more view to the
 * surface. Later resizes update only the first two. The destroy and per-frame callbacks do no
 * layout work.
 */
package app.ui;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;

import com.document.cam.scanner.imagetotext.R;

import java.util.ArrayList;

public final class CameraTextureListener implements TextureView.SurfaceTextureListener {

    public final TestCameraActivity activity;

    public CameraTextureListener(TestCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        ArrayList previewSizes = activity.previewSizes;
        activity.startPreview();
        // The casts require previewLayout to sit inside a LinearLayout and pointView inside a
        // RelativeLayout, because other parents throw ClassCastException.
        ViewGroup.LayoutParams params = activity.previewLayout.getLayoutParams();
        ((LinearLayout.LayoutParams) params).width = width;
        ((LinearLayout.LayoutParams) params).height = height;
        activity.previewLayout.setLayoutParams(params);

        params = activity.pointView.getLayoutParams();
        ((RelativeLayout.LayoutParams) params).width = width;
        ((RelativeLayout.LayoutParams) params).height = height;
        activity.pointView.setLayoutParams(params);

        // The view with id abh receives the same params object just set on pointView, so it also
        // takes the surface's width and height.
        View view = activity.findViewById(R.id.abh);
        view.setLayoutParams(params);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // A resize sets pointView first and then previewLayout, and it does not call
        // setLayoutParams on the view with id abh.
        ViewGroup.LayoutParams params = activity.pointView.getLayoutParams();
        ((RelativeLayout.LayoutParams) params).width = width;
        ((RelativeLayout.LayoutParams) params).height = height;
        activity.pointView.setLayoutParams(params);

        params = activity.previewLayout.getLayoutParams();
        ((LinearLayout.LayoutParams) params).width = width;
        ((LinearLayout.LayoutParams) params).height = height;
        activity.previewLayout.setLayoutParams(params);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        // Returning false means TextureView does not release the SurfaceTexture itself after this
        // callback.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

}
