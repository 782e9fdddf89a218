/*
 * Downloads an image from imageUrl, decodes it scaled down toward a 44dp square, and stores it in
 * the shared BitmapCache under cacheKey. The bytes are buffered in memory so they can be decoded
 * twice: once for dimensions only and once for pixels.
 */
package com.ss.android.socialbase.appdownloader.io;

import android.graphics.BitmapFactory;

import com.bytedance.sdk.component.utils.jv;
import com.ss.android.socialbase.downloader.a.a;
import com.ss.android.socialbase.downloader.rh.h;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class BitmapLoadTask implements Runnable {
    public final BitmapCache cache;
    public final int cacheKey;
    public final String imageUrl;

    public BitmapLoadTask(BitmapCache bitmapCache, String imageUrl, int cacheKey) {
        this.cache = bitmapCache;
        this.imageUrl = imageUrl;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        ByteArrayOutputStream bytes = null;
        ByteArrayInputStream boundsStream = null;
        ByteArrayInputStream pixelStream = null;
        try {
            a response = com.ss.android.socialbase.downloader.downloader.lu.y(true, 0, this.imageUrl, null);
            // A null response leaves the cache untouched.
            if (response != null) {
                inputStream = response.y();
                bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    bytes.write(buffer, 0, read);
                }
                bytes.flush();
                // Each decode consumes its stream, so the bounds pass and the pixel pass each get
                // their own stream over the same bytes.
                boundsStream = new ByteArrayInputStream(bytes.toByteArray());
                pixelStream = new ByteArrayInputStream(bytes.toByteArray());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(boundsStream, null, options);
                // The target is 44dp in pixels, rounded: at density 2.0 this gives 88.5, which is
                // cast to 88.
                options.inSampleSize = calculateSampleSize(options, (int) ((com.ss.android.socialbase.downloader.downloader.lu.es().getResources().getDisplayMetrics().density * 44.0f) + 0.5f));
                options.inJustDecodeBounds = false;
                // If the decode fails, decodeStream returns null, and that null is stored for
                // cacheKey.
                this.cache.cache.put(Integer.valueOf(this.cacheKey), BitmapFactory.decodeStream(pixelStream, null, options));
            }
        } catch (Exception e) {
            jv.y(e);
        } finally {
            h.y(inputStream, bytes, boundsStream, pixelStream);
        }
    }

    // Downsamples images larger than the target size in either dimension
    private int calculateSampleSize(BitmapFactory.Options options, int pixel) {
        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (!(width <= pixel && height <= pixel)) {
            // Example: a 400x300 image with target 88 gives round(4.55)=5 and round(3.41)=3, so
            // the smaller value, 3, becomes the sample size.
            sampleSize = Math.min(Math.round(((float) width) / ((float) pixel)), Math.round(((float) height) / ((float) pixel)));
        }
        return sampleSize;
    }
}
