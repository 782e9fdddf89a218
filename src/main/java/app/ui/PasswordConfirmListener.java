package app.ui;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.util.ArrayList;

/**
 * Confirm password input for folder access.
 *
 * <p>IMMUTABLE - final fields only.
 */
public final class PasswordConfirmListener implements DialogInputMore.InputConfirmListener {

    public final DocListMoveActivity activity;
    public final String password;
    public final String newPassword;
    public final DialogInputMore dialog;

    public PasswordConfirmListener(DocListMoveActivity activity, String password, String newPassword, DialogInputMore dialog) {
        this.activity = activity;
        this.password = password;
        this.newPassword = newPassword;
        this.dialog = dialog;
    }

    @Override
    public void onInputsConfirmed(ArrayList inputStr) {
        // Only the first input is compared, with an exact, case-sensitive match.
        if (((String) inputStr.get(0)).equals(password)) {
            // On a match, newPassword is pushed as the next path and made current before the list
            // refreshes.
            activity.pathStack.add(newPassword);
            activity.currentPath = newPassword;
            activity.refreshList();
            dialog.dismiss();
            return;
        }
        // On a mismatch the dialog stays open so the user can try again.
        Toast.makeText(activity, R.string.input_password_confirm_error, 0).show();
    }
}
