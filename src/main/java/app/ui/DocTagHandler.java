/*
 * On any message, opens the tag screen for the first selected document and then leaves edit mode.
 * The path goes through the shared app params under "open_list_path", not through the intent.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

public final class DocTagHandler extends Handler {
    public final DocListV5Activity activity;

    public DocTagHandler(DocListV5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        DocListV5Activity activity = this.activity;
        // pathList must hold at least one path, otherwise get(0) throws IndexOutOfBoundsException.
        MainActivity.getAppParams(activity).put("open_list_path", activity.pathList.get(0));
        activity.startActivity(new Intent(activity, TagAddActivity.class));
        activity.setEditMode(false);
    }
}
