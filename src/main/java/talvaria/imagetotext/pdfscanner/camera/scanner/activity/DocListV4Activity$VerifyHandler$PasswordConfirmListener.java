package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.widget.Toast;

import app.document.SettingsStore;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.util.ArrayList;

public final class DocListV4Activity$VerifyHandler$PasswordConfirmListener implements DialogInputMore.OnConfirmListener {
    public final DocListV4Activity$VerifyHandler verifyHandler;
    public final DialogInputMore dialog;

    public DocListV4Activity$VerifyHandler$PasswordConfirmListener(DocListV4Activity$VerifyHandler verifyHandler, DialogInputMore dialog) {
        this.verifyHandler = verifyHandler;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm(ArrayList values) {
        // Both fields must match before anything is stored.
        if (!((String) values.get(0)).equals(values.get(1))) {
            Toast.makeText(verifyHandler.activity.mActivity, R.string.input_error_password_confirm,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The same password is stored for every pending path.
        for (Object o : verifyHandler.activity.pendingPaths) {
            String path = (String) o;

            SettingsStore.savePassword(verifyHandler.activity.mActivity, path, (String) values.get(0));
        }

        // The dialog stays open on mismatch; it closes only after saving and leaving edit mode.
        verifyHandler.activity.setEditMode(false);
        dialog.dismiss();
    }
}
