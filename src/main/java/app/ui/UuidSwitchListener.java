/*
 * Holds the activity and the raw response text for the account-switch dialog. No listener methods
 * are defined in this class.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

import com.obmeren.publicklib.dialog.DialogSwitchUUID;

public final class UuidSwitchListener implements DialogSwitchUUID.SwitchUUIDListener {
    public final MyActivity activity;
    /**
     * UuidVipCallback passes in the unchanged response body that showed an active membership.
     */
    public final String responseJson;

    public UuidSwitchListener(MyActivity myActivity, String responseJson) {
        this.activity = myActivity;
        this.responseJson = responseJson;
    }
}
