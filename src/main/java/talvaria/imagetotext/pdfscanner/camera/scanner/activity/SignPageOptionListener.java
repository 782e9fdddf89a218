/*
 * Handles the signature source menu in SignPageActivity. Position 0 opens MakeSignActivity for a
 * result with request code 111, and 1 calls openCameraForSign. Position 2 puts the activity's
 * imageClipListener and the "photo" type into the shared app parameters, removes
 * "image_clip_list", and opens ImageClipSignActivity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;

import app.dialog.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

public final class SignPageOptionListener implements ListPopupDialog.ItemSelectListener {
    public final SignPageActivity activity;

    public SignPageOptionListener(SignPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        SignPageActivity self = activity;
        if (position == 0) {
            int reqCode = MakeSignActivity.DEFAULT_FLAG;
            Intent intent = new Intent(self, MakeSignActivity.class);
            self.startActivityForResult(intent, 111);
        }

        if (position == 1) {
            int reqCode = SignPageActivity.DEFAULT_INDEX;
            self.openCameraForSign();
        } else if (position == 2) {
            // The clip screen receives these values through the MainActivity.getAppParams map, not
            // through Intent extras.
            MainActivity.getAppParams(self).put("image_clip_listner", self.imageClipListener);
            MainActivity.getAppParams(self).put("sign_get_type", "photo");
            MainActivity.getAppParams(self).remove("image_clip_list");
            Intent intent = new Intent(self, ImageClipSignActivity.class);
            self.startActivity(intent);
        }
    }
}
