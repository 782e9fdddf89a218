/*
 * Handles the result of an image list operation. It hides the loading view, then shows a failure
 * toast for what == -1 and reloads the image list for any other value.
 */
package app.ui;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;

import com.me.maccount.R;

public final class ImageListTwoHandler2 extends Handler {
    public final ImageListTwo activity;

    public ImageListTwoHandler2(ImageListTwo imageListTwo) {
        this.activity = imageListTwo;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        ImageListTwo imageListTwo = this.activity;
        try {
            // The loading view is hidden first, so it goes away whether the operation failed or
            // not.
            imageListTwo.hiddenLoading();
            if (message.what == -1) {
                // A missing string resource throws Resources.NotFoundException, which is caught
                // and logged.
                Toast.makeText(imageListTwo, R.string.image_item_failed, Toast.LENGTH_SHORT).show();
            } else {
                imageListTwo.loadImageList();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
