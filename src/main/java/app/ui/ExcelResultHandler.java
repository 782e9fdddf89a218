/*
 * Handles the reply sent by ExcelRecognizeThread by first clearing the activity's busy flag and
 * hiding loading. For an empty string it shows a failure toast. For any other text it calls
 * image2ExcelSuccess, opens ExcelPreviewActivity and finishes the activity.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

import com.me.maccount.R;

public final class ExcelResultHandler extends Handler {
    public final ImageClipBlackActivity activity;

    public ExcelResultHandler(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.busy = false;
        activity.hiddenLoading();
        if (((String) msg.obj).equals("")) {
            Toast.makeText(activity, R.string.image_item_failed, Toast.LENGTH_SHORT).show();
        } else {
            activity.image2ExcelSuccess();
            Intent intent = new Intent(activity.mActivity, ExcelPreviewActivity.class);
            activity.startActivity(intent);
            // Finishing after startActivity takes this screen off the back stack, so Back from the
            // preview skips it.
            activity.finish();
        }
    }
}
