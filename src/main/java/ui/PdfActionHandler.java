/*
 * Chooses between unlocking and locking by reading each selected path's stored password from
 * SettingsStore, where an empty string means no password. Unlocking writes "" back for the whole
 * selection and reloads the list at once. Locking goes through a two-field password dialog whose
 * callback stores the typed password.
 */
package ui;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;

import app.document.SettingsStore;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

/**
 * Locks or unlocks the V2 selection (pendingPaths) once its passwords have been checked; locking
 * needs VIP. When any selected document is locked, the passwords of the selection are removed;
 * otherwise the new password is asked twice and stored for every selected path.
 */
public final class PdfActionHandler extends Handler {
    public final DocListV2Activity activity;

    public PdfActionHandler(DocListV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        final DocListV2Activity activity = this.activity;
        boolean locked = false;
        // The loop does not stop at the first hit. One locked path is enough to take the unlock
        // branch for the whole selection; for example, with two unlocked paths and one locked, all
        // three are cleared.
        for (Object path : activity.pendingPaths) {
            if (!SettingsStore.getPassword(activity, (String) path).equals("")) {
                locked = true;
            }
        }
        if (locked) {
            for (Object path : activity.pendingPaths) {
                // Every selected path gets "", including paths that had no password.
                SettingsStore.savePassword(activity, (String) path, "");
            }
            Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            activity.switchEditMode(false);
            activity.reloadDocList();
            return;
        }
        // The VIP check comes after the unlock branch, so removing passwords never needs VIP. A
        // non-VIP user is sent to the VIP page and no dialog opens.
        if (!UserResultData.isVip()) {
            activity.startVipActivity();
            return;
        }
        final DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity != null
                ? PubBaseMainActivity.activity : activity);
        dialog.title = activity.getString(R.string.input_title_password);
        dialog.content = activity.getString(R.string.input_content_password);
        // Both fields use the text-password input type, so typed characters are masked.
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                activity.getString(R.string.input_hint_password), "");
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                activity.getString(R.string.input_hint_re_password), "");
        dialog.callback = new DialogInputMore.InputConfirmListener() {
            @Override
            public void onInputsConfirmed(ArrayList<String> inputs) {
                // On a mismatch the toast is shown and the dialog stays open; nothing is saved.
                if (!inputs.get(0).equals(inputs.get(1))) {
                    Toast.makeText(activity, R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same password is stored under each selected path. Two empty fields also
                // match, and storing "" leaves each path reading as unlocked by the test above.
                for (Object path : activity.pendingPaths) {
                    SettingsStore.savePassword(activity, (String) path, inputs.get(0));
                }
                activity.switchEditMode(false);
                dialog.dismiss();
            }
        };
        dialog.show();
    }
}
