/*
 * One static path turns a bitmap into a JPEG album entry. saveImage only forwards to saveToAlbum.
 * Nothing is returned, and any failure after the input check is printed and swallowed, so callers
 * cannot tell whether a picture was stored.
 */
package app.document;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves a bitmap to the phone's album as a JPEG (quality 100) under Pictures/Scanner: through
 * MediaStore on Android 10 and later, as a file that the media scanner then indexes before that.
 * A null or recycled bitmap is skipped.
 */
public final class ImageSaver {

    private ImageSaver() {
    }

    public static void saveToAlbum(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The name comes from the millisecond clock, e.g. IMG_123.jpg, so two saves within the
        // same millisecond get the same display name.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        try {
            // From Android 10, RELATIVE_PATH places the entry in Pictures/Scanner without a file
            // path; the resolver creates the row and the bytes are streamed into its uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Scanner");
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null uri here, or a null stream below, ends the save without any error.
                if (uri == null) {
                    return;
                }
                OutputStream out = context.getContentResolver().openOutputStream(uri);
                if (out == null) {
                    return;
                }
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    // Closing in finally releases the stream even when compress throws, before the
                    // outer catch logs it.
                    out.close();
                }
            } else {
                // Older releases write straight into the public Pictures folder; if mkdirs fails,
                // the FileOutputStream below throws and the outer catch handles it.
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Scanner");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File target = new File(dir, name);
                FileOutputStream out = new FileOutputStream(target);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                // The scan makes the gallery list the new file; the null callback means nothing
                // waits for it to finish.
                MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, new String[]{"image/jpeg"}, null);
            }
        } catch (Throwable t) {
            // Catching Throwable also swallows errors raised during compress, not only I/O
            // exceptions.
            t.printStackTrace();
        }
    }

    public static void saveImage(Context context, Bitmap bitmap) {
        saveToAlbum(context, bitmap);
    }
}
