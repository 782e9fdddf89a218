/*
 * Handles each message sent by ExportThread on its Looper's thread by hiding the loading view and
 * showing a short success toast.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

import com.me.maccount.R;

public final class ExportSuccessHandler extends Handler {
    public final HomeV2Activity activity;

    public ExportSuccessHandler(HomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        // The message content is not read, so every message produces one toast, whatever its what
        // value.
        Toast.makeText(activity.mActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
    }
}
