package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A cross-page seal (qi feng zhang) as placed on a page: the seal bitmap, the part of it that goes
 * on one page (src, in seal pixels: one vertical slice of the seal's width divided by the page
 * count), the size of that slice on the page (dest, in page pixels; the slice sits at the page's
 * right edge) and the slice's top as a fraction of the page height (yp).
 */
public class QfzBean {
    public Bitmap bitmap;
    public Rect src;
    public Rect dest;
    public float yp;

    @Override
    public String toString() {
        return "QfzBean{bitmap=" + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight())
                + ", src=" + src + ", dest=" + dest + ", yp=" + yp + "}";
    }
}
