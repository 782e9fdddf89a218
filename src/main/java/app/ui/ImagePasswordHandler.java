/*
 * Any message opens a two-field password dialog for the list open in ImageListOne. On confirm, if
 * both entries match, the password is saved through SettingsStore under the activity's
 * openListPath, the dialog closes and a success toast appears. Otherwise an error toast appears
 * and the dialog stays open so the user can try again.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import app.document.SettingsStore;

import java.util.ArrayList;

public final class ImagePasswordHandler extends Handler {
    public final ImageListOne activity;

    public ImagePasswordHandler(ImageListOne activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(@NonNull Message msg) {
        // The activity is used as a Context for string lookups and for building the dialog.
        Context activity = this.activity;
        DialogInputMore inputMoreDialog = new DialogInputMore(activity);
        inputMoreDialog.title = activity.getString(R.string.input_title_password);
        inputMoreDialog.content = activity.getString(R.string.input_content_password);
        // Both fields are masked text inputs that start empty: the first takes the password, the
        // second takes the confirmation.
        inputMoreDialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_password), "");
        inputMoreDialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_re_password), "");
        inputMoreDialog.callback = new DialogInputMore.InputsListener() {
            @Override // talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore.InputsListener
            public final void onInputsConfirmed(ArrayList inputs) {
                // The comparison is an exact string match, for example "abc" and "abc" save, while
                // "abc" and "abd" show the error.
                if (((String) inputs.get(0)).equals(inputs.get(1))) {
                    ImageListOne listOne = ImagePasswordHandler.this.activity;
                    // The password is stored under the open list's path, the same kind of key
                    // FileActionDialog uses to decide whether a document is locked.
                    SettingsStore.savePassword(listOne, listOne.openListPath, (String) inputs.get(0));
                    inputMoreDialog.dismiss();
                    Toast.makeText(ImagePasswordHandler.this.activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
                    return;
                }
                // dismiss() is not called on a mismatch, so the user can correct the entries in
                // the same dialog.
                Toast.makeText(ImagePasswordHandler.this.activity, R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
            }
        };
        inputMoreDialog.show();
    }
}
