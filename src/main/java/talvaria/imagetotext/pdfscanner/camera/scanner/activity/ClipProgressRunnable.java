/*
 * Reports one finished crop to a ClipTask's progress listener, then saves the cropped bitmap
 * through CameraActivity.saveCapturedImage.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;

public final class ClipProgressRunnable implements Runnable {
    public final CameraActivity.ClipTask clipTask;
    /**
     * A one-element array lets every runnable given the same array increase one shared counter.
     */
    public final int[] completedArr;
    public final Bitmap croppedBitmap;
    public final String croppedPath;

    public ClipProgressRunnable(CameraActivity.ClipTask clipTask, int[] completedArr,
                                Bitmap croppedBitmap, String croppedPath) {
        this.clipTask = clipTask;
        this.completedArr = completedArr;
        this.croppedBitmap = croppedBitmap;
        this.croppedPath = croppedPath;
    }

    @Override
    public final void run() {
        // The counter is pre-incremented, so with 3 paths the listener sees 1/3, 2/3 and then 3/3.
        int completed = ++completedArr[0];
        CameraActivity.ClipTask task = clipTask;
        task.progressListener.onProgress(completed, task.paths.size());
        CameraActivity.saveCapturedImage(task.cameraActivity, croppedBitmap, false, croppedPath);
    }
}
