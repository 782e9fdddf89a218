package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.widget.Toast;

import app.document.SettingsStore;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles the set-password dialog for every path in the owner activity's pathList.
 */
public final class DocListV5Activity$SetPasswordHandler$PasswordConfirmListener implements DialogInputMore.InputConfirmListener {
   public final DocListV5Activity$SetPasswordHandler owner;
   public final DialogInputMore dialog;

   public DocListV5Activity$SetPasswordHandler$PasswordConfirmListener(DocListV5Activity$SetPasswordHandler handler, DialogInputMore inputDialog) {
      owner = handler;
      dialog = inputDialog;
   }

   @Override
   public final void onInputsConfirmed(ArrayList texts) {
      // Both fields must match; on a mismatch a toast is shown and the dialog stays open.
      if (!((String)texts.get(0)).equals(texts.get(1))) {
         Toast.makeText(owner.activity.mActivity, R.string.input_error_password_confirm, 0).show();
      } else {
         // The same password is saved for every path in the list; edit mode is then left so the
         // selection is cleared.
         Iterator iterator = owner.activity.pathList.iterator();

         while(iterator.hasNext()) {
            String path = (String)iterator.next();
            SettingsStore.savePassword(owner.activity.mActivity, path, (String)texts.get(0));
         }

         owner.activity.setEditMode(false);
         dialog.dismiss();
      }

   }
}
