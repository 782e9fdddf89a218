package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import ad.download.cache.TypeInfo;

import app.download.DownloadModel;
import app.download.task.AppHolder;

/**
 * Decides how the app-link dialog opens an advertised app. Types: 1 open the deep link, 2 the
 * deep link cannot be used (resolve by package instead), 3 start the app by its launch intent,
 * 4 open it by package (deep link, else launcher), 0 nothing can be opened. Also answers the
 * active network for the SDK reports.
 */
public final class BitmapUtil {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_URL = 1;
    public static final int TYPE_FALLBACK = 2;
    public static final int TYPE_LAUNCH = 3;
    public static final int TYPE_PACKAGE = 4;

    private BitmapUtil() {
    }

    /**
     * Type 1 when openUrl is set and some installed app (the model's package when it has one)
     * handles it; type 2 otherwise.
     */
    public static TypeInfo resolveTypeInfo(DownloadModel model, String openUrl) {
        if (model == null || TextUtils.isEmpty(openUrl)) {
            return new TypeInfo(TYPE_FALLBACK, 1, "no open url");
        }
        try {
            Context context = AppHolder.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
            if (!TextUtils.isEmpty(model.packageName)) {
                intent.setPackage(model.packageName);
            }
            if (context != null && intent.resolveActivity(context.getPackageManager()) != null) {
                return new TypeInfo(TYPE_URL);
            }
        } catch (RuntimeException e) {
            return new TypeInfo(TYPE_FALLBACK, 2, String.valueOf(e.getMessage()));
        }
        return new TypeInfo(TYPE_FALLBACK, 3, "open url not handled");
    }

    /**
     * By package: type 3 when the app is installed and has a launch intent, 4 when it is installed
     * without one, 0 when it is not installed (or no package is known).
     */
    public static TypeInfo resolveFallback(Context context, String packageName, DownloadModel model) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return new TypeInfo(TYPE_NONE, 1, "no package");
        }
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new TypeInfo(TYPE_NONE, 2, "not installed");
        }
        if (pm.getLaunchIntentForPackage(packageName) != null) {
            return new TypeInfo(TYPE_LAUNCH);
        }
        return new TypeInfo(TYPE_PACKAGE);
    }

    /**
     * The active network of the device, or null when there is none or the connectivity service
     * cannot be asked (no context, missing ACCESS_NETWORK_STATE permission).
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
