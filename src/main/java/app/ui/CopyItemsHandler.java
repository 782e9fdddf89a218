/*
 * Starts the copy flow for the selected documents: on any message it marks the move as a copy,
 * puts the selected paths into the app params, opens DocListMoveActivity and then leaves edit
 * mode.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;

/**
 * 复制到
 */
public final class CopyItemsHandler extends Handler {

    public final DocListMoreActivity activity;

    public CopyItemsHandler(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        DocListMoreActivity more = this.activity;
        // 1 marks a copy; MoveItemsHandler puts 0 under the same key for a plain move.
        MainActivity.getAppParams(more).put("move_item_is_copy", 1);
        MainActivity.getAppParams(more).put("move_item_list", more.selectedPaths);
        more.startActivity(new Intent(more, DocListMoveActivity.class));
        more.setEditMode(false);
    }
}
