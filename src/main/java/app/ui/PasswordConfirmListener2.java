/*
 * Compares the text typed into the password confirmation dialog with the expected password. A
 * match sends message 1 to the given handler and closes the dialog. A mismatch shows an error
 * toast and leaves the dialog open for another try.
 */
package app.ui;

import android.os.Handler;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.util.ArrayList;

public final class PasswordConfirmListener2 implements DialogInputMore.InputConfirmListener {
    private final ImageListOne activity;
    private final String password;
    /**
     * The constructor takes an ImagePasswordHandler, but the field is kept as a plain Handler;
     * only sendEmptyMessage is called on it.
     */
    private final Handler handler;
    private final DialogInputMore dialog;

    public PasswordConfirmListener2(ImageListOne activity, String password, ImagePasswordHandler handler, DialogInputMore dialog) {
        this.activity = activity;
        this.password = password;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onInputsConfirmed(ArrayList inputs) {
        String input = (String) inputs.get(0);
        String pw = password;
        // String.equals makes the match exact and case-sensitive, so surrounding spaces count as
        // characters.
        if (input.equals(pw)) {
            handler.sendEmptyMessage(1);
            dialog.dismiss();
        } else {
            ImageListOne act = activity;
            Toast.makeText(act, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
        }
    }
}
