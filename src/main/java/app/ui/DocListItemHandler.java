/*
 * Opens the item at path when any message arrives, ignoring the message's contents. A directory
 * goes to the export list, the recycle list, the card-bag list or the general folder list,
 * depending on whether the path equals the export or recycle root or the folder's name equals the
 * cardBag string. A file is read as JSON and opened by its type, except that every so many opens
 * an interstitial ad is shown instead when one is loaded. Except for the export and recycle roots,
 * the target path is passed to the next screen through the shared "open_list_path" app parameter.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreCardBagActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;

import com.me.maccount.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class DocListItemHandler extends Handler {
    public final DocListActivity activity;
    public final String path;

    public DocListItemHandler(DocListActivity targetActivity, String path) {
        this.activity = targetActivity;
        this.path = path;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        DocListActivity activity = this.activity;
        if(new File(path).isDirectory()){
            // The export and recycle roots are matched by exact string equality with the paths
            // FileUtils builds for an empty name, so a path spelled differently falls through to
            // the general branch.
            if(path.equals(FileUtils.getExportPath(""))){
                Intent intent = new Intent(activity, ExportListActivity.class);
                activity.startActivity(intent);
            }else if(path.equals(FileUtils.getRecyclePath(""))){
                Intent intent = new Intent(activity, RecycleListActivity.class);
                activity.startActivity(intent);
            }else {
                MainActivity.getAppParams(activity).put("open_list_path", path);
                // An empty path compares as an empty name. Only the folder's own name is checked,
                // so a folder with the card-bag name at any depth opens the card-bag screen.
                if ((TextUtils.isEmpty(path) ? "" : new File(path).getName()).equals(activity.getString(R.string.cardBag))) {
                    Intent intent = new Intent(activity, DocListMoreCardBagActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, DocListMoreActivity.class);
                    activity.startActivity(intent);
                }
            }
        }else{
            MainActivity.getAppParams(activity).put("open_list_path", path);
            try{
                // pendingIndex counts file opens and is raised before parsing, so a file whose
                // JSON fails to parse still counts.
                activity.pendingIndex++;
                JSONObject doc = new JSONObject(FileUtils.readFile(path));
                // With spacing 3, for example, the 3rd, 6th and 9th opens show the ad when it is
                // loaded and do not call openByType here; every other open goes straight to
                // openByType.
                if(activity.isAdmobIntersLoaded() && activity.pendingIndex % kotlin.reflect.InterstitialAdLimits.imageInterstitialSpacing == 0){
                    activity.showAdmobIntersAd(activity);
                }else {
                    DocListActivity.openByType(activity, doc);
                }
            } catch(JSONException e){
                // A parse failure is only printed and nothing is opened.
                e.printStackTrace();
            }
        }
    }
}
