/*
 * Rewrites the page currently shown in ImagePaperActivity's pager by passing it through
 * ImageUtils.rotateAndFlip with 90.0f, then sends empty message 0 to its handler. The file name is
 * the "img" entry of docJson at the pager's current item. It is resolved as a camera image when
 * docPath equals cameraFileName, and as a normal image otherwise. If an "_edit" copy exists, it is
 * processed the same way.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

import app.document.ImageUtils;
import app.document.FileUtils;

public final class RotateImagesThread extends Thread {

    public final Handler handler;
    public final ImagePaperActivity activity;

    public RotateImagesThread(ImagePaperActivity activity, PaperDoneHandler paperDoneHandler) {
        this.activity = activity;
        this.handler = paperDoneHandler;
    }

    @Override
    public final void run() {

        String filename;
        Bitmap bitmap;
        Bitmap rotatedBitmap;

        ImagePaperActivity mActivity = this.activity;

        try {
            JSONArray imageList;

            imageList = mActivity.docJson.getJSONArray("img");

            // The pager's current item is also the index into the img array, so pager pages and
            // array entries must be in the same order.
            int currentItem = mActivity.viewPager.getCurrentItem();

            if (mActivity.docPath.equals(mActivity.cameraFileName)) {
                filename = FileUtils.getCameraImagePath(imageList.getString(currentItem));
            } else {
                filename = FileUtils.getImagePath(imageList.getString(currentItem));
            }

            bitmap = FileUtils.loadBitmap(filename);
            rotatedBitmap = ImageUtils.rotateAndFlip(bitmap, 90.0f, false);

            // The original file is overwritten in place, with no separate copy kept.
            FileUtils.writeBitmap(filename, rotatedBitmap);

            String editPath = filename + "_edit";

            File editFile = new File(editPath);
            if (editFile.exists()) {
                bitmap = FileUtils.loadBitmap(editPath);
                rotatedBitmap = ImageUtils.rotateAndFlip(bitmap, 90.0f, false);
                FileUtils.writeBitmap(editPath, rotatedBitmap);
                // The "_sj" file receives the same bitmap as "_edit", so both hold identical
                // pixels afterwards.
                FileUtils.writeBitmap(filename + "_sj", rotatedBitmap);
            }

            this.handler.sendEmptyMessage(0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
