/*
 * Opens an entry of the document list when any message arrives; the message contents are ignored.
 * Folders are routed by exact path match: the export root opens the export list, the recycle root
 * opens the recycle list, and any other folder is stored under "open_list_path" in the shared app
 * params before the folder screen starts. A file is read as JSON and opened by type, except that
 * on the spacing interval, with an interstitial loaded, the ad is shown instead.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档列表：打开指定路径 Handler
 * 处理内容：根据路径类型打开目录或文件（含广告控制）
 */
public final class DocListOpenHandler extends Handler {

    public final DocListV5Activity activity;
    public final String path;
    public DocListOpenHandler(DocListV5Activity docListV5Activity, String targetPath) {
        super();
        this.activity = docListV5Activity;
        this.path = targetPath;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        String openPath = this.path;
        final File file = new File(openPath);
        if (file.isDirectory()) {
            if (openPath.equals(FileUtils.getExportPath(""))) {
                this.activity.startActivity(new Intent(this.activity, ExportListActivity.class));
            } else if (openPath.equals(FileUtils.getRecyclePath(""))) {
                this.activity.startActivity(new Intent(this.activity, RecycleListActivity.class));
            } else {
                MainActivity.getAppParams(this.activity).put("open_list_path", openPath);
                this.activity.startActivity(new Intent(this.activity, DocListMoreActivity.class));
            }
        }else {
            MainActivity.getAppParams(this.activity).put("open_list_path", openPath);
            try {
                // The counter is bumped before parsing, so a file whose JSON fails to parse still
                // advances the ad cadence. If the spacing constant were 3, opens 1 and 2 would go
                // straight to the document and open 3 would show a loaded ad.
                this.activity.pendingAction++;
                JSONObject jsonObject = new JSONObject(FileUtils.readTextFile(openPath));
                // In the ad branch openByType is not called here, so this branch does not open the
                // document.
                if (!this.activity.isAdmobIntersLoaded() || this.activity.pendingAction % kotlin.reflect.InterstitialAdLimits.imageInterstitialSpacing != 0) {
                    DocListV5Activity.openByType(this.activity, jsonObject);
                } else {
                    this.activity.showAdmobIntersAd(this.activity);
                }

            } catch (JSONException jsonEx) {
                jsonEx.printStackTrace();
            }
        }
    }
}
