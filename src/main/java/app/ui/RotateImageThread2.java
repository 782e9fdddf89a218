/*
 * Rotates the current clip image by the given degrees on a background thread and writes it over
 * the image's own file. Then, on the UI thread, it hides the loading view and reapplies the crop
 * rectangle.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;

import app.document.FileUtils;
import app.document.ImageUtils;

public final class RotateImageThread2 extends Thread {
    public final int degrees;
    public final ImageClipActivity activity;

    public RotateImageThread2(ImageClipActivity imageClipActivity, int degrees) {
        this.activity = imageClipActivity;
        this.degrees = degrees;
    }

    @Override
    public void run() {
        // The result is kept on the activity so the UI step below can show it.
        this.activity.currentBitmap = ImageUtils.rotateAndFlip(this.activity.scannerLayout.getBitmap(), this.degrees, false);
        FileUtils.saveBitmap(FileUtils.toAbsolutePath(
                this.activity.imagePaths.get(this.activity.currentIndex)), this.activity.currentBitmap);
        this.activity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RotateImageThread2.this.activity.hiddenLoading();
                RotateImageThread2.this.activity.scannerLayout.setImage(RotateImageThread2.this.activity.currentBitmap);
                // With rectEnabled the full rectangle is reset; otherwise the detected one is
                // applied to the rotated image.
                if (RotateImageThread2.this.activity.rectEnabled) {
                    RotateImageThread2.this.activity.scannerLayout.applyFullRect();
                } else {
                    RotateImageThread2.this.activity.scannerLayout.applyDetectedRect();
                }
            }
        });
    }
}
