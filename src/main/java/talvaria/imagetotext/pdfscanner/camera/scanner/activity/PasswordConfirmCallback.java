/*
 * Checks a new password typed twice and, when both entries match, saves it for each path in the
 * owner activity's selectedPaths, then leaves edit mode and closes the dialog.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import app.document.SettingsStore;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class PasswordConfirmCallback implements DialogInputMore.InputsListener {
    public final PasswordLockHandler owner;
    public final DialogInputMore dialog;

    public PasswordConfirmCallback(PasswordLockHandler owner, DialogInputMore dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onInputsConfirmed(ArrayList input) {
        // A mismatch only shows a toast and returns, keeping the dialog open; entries "ab" and
        // "abc" save nothing.
        boolean equal = ((String) input.get(0)).equals(input.get(1));
        if (!equal) {
            Toast.makeText(owner.activity.mActivity, R.string.input_error_password_confirm,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        Iterator iter = owner.activity.selectedPaths.iterator();
        while (iter.hasNext()) {
            String path = (String) iter.next();
            SettingsStore.savePassword(owner.activity.mActivity, path, (String) input.get(0));
        }

        owner.activity.toggleEditMode(false);
        dialog.dismiss();
    }
}
