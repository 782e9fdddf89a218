/*
 * Opens a home-screen entry when any message arrives. Folders are routed by exact path: the export
 * root goes to the export list, the recycle root to the recycle list, and any other folder is
 * saved as "open_list_path" in the shared app params before the folder screen opens. A file is
 * parsed as JSON and opened by type, unless an interstitial ad is loaded and this open lands on
 * the spacing interval, in which case the ad is shown instead.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：打开指定路径 Handler
 * 处理内容：根据路径类型打开目录或文件（跳转目录页或类型页）
 */
public final class HomeOpenPathHandler extends Handler {

    public final HomeV2Activity activity;
    public final String path;
    public HomeOpenPathHandler(HomeV2Activity homeV2Activity, String targetPath) {
        super();
        this.activity = homeV2Activity;
        this.path = targetPath;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        String openPath = this.path;
        File file = new File(openPath);
        if (file.isDirectory()) {
            if (openPath.equals(FileUtils.getExportPath(""))) {
                this.activity.startActivity(new Intent(this.activity, ExportListActivity.class));
            } else if (openPath.equals(FileUtils.getRecyclePath(""))) {
                this.activity.startActivity(new Intent(this.activity, RecycleListActivity.class));
            } else {
                MainActivity.getAppParams(this.activity).put("open_list_path", openPath);
                this.activity.startActivity(new Intent(this.activity, DocListMoreActivity.class));
            }
        } else {
            MainActivity.getAppParams(this.activity).put("open_list_path", openPath);
            try {
                // lastIndex counts opens on the home activity and is incremented before parsing,
                // so unparsable files still count toward the ad interval. If the spacing constant
                // were 4, the 4th, 8th and 12th opens would show a loaded ad.
                this.activity.lastIndex++;
                JSONObject jsonObj = new JSONObject(FileUtils.readTextFile(openPath));
                if (!this.activity.isAdmobIntersLoaded() || this.activity.lastIndex % kotlin.reflect.InterstitialAdLimits.imageInterstitialSpacing != 0) {
                    HomeV2Activity.openByType(this.activity, jsonObj);
                } else {
                    this.activity.showAdmobIntersAd(this.activity);
                }
            } catch (JSONException jsonEx) {
                jsonEx.printStackTrace();
            }
        }
    }
}
