package com.auto.crop;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Document detector handed to the native side by {@link SmartCropper#init(Context)}.
 * <p>
 * The app once ran an on-device edge model here and gave the native scan its edge map instead of the
 * photo. No such model ships with the app, so {@link #detectImage(Bitmap)} returns null and
 * {@link SmartCropper#scan(Bitmap)} keeps the original picture: the native scan then finds the page
 * outline on the raw image itself (edges and light/dark split in libsmart_cropper).
 */
public class ImageDetector {

    public ImageDetector(Context context) {
    }

    /**
     * @param bitmap the picture to be scanned
     * @return an edge map of the picture for the scan to use instead, or null when the scan works on the
     *         picture itself; always null here, as there is no edge model
     */
    public Bitmap detectImage(Bitmap bitmap) {
        return null;
    }

    /** Releases the detector's resources (none are held). */
    public void close() {
    }
}
