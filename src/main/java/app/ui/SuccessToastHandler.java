/*
 * Runs on each message from a background job such as ExportImagesThread. Every message hides the
 * loading indicator and shows a short success toast.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

import com.me.maccount.R;

public final class SuccessToastHandler extends Handler {
    public final DocListActivity activity;

    public SuccessToastHandler(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        this.activity.hiddenLoading();
        Toast.makeText(this.activity.mActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
    }
}
