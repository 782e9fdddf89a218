/*
 * Reacts to camera failures by stepping through the activity's list of preview sizes. Each error
 * advances selectedSizeIndex and restarts the preview on the UI thread until no sizes are left; at
 * that point an error toast is shown instead. getCurrentSize reports the entry at the current
 * index so the caller can configure the camera with it.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Size;

import app.document.AppUtils;
import app.document.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;

public final class CameraRetryCallback implements AppUtils.BitmapLoader.BitmapCallback {
    public final TestCameraActivity activity;

    public CameraRetryCallback(TestCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPictureTaken(Bitmap bm) {
    }

    @Override
    public final void onCameraError() {
        // Retries only while a next entry exists. For example, with 3 sizes, index 1 gives 1+1<3
        // and retries at index 2, while index 2 gives up.
        if (activity.selectedSizeIndex + 1 < activity.previewSizes.size()) {
            Runnable retryTask = new Runnable() {
                @Override
                public final void run() {
                    // The index is advanced inside the UI-thread task, so it changes before
                    // startPreview runs there.
                    activity.selectedSizeIndex++;
                    Size newSize = (Size) activity.previewSizes.get(activity.selectedSizeIndex);
                    int size = Math.min(newSize.getWidth(), newSize.getHeight());
                    activity.startPreview();
                    ToastUtils.showInfo(activity, "相机配置失败，重新配置：" + newSize);
                }
            };
            activity.runOnUiThread(retryTask);
        } else {
            ToastUtils.showError(activity, "相机初始化失败");
        }
    }

    @Override
    public final Size getCurrentSize() {
        Size size = null;
        // Returns null when the size list is null or empty; otherwise it returns the entry at
        // selectedSizeIndex.
        if (activity.previewSizes != null) {
            if (activity.previewSizes.size() != 0) {
                size = (Size) activity.previewSizes.get(activity.selectedSizeIndex);
            }
        }
        return size;
    }
}
