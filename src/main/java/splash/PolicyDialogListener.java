/*
 * Acts as a DialogPolicy.PolicyListener for a splash activity; its body only stores the activity
 * reference.
 */
package splash;

import com.obmeren.channel.ad.LibSplashActivity;
import com.obmeren.publicklib.dialog.DialogPolicy;

public final class PolicyDialogListener implements DialogPolicy.PolicyListener {
    public final LibSplashActivity activity;

    public PolicyDialogListener(LibSplashActivity activity) {
        this.activity = activity;
    }
}
