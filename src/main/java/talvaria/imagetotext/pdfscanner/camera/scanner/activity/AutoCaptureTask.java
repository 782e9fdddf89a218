package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import java.util.TimerTask;

/**
 * Auto-capture timer tick: asks the handler to start one document detection on the preview.
 */
public final class AutoCaptureTask extends TimerTask {
    public final CameraActivity.CameraPermissionHandler handler;

    public AutoCaptureTask(CameraActivity.CameraPermissionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }
}
