/*
 * Starts a move of the selected documents: on any message it puts 0 under move_item_is_copy, puts
 * the selected path list into the app params, opens DocListMoveActivity and leaves edit mode.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;

public final class MoveItemsHandler extends Handler {

    public final DocListMoreActivity activity;
    public MoveItemsHandler(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg){
        DocListMoreActivity more = this.activity;
        MainActivity.getAppParams(more).put("move_item_is_copy", 0);
        MainActivity.getAppParams(more).put("move_item_list", more.selectedPaths);
        more.startActivity(new Intent(more, DocListMoveActivity.class));
        // Edit mode is left only after the paths have been put in the params and the activity
        // started.
        more.setEditMode(false);
    }
}
