/*
 * Finishes SignActivity once the sign save work reports back: it clears payPending, hides loading,
 * sets RESULT_OK and finishes. The message content is ignored, and SignSaveThread sends it even
 * when no annotation bitmap was produced.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;

public final class SignDoneHandler extends Handler {

    public final SignActivity activity;

    public SignDoneHandler(final SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {

        final SignActivity mActivity = this.activity;
        mActivity.payPending = false;
        mActivity.hiddenLoading();
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }
}
