/*
 * Opens the item at path when a message arrives: a directory goes to the export, recycle or
 * generic folder screen, and a file is parsed as a JSON document and either opened through
 * openHomeFunction or replaced by an interstitial ad. The path is put into the app params under
 * open_list_path in every case except the export and recycle folders.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Open file handler from DocListV2Activity.
 *
 * <p>IMMUTABLE - final fields only.
 */
public final class FileOpenHandler extends Handler {

    public final DocListV2Activity activity;
    public final String path;

    public FileOpenHandler(DocListV2Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (new File(path).isDirectory()) {
            // Folders are told apart by exact string match against the roots from
            // getExportPath("") and getRecyclePath(""), so another spelling of the same folder
            // falls through to DocListMoreActivity.
            if (path.equals(FileUtils.getExportPath(""))) {
                Intent intent = new Intent(activity, ExportListActivity.class);
                activity.startActivity(intent);
            } else if (path.equals(FileUtils.getRecyclePath(""))) {
                Intent intent = new Intent(activity, RecycleListActivity.class);
                activity.startActivity(intent);
            } else {
                MainActivity.getAppParams(activity).put("open_list_path", path);
                Intent intent = new Intent(activity, DocListMoreActivity.class);
                activity.startActivity(intent);
            }
        } else {
            MainActivity.getAppParams(activity).put("open_list_path", path);
            try {
                // The counter rises before parsing, so a file that fails to parse still counts; if
                // the spacing were 3, an ad would be due on the 3rd, 6th and 9th opens, provided
                // one is loaded.
                activity.appType++;
                JSONObject doc = new JSONObject(FileUtils.readFileText(path));
                if (activity.isAdmobIntersLoaded() && activity.appType % kotlin.reflect.InterstitialAdLimits.imageInterstitialSpacing == 0) {
                    activity.showAdmobIntersAd(activity);
                } else {
                    DocListV2Activity.openHomeFunction(activity, doc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
