/*
 * Runs when the JumpUnknownSourceActivity dialog is cancelled: it launches the activity's stored
 * intent if one exists, reports handleGuideCancel with OooO0o0 and OooO0o, then finishes the
 * activity, exactly as JumpDismissClickListener does.
 */
package app.download.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;

import app.download.install.InstallPermissionHelper;

public final class JumpCancelListener implements DialogInterface.OnCancelListener {

    public final JumpUnknownSourceActivity activity;

    public JumpCancelListener(JumpUnknownSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Intent intent = activity.OooO0Oo;
        // A null intent only skips the launch; the report and the finish still happen.
        if (intent != null) {
            InstallPermissionHelper.launchIntent(activity, intent, true);
        }
        InstallPermissionHelper.handleGuideCancel(activity.OooO0o0, activity.OooO0o);
        activity.finish();
    }
}
