/*
 * Connects the camera's bitmap loader to CameraActivity. It picks the preview size the loader asks
 * for, steps through the activity's previewSizes list when camera setup fails, and hands a
 * captured bitmap to a background save thread while a loading indicator is shown. The activity's
 * previewIndex and minPreviewSize are the shared state that these callbacks, HdSizeSelectListener
 * and startCamera all work on.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Size;

import app.document.AppUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CapturedImageSaveThread;

public final class CameraSizeCallback implements AppUtils.BitmapLoader.BitmapCallback {
    public final CameraActivity activity;

    public CameraSizeCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCameraError() {
        final CameraActivity activity = this.activity;
            // retry with the next preview size if one is left
            if (activity.previewIndex +1 < activity.previewSizes.size()) {
                // The index is advanced inside the posted task rather than before posting, so the
                // index change, size lookup and restart happen together on the UI thread; e.g.
                // with three sizes and previewIndex 1 the retry uses index 2, and a further
                // failure at 2 falls to the error toast.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        final int index =  ++activity.previewIndex;
                        Size size = (Size) activity.previewSizes.get(index);
                        // minPreviewSize keeps the shorter side of the chosen size, e.g. 1920x1080
                        // gives 1080.
                        activity.minPreviewSize = Math.min(size.getWidth(), size.getHeight());
                        activity.startCamera();
                        app.document.ToastUtils.showInfo(activity, "相机配置失败，重新配置：" + size);
                    }
                });
            } else {
                // With no size left, only an error toast is shown and the camera is not restarted.
                app.document.ToastUtils.showError(activity, "相机初始化失败");
            }

    }
    @Override
    public final void onPictureTaken(Bitmap bitmap) {
        CameraActivity activity = this.activity;
        // The loading indicator is put up before the save thread starts, so it is visible for the
        // whole save.
        activity.showLoading();
        new CapturedImageSaveThread(activity, bitmap).start();

    }
    @Override
    public final Size getCurrentSize() {
        final CameraActivity activity = this.activity;
        // A null or empty previewSizes list makes this return null.
        if (activity.previewSizes != null && activity.previewSizes.size() != 0) {
            // When getAspectRatio is above 0.7 the first size in the list is returned regardless
            // of previewIndex; otherwise the size at previewIndex is used.
            if(AppUtils.BitmapLoader.getAspectRatio(activity)> 0.7D){
                    return (Size) activity.previewSizes.get(0);
                }
                return (Size) activity.previewSizes.get(activity.previewIndex);
        }
        return null;
        }
}
