/*
 * A dialog click listener that requests the stored permissions with code 7 and no rationale, so
 * the system prompt is shown directly.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.content.DialogInterface;

public final class PermissionRequest7Listener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String[] permissions;

    public PermissionRequest7Listener(Activity activity,String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionUtils.requestPermissions(activity, null, 7, permissions);
    }
}
