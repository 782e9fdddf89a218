package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;

/**
 * Shows each adjusted bitmap (msg.obj) of a page in its preview, and keeps the page's current
 * brightness, contrast and saturation on the view so a later save uses the same values.
 */
public final class PreviewImageHandler extends Handler {
    public final PhotoView photoView;
    public final ImageListActivity.ImageItem item;

    public PreviewImageHandler(PhotoView photoView, ImageListActivity.ImageItem item) {
        this.photoView = photoView;
        this.item = item;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (photoView == null || !(msg.obj instanceof Bitmap)) {
            return;
        }
        photoView.brightness = item.brightness;
        photoView.contrast = item.contrast;
        photoView.saturation = item.saturation;
        photoView.filterId = item.filterId;
        photoView.setImageBitmap((Bitmap) msg.obj);
    }
}
