/*
 * A dialog click listener that, whichever button it is attached to, requests the stored
 * permissions with code 18 and no rationale, so the system prompt appears directly.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.content.DialogInterface;

public final class PermissionRequest18Listener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int requestCode;
    public final String[] permissions;

    public PermissionRequest18Listener(Activity activity,String[] permissions) {
        this.activity = activity;
        this.requestCode = 18;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionUtils.requestPermissions(activity, null, requestCode, permissions);
    }
}
