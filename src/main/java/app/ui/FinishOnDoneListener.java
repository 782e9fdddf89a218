package app.ui;

import android.app.Activity;

import com.obmeren.publicklib.dialog.DialogCheck;

/**
 * Confirm dialog listener that closes the activity when the user confirms; cancelling keeps it
 * open.
 */
public final class FinishOnDoneListener implements DialogCheck.CheckResultListener {
    public final Activity activity;

    public FinishOnDoneListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.finish();
    }

    @Override
    public void onCancle() {
    }
}
