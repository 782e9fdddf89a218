/*
 * Places a bitmap into one page of the paper activity's view pager when a message arrives, finding
 * the page view by the tag carried in message.what.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SjView;

public final class ImageSetHandler extends Handler {

    public final ImagePaperActivity activity;

    public ImageSetHandler(ImagePaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {

        int tag = message.what;
        ImagePaperActivity mActivity = this.activity;
        // message.what must equal the tag set on the target SjView; if no child of the pager has
        // that tag, the message is ignored.
        SjView imageView = (SjView) mActivity.viewPager.findViewWithTag(tag);

        if (imageView == null) {
            return;
        }
        // message.obj must hold a Bitmap, or the cast fails.
        Bitmap bitmap = (Bitmap) message.obj;
        imageView.image.setImageBitmap(bitmap);
    }
}
