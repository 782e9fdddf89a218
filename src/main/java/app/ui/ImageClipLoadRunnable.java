/*
 * Loads the image at currentIndex into the clip screen's scanner layout. It picks the file by
 * signGetType, decodes it downsampled by a power of two and writes it back as JPEG over the same
 * file. It then stores the bitmap in currentBitmap and shows either the auto-detected or the full
 * crop rectangle. Two seconds later it starts an AutoClipThread if autoClip is set. A missing file
 * finishes the activity instead.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.document.AppUtils;
import app.document.FileUtils;
import app.log.AppLog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AutoClipHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;

import com.yalantis.ucrop.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageClipLoadRunnable implements Runnable {
    public final ImageClipActivity activity;

    public ImageClipLoadRunnable(ImageClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ImageClipActivity activity = this.activity;
        String tempImgPath;
        // Camera shots in sign mode are read from the camera image path. Every other source is
        // read from the image store, where the camera and the album import save it.
        if ("camera".equals(activity.signGetType)) {
            String path = activity.imagePaths.get(activity.currentIndex);
            tempImgPath = FileUtils.getCameraImagePath(path);
        } else {
            String path = activity.imagePaths.get(activity.currentIndex);
            tempImgPath = FileUtils.toFilePath(path);
        }
        // Without the file nothing is decoded, and the activity is finished at the end of the
        // method.
        if (PathUtils.fileExists(tempImgPath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode reads only the size, so no pixels are allocated for the check.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(tempImgPath, options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            int inSampleSize = 1;
            // Downsample large images so both sides stay around 2048 px
            if (imageHeight > 2048 || imageWidth > 2048) {
                int halfHeight = imageHeight / 2;
                int halfWidth = imageWidth / 2;
                // Doubling goes on only while both halves, divided by the factor, stay at or above
                // 2048. Example: 9000 by 9000 gives halves of 4500; factor 2 passes, 4 does not,
                // so 4 is used and the bitmap is about 2250 px square. A 5000 by 1000 image keeps
                // factor 1 because the short side fails at once.
                while (halfHeight / inSampleSize >= 2048 && halfWidth / inSampleSize >= 2048) {
                    inSampleSize *= 2;
                }
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            Bitmap image = BitmapFactory.decodeFile(tempImgPath, options);
            if (image != null) {
                // Re-encode the decoded image back over the source file
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // (int) (80 * 0.99) evaluates to 79, the JPEG quality. Rewriting the file means
                // later reads of this path get the downsampled copy.
                image.compress(Bitmap.CompressFormat.JPEG, (int) (80 * 0.99), baos);
                byte[] byteArray = baos.toByteArray();
                // A write failure is only printed; the decoded bitmap is still shown.
                try (FileOutputStream outputStream = new FileOutputStream(tempImgPath)) {
                    outputStream.write(byteArray);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A failed decode leaves currentBitmap null and shows a load error toast, but the
            // delayed auto clip below is still scheduled.
            activity.currentBitmap = image;
            if (activity.currentBitmap != null) {
                activity.scannerLayout.setImage(activity.currentBitmap);
                // The auto rectangle is used only when rectEnabled is false and signGetType is
                // null; every other case gets the full-image rectangle.
                if (!activity.rectEnabled && activity.signGetType == null) {
                    activity.scannerLayout.showAutoRect();
                } else {
                    activity.scannerLayout.showFullRect();
                }
            } else {
                AppLog.Logger.logError("error --- bitmapOriginal is null");
                app.document.ToastUtils.showToast(R.string.load_error, activity.mActivity);
            }
            // The 2000 ms delay runs on the layout's view queue, and autoClip is read again when
            // it fires, so clearing it before then skips the auto clip.
            activity.scannerLayout.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ImageClipActivity activity = ImageClipLoadRunnable.this.activity;
                    if (activity.autoClip) {
                        AutoClipHandler handler = new AutoClipHandler(activity);
                        if (!activity.autoClip) {
                            activity.showLoading();
                        }
                        new AutoClipThread(activity, handler).start();
                    }
                }
            }, 2000);
            return;
        }
        activity.finish();
    }
}
