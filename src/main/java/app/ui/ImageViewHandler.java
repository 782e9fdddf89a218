/*
 * Puts a bitmap sent by message into one ImageView, on the thread whose looper was current when
 * the handler was created.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class ImageViewHandler extends Handler {
    public final ImageView imageView;

    public ImageViewHandler(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // msg.obj must hold a Bitmap or null; any other type throws ClassCastException.
        Bitmap bitmap = (Bitmap) msg.obj;
        this.imageView.setImageBitmap(bitmap);
    }
}
