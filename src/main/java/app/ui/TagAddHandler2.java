/*
 * Opens TagAddActivity for the first selected document: on any message its path is put under
 * open_list_path in the app params, the activity is started and edit mode is left.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

public final class TagAddHandler2 extends Handler {

    public final DocListMoreActivity activity;

    public TagAddHandler2(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        DocListMoreActivity more = this.activity;
        // Only the first element is used, so the list must hold at least one path; with an empty
        // list get(0) throws IndexOutOfBoundsException.
        MainActivity.getAppParams(more).put("open_list_path", more.selectedPaths.get(0));
        more.startActivity(new Intent(more, TagAddActivity.class));
        more.setEditMode(false);
    }
}
