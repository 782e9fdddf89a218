/*
 * Shows a two-field password dialog. When both entries match, it saves that password through
 * SettingsStore for every path in activity.selectedFiles, leaves edit mode and closes the dialog.
 * On a mismatch it shows a toast and returns, leaving the dialog open and nothing saved.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.util.ArrayList;

import app.document.SettingsStore;

public final class PasswordDialogHandler extends Handler {
    public final HomeV2Activity activity;

    public PasswordDialogHandler(HomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
        dialog.title = activity.getString(R.string.input_title_password);
        dialog.content = activity.getString(R.string.input_content_password);
        // Both fields use text-password input with empty defaults; the callback treats value 0 as
        // the password and value 1 as its confirmation.
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_password), "");
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_re_password), "");
        dialog.callback = new DialogInputMore.InputsListener() {
            @Override
            public final void onInputsConfirmed(ArrayList valuesList) {
                // An exact String.equals check: for example "abc" against "abc " fails, while two
                // identical entries, including two empty ones, pass.
                if (!((String) valuesList.get(0)).equals(valuesList.get(1))) {
                    Toast.makeText(activity.mActivity, R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same password is saved once for each selected path; an empty selection saves
                // nothing but still leaves edit mode and closes the dialog.
                for (Object item : activity.selectedFiles) {
                    String eachPath = (String) item;
                    SettingsStore.savePassword(activity.mActivity, eachPath, (String) valuesList.get(0));
                }
                activity.setEditMode(false);
                dialog.dismiss();
            }
        };
        dialog.show();
    }
}
