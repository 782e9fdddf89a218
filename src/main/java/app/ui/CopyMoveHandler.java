/*
 * Starts a copy of the card bag activity's selected paths. On any message it stores a copy flag of
 * 1 and the path list in the app params, opens the move screen and leaves edit mode.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreCardBagActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;

public final class CopyMoveHandler extends Handler {
    public final DocListMoreCardBagActivity activity;

    public CopyMoveHandler(DocListMoreCardBagActivity cardBagActivity) {
        this.activity = cardBagActivity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Both params are set before startActivity so they are in place when the move screen
        // opens; the message content is never read.
        MainActivity.getAppParams(this.activity).put("move_item_is_copy", 1);
        MainActivity.getAppParams(this.activity).put("move_item_list", this.activity.selectedPaths);
        Intent intent = new Intent(this.activity, DocListMoveActivity.class);
        this.activity.startActivity(intent);
        this.activity.setEditMode(false);
    }
}
