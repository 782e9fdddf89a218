/*
 * Runs off the UI thread to save a captured camera bitmap and pick the next screen. The bitmap is
 * rotated first and then written under a new temp directory. Ordinary captures put the clip inputs
 * into MainActivity.getAppParams and open ImageClipActivity. Signature, fixed-format, app_type 270
 * or select-done captures write a compressed copy and hand the bitmap to
 * CameraActivity.saveCapturedImage on the UI thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileCheckUtils;
import app.document.FileUtils;
import app.document.ImageUtils;
import app.log.AppLog;

import android.content.Intent;
import android.graphics.Bitmap;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class CapturedImageSaveThread extends Thread {
    public final CameraActivity activity;
    public final Bitmap capturedBitmap;

    public CapturedImageSaveThread(CameraActivity activity, Bitmap capturedBitmap) {
        this.activity = activity;
        this.capturedBitmap = capturedBitmap;
    }

    @Override
    public final void run() {
        super.run();
        Bitmap processedBitmap = capturedBitmap;

        if (activity.rotationDegrees != 0) {
            // A rotationDegrees of 90 is turned by -90, and any other non-zero value, such as 270,
            // is turned by +90.
            float rotationValue = activity.rotationDegrees == 90 ? -90.0f : 90.0f;
            processedBitmap = ImageUtils.rotateAndFlip(capturedBitmap, rotationValue, false);
        }

        String tempDir = FileUtils.newTempDir();
        String imagePath = FileUtils.buildPath(tempDir);

        // Signature or fixed-format captures skip the clip screen and go straight to the
        // compressed save below.
        boolean isDirectResult = activity.format.has("is_sign") || activity.fixedFormat;

        if (!isDirectResult) {
            int fileType = 0;
            if (activity.format.has("app_type")) {
                try {
                    // Only app_type 270 selects file type 1. A missing key or a JSONException
                    // leaves 0, which keeps the clip route open.
                    fileType = activity.format.getInt("app_type") == 270 ? 1 : 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (fileType == 0 && !activity.hasSelectDone()) {
                FileUtils.saveBitmap(processedBitmap, imagePath, 90);
                AppLog.logObject("拍照原始图片压缩后大小 ---" + FileCheckUtils.getFileSize(imagePath));
                List<String> clipList = new ArrayList<>();
                // The list holds the temp directory name, which is the same value passed to
                // FileUtils.buildPath above, not the full file path.
                clipList.add(tempDir);
                MainActivity.getAppParams(activity).put("image_clip_list", clipList);
                MainActivity.getAppParams(activity).put("is_mul", activity.multiSelect);
                MainActivity.getAppParams(activity).put("image_clip_listner", activity.clipListener);
                Intent clipIntent = new Intent(activity, ImageClipActivity.class);
                clipIntent.putExtra("needClip", activity.cardBagType != -1);
                activity.startActivity(clipIntent);
                activity.hiddenLoading();
                return;
            }
        }

        imagePath = FileUtils.buildCompressedPath(imagePath);
        FileUtils.saveBitmap(processedBitmap, imagePath, 90);
        // A new local is needed because processedBitmap is reassigned, and the anonymous Runnable
        // can only capture an effectively final variable.
        Bitmap finalBitmap = processedBitmap;

        activity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                CameraActivity.saveCapturedImage(activity, finalBitmap, true, tempDir);
                activity.hiddenLoading();
            }
        });
    }
}
