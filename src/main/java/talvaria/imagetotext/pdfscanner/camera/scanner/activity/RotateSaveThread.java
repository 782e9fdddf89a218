/*
 * Rotates the image in ImageClipSignActivity's layout by -90 degrees on a worker thread and stores
 * it in clippedBitmap. It then saves the image over imagePaths[index] and hands off to
 * ShowRotatedImageTask on the UI thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;
import app.document.ImageUtils;

import android.graphics.Bitmap;

public final class RotateSaveThread extends Thread {

    public final ImageClipSignActivity activity;

    public RotateSaveThread(ImageClipSignActivity clipSignActivity) {
        activity = clipSignActivity;
    }

    @Override
    public final void run() {
        ImageClipSignActivity clipSignActivity = this.activity;
        Bitmap source = clipSignActivity.imageLayout.getBitmap();
        Bitmap bitmap = ImageUtils.rotateAndFlip(source, -90.0F, false);
        clipSignActivity.clippedBitmap = bitmap;
        String path = clipSignActivity.imagePaths.get(clipSignActivity.index);
        Bitmap rotated = clipSignActivity.clippedBitmap;
        // Overwrites the current image file at imagePaths[index].
        FileUtils.saveBitmap(FileUtils.resolvePath(path), rotated);
        // Views may only be touched on the UI thread, hence runOnUiThread for hiding loading and
        // showing the result.
        clipSignActivity.mActivity.runOnUiThread(new ShowRotatedImageTask(RotateSaveThread.this));
    }
}
