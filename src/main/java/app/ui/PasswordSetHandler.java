/*
 * On any message builds a two-field password dialog; on confirm, matching entries are saved
 * through SettingsStore as the password of every selected path, edit mode is left and the dialog
 * closes, while a mismatch only shows a toast and keeps the dialog open.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.document.SettingsStore;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.util.ArrayList;

public final class PasswordSetHandler extends Handler {

    public final DocListMoreActivity activity;

    public PasswordSetHandler(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        final DocListMoreActivity more = this.activity;
        final DialogInputMore dialog = new DialogInputMore(more);
        dialog.title = more.getString(R.string.input_title_password);
        dialog.content = more.getString(R.string.input_content_password);
        // Both fields use the text class with the password variation, so the input is masked; each
        // starts empty.
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, more.getString(R.string.input_hint_password), "");
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, more.getString(R.string.input_hint_re_password), "");
        dialog.callback = new DialogInputMore.InputConfirmListener() {
            @Override
            public void onInputsConfirmed(ArrayList<String> inputs){
                // Plain equals is used, so two empty entries also count as a match.
                if (!inputs.get(0).equals(inputs.get(1))){
                    Toast.makeText(more, R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
                }else{
                    // The same password is stored once per selected path; with no selection
                    // nothing is saved but the dialog still closes.
                    for (String path : (ArrayList<String>) more.selectedPaths) {
                        SettingsStore.savePassword(more, path, inputs.get(0));
                    }
                    more.setEditMode(false);
                    dialog.dismiss();
                }
            }
        };
        dialog.show();
    }
}
