package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;

/**
 * Opens an entry of the V4 home list once its password has been checked. The export and recycle
 * folders open their own screens, other folders the folder screen (through open_list_path); a
 * document is read and opened by its type (openToolPage). A document that is not valid JSON is
 * only logged.
 */
public final class OpenDocHandler extends Handler {
    public final DocListV4Activity activity;
    public final String path;

    public OpenDocHandler(DocListV4Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        DocListV4Activity activity = this.activity;
        if (new File(path).isDirectory()) {
            if (path.equals(FileUtils.getExportPath(""))) {
                activity.startActivity(new Intent(activity, ExportListActivity.class));
            } else if (path.equals(FileUtils.getRecyclePath(""))) {
                activity.startActivity(new Intent(activity, RecycleListActivity.class));
            } else {
                MainActivity.getAppParams(activity).put("open_list_path", path);
                activity.startActivity(new Intent(activity, DocListMoreActivity.class));
            }
            return;
        }
        MainActivity.getAppParams(activity).put("open_list_path", path);
        activity.pendingAction++;
        try {
            DocListV4Activity.openToolPage(activity, new JSONObject(FileUtils.readFile(path)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
