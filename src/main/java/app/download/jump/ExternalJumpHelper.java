package app.download.jump;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ad.download.cache.TypeInfo;

import app.download.DownloadModel;
import app.download.task.AppHolder;

import org.json.JSONObject;

/**
 * Opens the advertised app once it is installed: by its deep link (openUrl) or by its launch
 * intent. Each method answers whether something was opened; source names the place of the click.
 */
public final class ExternalJumpHelper {

    /** 0: open the app as it is; 1: bring it to its start screen (clear its task on top). */
    public static int jumpMode = 0;

    private ExternalJumpHelper() {
    }

    /** Opens the deep link of model (typeInfo tells how the link was resolved). */
    public static boolean jumpWithInfo(String source, TypeInfo typeInfo, JSONObject extra, DownloadModel model) {
        return openUrl(source, extra, model);
    }

    /** Opens the deep link (openUrl) of model. */
    public static boolean openUrl(String source, JSONObject extra, DownloadModel model) {
        if (model == null || TextUtils.isEmpty(model.openUrl)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.openUrl));
        if (!TextUtils.isEmpty(model.packageName)) {
            intent.setPackage(model.packageName);
        }
        return start(intent);
    }

    /** Starts the app of model by its launch intent. */
    public static boolean openLaunchIntent(String source, JSONObject extra, DownloadModel model) {
        if (model == null || TextUtils.isEmpty(model.packageName)) {
            return false;
        }
        Intent intent = AppHolder.getContext().getPackageManager().getLaunchIntentForPackage(model.packageName);
        return intent != null && start(intent);
    }

    /** Opens the app of model by its package: the deep link when there is one, else the launcher. */
    public static boolean openPackage(String source, TypeInfo typeInfo, JSONObject extra, DownloadModel model) {
        return openUrl(source, extra, model) || openLaunchIntent(source, extra, model);
    }

    private static boolean start(Intent intent) {
        Context context = AppHolder.getContext();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (jumpMode == 1) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
