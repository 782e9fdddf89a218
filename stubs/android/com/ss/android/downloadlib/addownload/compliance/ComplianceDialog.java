// Stand-in for the Pangle download library's compliance dialog (app details and privacy before a
// download): hostActivity shows it, appInfoId names the app info, modelId the ad's download model.
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.app.Dialog;

public class ComplianceDialog extends Dialog {
    public final Activity hostActivity;
    public final long appInfoId;
    public final long modelId;

    public ComplianceDialog(Activity hostActivity, long appInfoId, long modelId) {
        super(hostActivity);
        this.hostActivity = hostActivity;
        this.appInfoId = appInfoId;
        this.modelId = modelId;
    }
}
