/*
 * Sets the long-image screen's title from the first field of an input dialog. Empty input shows a
 * hint and leaves the dialog open. Otherwise a success toast shows, the dialog closes and the text
 * goes into titleView.
 */
package app.ui;

import android.text.TextUtils;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageLongActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.util.ArrayList;

public final class TitleInputCallback implements DialogInputMore.OnInputConfirmListener {

    public final ImageLongActivity2 activity;
    public final DialogInputMore dialog;

    public TitleInputCallback(ImageLongActivity2 activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onInputsConfirmed(ArrayList inputs) {
        String input = (String) inputs.get(0);
        // TextUtils.isEmpty rejects both null and the empty string; text made only of whitespace
        // is accepted.
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(activity, R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            activity.titleView.setText(input);
        }
    }
}
