package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.CameraOpenThread;
import app.ui.PointsUpdateHandler;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public final class CameraActivity$CameraPermissionHandler extends Handler {
    public final CameraActivity activity;

    public CameraActivity$CameraPermissionHandler(CameraActivity camera) {
        activity = camera;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        if (!this.activity.cameraOpening && this.activity.textureView.getSurfaceTexture() != null && ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") == 0) {
            this.activity.cameraOpening = true;
            CameraOpenThread openThread = new CameraOpenThread(this.activity, new PointsUpdateHandler(this.activity));
            openThread.start();
        }
    }
}
