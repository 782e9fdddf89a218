package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

import com.me.maccount.R;

/**
 * Saves every page of the selected documents to the album. Runs once the selection has passed
 * its password checks: shows loading, saves the pages on a worker thread (an edited copy of a
 * page is saved in place of the plain image when it exists), then hides loading, shows a success
 * toast and leaves select mode.
 */
public final class DocumentTask extends Handler {
    public final DocListActivity activity;

    public DocumentTask(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        final DocListActivity activity = this.activity;
        final ArrayList paths = new ArrayList(activity.selectedPaths);
        activity.showLoading();
        final Handler done = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                activity.hiddenLoading();
                Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
                activity.toggleEditMode(false);
            }
        };
        new Thread() {
            @Override
            public void run() {
                for (Object item : paths) {
                    String path = (String) item;
                    try {
                        JSONObject doc = new JSONObject(FileUtils.readFile(path));
                        JSONArray images = doc.getJSONArray("img");
                        for (int i = 0; i < images.length(); i++) {
                            String imagePath = FileUtils.getImagePath(images.getString(i));
                            if (new File(imagePath + "_edit").exists()) {
                                imagePath = imagePath + "_edit";
                            }
                            FileUtils.saveToAlbum(activity, imagePath);
                        }
                    } catch (JSONException e) {
                        // A document that cannot be read is skipped; the others are still saved.
                        e.printStackTrace();
                    }
                }
                done.sendEmptyMessage(0);
            }
        }.start();
    }
}
