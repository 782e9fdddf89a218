package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.PasswordInputCallback;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

class PDFSettingActivity$3 implements View.OnClickListener {public final PDFSettingActivity activity;

    public PDFSettingActivity$3(PDFSettingActivity activity) {this.activity = activity;}

    /**
     * Available only to VIP users; sets a password when none exists and otherwise clears it
     * without asking.
     */
    @Override public void onClick(View v) {
        if (!activity.checkVip()) {
            return;
        }
        if (TextUtils.isEmpty(activity.password)) {
            DialogInputMore dialog = new DialogInputMore(activity);
            dialog.title = activity.getString(R.string.input_title_password);
            dialog.content = activity.getString(R.string.input_content_password);

            // Two masked fields, for the password and its confirmation, both starting empty.
            dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_password), "");
            dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_re_password), "");
            dialog.callback = new PasswordInputCallback(activity, dialog);
            dialog.show();
        } else {
            // Clears to an empty string rather than null; isEmpty treats both as no password, and
            // "" is what gets returned.
            activity.password = "";
            activity.updateLabels();
        }
    }

}
