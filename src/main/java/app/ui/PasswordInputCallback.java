/*
 * Checks the two entries of the password dialog. If they match exactly, the first becomes the PDF
 * setting activity's password, the dialog closes and the labels refresh. Otherwise a toast reports
 * the mismatch and the dialog stays open.
 */
package app.ui;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFSettingActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.util.ArrayList;

public final class PasswordInputCallback implements DialogInputMore.InputsListener {

    public final DialogInputMore dialog;
    public final PDFSettingActivity activity;

    public PasswordInputCallback(PDFSettingActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onInputsConfirmed(ArrayList list) {

        // The list needs at least two entries. The comparison is exact with no trimming, so "abc"
        // and "abc " count as a mismatch.
        boolean matches = ((String) list.get(0)).equals(list.get(1));

        final PDFSettingActivity mActivity = this.activity;

        if (!matches) {
            Toast.makeText(mActivity, R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
        } else {
            this.dialog.dismiss();
            mActivity.password = (String) list.get(0);
            mActivity.updateLabels();
        }
    }
}
