/*
 * Runs the save on a new Thread and reports back through a Handler bound to the main looper, so
 * the loading and toast calls happen on the UI thread. Each selected path is read as a JSON
 * document whose "img" array lists page names, and getImagePath turns each name into a file path.
 */
package ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.me.maccount.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/**
 * Saves every page of the V2 selection (pendingPaths) to the album on a worker thread, an edited
 * copy of a page in place of the plain image when there is one; then hides loading, shows a
 * success toast and ends edit mode.
 */
public final class VipActionHandler extends Handler {
    public final DocListV2Activity activity;

    public VipActionHandler(DocListV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        final DocListV2Activity activity = this.activity;
        // The worker iterates this snapshot, taken on the main thread, rather than the activity's
        // live pendingPaths list.
        final ArrayList paths = new ArrayList(activity.pendingPaths);
        activity.showLoading();
        final Handler done = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message m) {
                activity.hiddenLoading();
                if (m.what == 0) {
                    Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
                }
                // Edit mode ends whatever the result; what 1 only skips the success toast.
                activity.switchEditMode(false);
            }
        };
        new Thread() {
            @Override
            public void run() {
                boolean failed = false;
                for (Object item : paths) {
                    try {
                        JSONObject doc = new JSONObject(FileUtils.readFile((String) item));
                        JSONArray images = doc.getJSONArray("img");
                        for (int i = 0; i < images.length(); i++) {
                            String path = FileUtils.getImagePath(images.getString(i));
                            // A sibling file with the "_edit" suffix takes precedence. For
                            // example, a page path p1 is replaced by p1_edit when that file
                            // exists.
                            if (new File(path + "_edit").exists()) {
                                path = path + "_edit";
                            }
                            FileUtils.saveToAlbum(activity, path);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        failed = true;
                    }
                }
                // what 0 means every document parsed; what 1 means at least one did not.
                done.sendEmptyMessage(failed ? 1 : 0);
            }
        }.start();
    }
}
