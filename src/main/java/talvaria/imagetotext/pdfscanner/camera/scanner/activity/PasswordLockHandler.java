package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.document.SettingsStore;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

/**
 * Locks or unlocks the selection of DocListActivity once every selected path has passed its
 * password check. When any selected document is locked (the bottom bar then reads "unlock"), the
 * passwords of the selection are removed; otherwise the new password is asked twice and
 * PasswordConfirmCallback stores it for every selected path.
 */
public final class PasswordLockHandler extends Handler {
    public final DocListActivity activity;

    public PasswordLockHandler(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        boolean locked = false;
        for (Object path : activity.selectedPaths) {
            if (!SettingsStore.getPassword(activity.mActivity, (String) path).equals("")) {
                locked = true;
                break;
            }
        }
        if (locked) {
            for (Object path : activity.selectedPaths) {
                SettingsStore.savePassword(activity.mActivity, (String) path, "");
            }
            Toast.makeText(activity.mActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            activity.toggleEditMode(false);
            activity.loadDocList();
            return;
        }
        DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity != null
                ? PubBaseMainActivity.activity : activity);
        dialog.title = activity.getString(R.string.input_title_password);
        dialog.content = activity.getString(R.string.input_content_password);
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                activity.getString(R.string.input_hint_password), "");
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                activity.getString(R.string.input_hint_re_password), "");
        dialog.callback = new PasswordConfirmCallback(this, dialog);
        dialog.show();
    }
}
