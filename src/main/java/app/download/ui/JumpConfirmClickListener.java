/*
 * Confirm handler for JumpUnknownSourceActivity. It first tries
 * InstallPermissionHelper.jumpToUnknownSourceSettings with the activity's intent, OooO0o0 and
 * OooO0o. If that returns false, it launches the stored intent instead; otherwise it reports
 * handleGuideConfirm. Either way, it then passes a guide_auth_dialog_confirm event with a scene
 * extra to lu.gh().cl and finishes the activity.
 */
package app.download.ui;

import android.content.DialogInterface;

import com.bytedance.sdk.component.utils.jv;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.lu;

import app.download.install.InstallPermissionHelper;

import org.json.JSONObject;

public final class JumpConfirmClickListener implements DialogInterface.OnClickListener {

    public final JumpUnknownSourceActivity activity;

    public JumpConfirmClickListener(JumpUnknownSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (! InstallPermissionHelper.jumpToUnknownSourceSettings(
            activity,
            activity.OooO0Oo,
            activity.OooO0o0,
            activity.OooO0o
        )
        ) {
            // This is the false branch, so handleGuideConfirm is not called on this path.
            InstallPermissionHelper.launchIntent(activity, activity.OooO0Oo, true);
        } else {
            InstallPermissionHelper.handleGuideConfirm(
                activity.OooO0o0,
                activity.OooO0o
            );
        }
        // The same int the helpers receive is used as the first argument of the event call.
        int retrace = activity.OooO0o0;
        // optInt returns 0 for a missing key, so only an explicit 1 counts; for example, an absent
        // key gives scene 2.
        boolean defaultSelect = activity.OooO0o.optInt("show_unknown_source_on_startup") == 1;
        JSONObject extra = new JSONObject();
        try {
            // Scene is 1 when show_unknown_source_on_startup is 1, and 2 for any other value.
            extra.put("scene", defaultSelect ? 1 : 2);
        } catch (Exception exception) {
            // An exception here goes to jv.y, and the event below is still sent with whatever
            // extra holds.
            jv.y(exception);
        }
        lu.gh()
            .cl(retrace, "guide_auth_dialog_confirm", extra);
        // Finishing comes last, so the settings jump or intent launch is started before the
        // activity closes.
        activity.finish();
    }
}
