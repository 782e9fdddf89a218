/*
 * Receives a background image job's result on the handler's thread and hides the loading view. It
 * then shows a failure toast when what is -1, or reloads the document for any other value.
 */
package app.ui;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV2;

import com.me.maccount.R;

public final class ImageListHandler2 extends Handler {
    public final ImageListTwoV2 activity;

    public ImageListHandler2(ImageListTwoV2 activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        try {
            activity.hiddenLoading();
            if (msg.what == -1)
                Toast.makeText(activity, R.string.image_item_failed, Toast.LENGTH_SHORT).show();
            else {
                activity.loadDocument();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
