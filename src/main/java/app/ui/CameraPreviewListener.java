/*
 * Keeps the camera's layout views the same size as the preview TextureView. When the surface first
 * appears, the camera is started and the root layout and point view are set to the surface size.
 * Each later size change repeats that resizing. Frame updates are ignored.
 */
package app.ui;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import com.document.cam.scanner.imagetotext.R;

public final class CameraPreviewListener implements TextureView.SurfaceTextureListener {
    public final CameraActivity activity;

    public CameraPreviewListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        CameraActivity activity = this.activity;
        activity.startCamera();
        // This cast needs rootLayout to sit inside a LinearLayout. The size-change path reads the
        // params as a plain ViewGroup type instead.
        LinearLayout.LayoutParams root = (LinearLayout.LayoutParams) activity.rootLayout.getLayoutParams();
        root.width = width;
        root.height = height;
        activity.rootLayout.setLayoutParams(root);
        RelativeLayout.LayoutParams pointParams = (RelativeLayout.LayoutParams) activity.pointView.getLayoutParams();
        pointParams.width = width;
        pointParams.height = height;
        activity.pointView.setLayoutParams(pointParams);
        // The same params object is given to both pointView and the abh view. The size-change path
        // edits it through pointView, so abh's params change as well, but only pointView gets
        // setLayoutParams again.
        activity.findViewById(R.id.abh).setLayoutParams(pointParams);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself when it is
        // destroyed.
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        CameraActivity activity = this.activity;
        RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) activity.pointView.getLayoutParams();
        pointLayoutParams.width = width;
        pointLayoutParams.height = height;
        activity.pointView.setLayoutParams(pointLayoutParams);
        ViewGroup.LayoutParams layoutParams = activity.rootLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        activity.rootLayout.setLayoutParams(layoutParams);
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
