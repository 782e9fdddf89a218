/*
 * Takes the first input of the nickname dialog, shows loading and starts the bind request with a
 * NicknameBindCallback, then dismisses the dialog without waiting for the reply.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AccountSettingsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.PayApiUtils;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;

import org.json.JSONException;

    public final class NicknameInputCallback implements DialogInputMore.InputsListener {

        public final AccountSettingsActivity activity;

        public final DialogInputMore dialog;

        public NicknameInputCallback(final AccountSettingsActivity activity, final DialogInputMore dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onInputsConfirmed(final ArrayList list) {
            try {
                // Index 0 is cast to String; an empty list throws before loading is shown.
                final String nickname = (String) list.get(0);
                activity.showLoading();
                PayApiUtils.bindNickname(activity, UserResultData.getToken(activity), nickname, new NicknameBindCallback(activity, nickname));
            } catch (final JSONException e) {
                // A JSONException from building the request is rethrown unchecked, which also
                // skips dismiss().
                throw new RuntimeException(e);
            }
            dialog.dismiss();
        }
    }
