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
    public final String folderPath;
    public final DialogInputMore dialog;

    public PasswordConfirmListener(DocListMoveActivity activity, String password, String folderPath, DialogInputMore dialog) {
        this.activity = activity;
        this.password = password;
        this.folderPath = folderPath;
        this.dialog = dialog;
    }

    @Override
    public void onInputsConfirmed(ArrayList inputStr) {
        // Only the first input is compared, with an exact, case-sensitive match.
        if (((String) inputStr.get(0)).equals(password)) {
            // On a match, folderPath is pushed as the next path and made current before the list
            // refreshes.
            activity.pathStack.add(folderPath);
            activity.currentPath = folderPath;
            activity.refreshList();
            dialog.dismiss();
            return;
        }
        // On a mismatch the dialog stays open so the user can try again.
        Toast.makeText(activity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
    }
}
