/*
 * Opens TagAddActivity for the first selected document, passing its path through the shared app
 * parameter map under open_list_path, and then leaves edit mode.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

public final class TagAddHandler3 extends Handler {
    public final HomeV2Activity activity;

    public TagAddHandler3(HomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // Only element 0 is used; selectedFiles must hold at least one entry, or ArrayList.get(0)
        // throws IndexOutOfBoundsException.
        MainActivity.getAppParams(activity).put("open_list_path", activity.selectedFiles.get(0));
        activity.startActivity(new Intent(activity, TagAddActivity.class));
        activity.setEditMode(false);
    }
}
