/*
 * Handles the signature source menu in SignActivity. Position 0 opens MakeSignActivity for a
 * result with request code 111, and 1 calls launchCameraSign. Position 2 stores the activity's
 * imageClipListener and the "photo" type in the shared app parameters, removes any earlier
 * "image_clip_list", and opens ImageClipSignActivity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;

import app.dialog.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

public final class SignOptionListener implements ListPopupDialog.ItemSelectListener {
    public final SignActivity activity;

    public SignOptionListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        SignActivity self = activity;

        // 0: Create
        if (position == 0) {
            int reqCode = MakeSignActivity.DEFAULT_FLAG;
            Intent intent = new Intent(self, MakeSignActivity.class);
            self.startActivityForResult(intent, 111);
        }

        if (position == 1) {
            int reqCode = SignActivity.DEFAULT_INDEX;
            self.launchCameraSign();
        }
        else if (position == 2) {
            // These entries travel through the map returned by MainActivity.getAppParams, not
            // through Intent extras.
            MainActivity.getAppParams(self).put("image_clip_listner", self.imageClipListener);
            MainActivity.getAppParams(self).put("sign_get_type", "photo");
            MainActivity.getAppParams(self).remove("image_clip_list");
            Intent intent = new Intent(self, ImageClipSignActivity.class);
            self.startActivity(intent);
        }
    }
}
