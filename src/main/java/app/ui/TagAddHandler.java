/*
 * When a message arrives, stores the first selected path as "open_list_path" in the app params,
 * opens TagAddActivity, and leaves edit mode.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

public final class TagAddHandler extends Handler {
    public final DocListActivity activity;

    public TagAddHandler(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        DocListActivity activity = this.activity;
        // Only the first selected path is used, and an empty selection makes get(0) throw. The
        // param is stored before startActivity runs.
        MainActivity.getAppParams(activity).put("open_list_path", activity.selectedPaths.get(0));
        activity.startActivity(new Intent(activity, TagAddActivity.class));
        activity.toggleEditMode(false);
    }
}
