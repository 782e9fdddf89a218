package app.pay;

import codec.Base64Util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;

public final class BitmapLoader {
    /**
     * Returns null if any step throws. The stream is closed on every path.
     */
    public static BitmapDrawable decodeDrawable(Activity activity, String base64) {
        BitmapDrawable drawable = null;
        ByteArrayInputStream bais = null;
        try {
            byte[] data = Base64Util.decode(base64);
            bais = new ByteArrayInputStream(data);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Treats the image as 480 dpi and scales it to the screen density. On a 240 dpi
            // screen, 300 px wide decodes to 150 px.
            opts.inDensity = 480;
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            opts.inTargetDensity = dm.densityDpi;
            Bitmap bmp = BitmapFactory.decodeStream(bais, null, opts);
            drawable = new BitmapDrawable(activity.getResources(), bmp);
        } catch (Throwable ignored) {
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (Throwable ignored2) {
                }
            }
        }
        return drawable;
    }
}
