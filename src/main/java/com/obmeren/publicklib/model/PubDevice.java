package com.obmeren.publicklib.model;

import android.content.Context;
import android.util.DisplayMetrics;

import com.obmeren.publicklib.PubBaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Screen measures and the app's private data folders.
 */
public class PubDevice {

    /**
     * Converts dp to pixels with the display density, rounded to the nearest pixel: 20dp on a
     * density of 3.0 gives 60.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = metrics(context).density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Width of the display in pixels, in the current orientation.
     */
    public static int width(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Height of the display in pixels, in the current orientation, without the system bars that
     * the display metrics leave out.
     */
    public static int height(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Absolute path of the folder name (e.g. "jsonData/image") under the app's files folder on
     * external storage, or under the internal files folder when external storage is missing. The
     * folder is created when it does not exist yet. A name that the app ships as an asset file
     * (e.g. "text_cache/langlist") is a cached file instead: it is copied from the assets on first
     * use and its path is returned.
     */
    public static String getPath(String name) {
        Context context = PubBaseApplication.instance;
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = (name == null || name.length() == 0) ? base : new File(base, name);
        if (!dir.exists() && !copyAsset(context, name, dir)) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static boolean copyAsset(Context context, String name, File target) {
        if (name == null || name.length() == 0) {
            return false;
        }
        try (InputStream in = context.getAssets().open(name)) {
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                target.delete();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : PubBaseApplication.instance;
        return c.getResources().getDisplayMetrics();
    }
}
