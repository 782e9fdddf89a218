/*
 * Button handler for JumpUnknownSourceActivity with the same steps as JumpCancelListener: launch
 * the stored intent when present, report handleGuideCancel with OooO0o0 and OooO0o, then finish.
 */
package app.download.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;

import app.download.install.InstallPermissionHelper;

public final class JumpDismissClickListener implements DialogInterface.OnClickListener {

    public final JumpUnknownSourceActivity activity;

    public JumpDismissClickListener(JumpUnknownSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = activity.OooO0Oo;
        // A null intent skips only the launch; the report and the finish still run, so the screen
        // always closes.
        if (intent != null) {
            InstallPermissionHelper.launchIntent(activity, intent, true);
        }
        InstallPermissionHelper.handleGuideCancel(activity.OooO0o0, activity.OooO0o);
        activity.finish();
    }
}
