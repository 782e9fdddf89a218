// Stand-in for the Tiny image compression library (com.zxy.tiny): bitmap rotation.
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** Turns a bitmap upright. */
public final class OooO0OO_2 {
    private OooO0OO_2() {
    }

    /**
     * The bitmap rotated clockwise by degrees (an EXIF orientation angle); the same bitmap when
     * degrees is a multiple of 360 or bitmap is null.
     */
    public static Bitmap OooO00o(int degrees, Bitmap bitmap) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
