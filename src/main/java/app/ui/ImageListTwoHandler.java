/*
 * Ends a background image operation on the second image list screen. The loading view is hidden
 * first. Then what == -1 shows a failure toast, and any other value reloads the document.
 */
package app.ui;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV5;

import com.me.maccount.R;

public final class ImageListTwoHandler extends Handler {
    public final ImageListTwoV5 activity;

    public ImageListTwoHandler(ImageListTwoV5 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        try {
            activity.hiddenLoading();

            if (msg.what == -1) {
                Toast.makeText(activity, R.string.image_item_failed, Toast.LENGTH_SHORT).show();
            } else {
                activity.loadDocument();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
