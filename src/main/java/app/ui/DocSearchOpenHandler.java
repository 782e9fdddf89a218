/*
 * Opens a search result when a message arrives, choosing the screen by what the stored path is on
 * disk.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocSearchActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

import java.io.File;

public final class DocSearchOpenHandler extends Handler {
    public final DocSearchActivity activity;
    public final String path;

    public DocSearchOpenHandler(DocSearchActivity docSearchActivity, String path) {
        activity = docSearchActivity;
        this.path = path;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        DocSearchActivity mActivity = activity;
        String openPath = path;

        // A folder opens DocListMoreActivity and anything else opens ImageListOne.
        // File.isDirectory is false for a missing path, so a path that no longer exists also goes
        // to ImageListOne.
        if (new File(openPath).isDirectory()) {
            MainActivity.getAppParams(mActivity).put("open_list_path", openPath);
            mActivity.startActivity(new Intent(mActivity, DocListMoreActivity.class));
        } else {
            // Both branches store the path under the same key before starting the activity.
            MainActivity.getAppParams(mActivity).put("open_list_path", openPath);
            mActivity.startActivity(new Intent(mActivity, ImageListOne.class));
        }
    }
}
