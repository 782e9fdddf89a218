/*
 * Fills one pager page's ScannerImageLayout with a PageClip's bitmap, applying its saved rotation
 * and the adapter activity's mirrored flag.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;
import app.document.ImageUtils;

import android.graphics.Bitmap;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

/**
 * 裁剪布局加载任务
 */
public final class ClipLayoutRunnable implements Runnable {
    public final ImageClipMoreActivity.ClipPagerAdapter holder;
    public final ImageClipMoreActivity.PageClip item;
    public final ScannerImageLayout layout;

    public ClipLayoutRunnable(ImageClipMoreActivity.ClipPagerAdapter holder, ImageClipMoreActivity.PageClip item, ScannerImageLayout layout) {
        this.holder = holder;
        this.item = item;
        this.layout = layout;
    }

    @Override
    public final void run() {
        Bitmap bitmap = FileUtils.loadBitmap(item.path);
        // With rotation 0, the bitmap is shown exactly as it was loaded from item.path.
        if (item.rotation != 0) {
            bitmap = ImageUtils.rotateAndFlip(bitmap, item.rotation, holder.activity.mirrored);
        }
        // With no saved crop points the page gets a plain preview. Otherwise pendingPoints is set
        // before setImage, so the stored points are already on the layout when the image arrives.
        if (item.points == null) {
            layout.setPreviewBitmap(bitmap);
        } else {
            layout.pendingPoints = item.points;
            layout.setImage(bitmap);
        }
    }
}
