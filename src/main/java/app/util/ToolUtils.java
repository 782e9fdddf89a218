package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.TypedValue;

import com.bytedance.sdk.component.utils.jv;

import java.io.File;

import app.download.DownloadModel;
import app.download.DownloadRecord;
import app.download.model.DownloadTask;
import app.download.task.AppHolder;

import org.json.JSONException;
import org.json.JSONObject;

/** Small helpers of the advertised-app download flow. */
public final class ToolUtils {

    private ToolUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs r now when on the main thread, else posts it to the main thread. */
    public static void runOnMainThread(Runnable r) {
        if (r == null) {
            return;
        }
        if (isMainThread()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /** The first non-null element, or null. */
    @SafeVarargs
    public static <T> T firstNonNull(T... values) {
        if (values == null) {
            return null;
        }
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** Puts value under key; a JSON error is logged and the object left as it was. */
    public static void putJsonSafely(JSONObject json, String key, Object value) {
        if (json == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            jv.y(e);
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** Free bytes on the storage downloads go to (external files dir, else internal), -1 on error. */
    public static long getExternalStorageSize() {
        try {
            File dir = null;
            try {
                dir = AppHolder.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            } catch (IllegalArgumentException noContext) {
                // no context yet: fall back to the data partition
            }
            if (dir == null) {
                dir = Environment.getDataDirectory();
            }
            return new StatFs(dir.getAbsolutePath()).getAvailableBytes();
        } catch (Exception e) {
            jv.y(e);
            return -1L;
        }
    }

    /** True when the package is installed (with at least versionCode when that is above 0). */
    public static boolean isPackageInstalled(String packageName, int versionCode) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageInfo info = AppHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return versionCode <= 0 || info.versionCode >= versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (IllegalArgumentException noContext) {
            return false;
        }
    }

    /** Whether the advertised app of the model is installed. */
    public static boolean isInstalled(DownloadModel model) {
        return model != null && isPackageInstalled(model.packageName, model.versionCode);
    }

    /** Whether the advertised app of the task is installed already. */
    public static boolean isInstalledByRecord(DownloadTask task) {
        return task != null && isPackageInstalled(task.getPackageName(), task.getVersionCode());
    }

    /**
     * The hijack check needs the expected package and the finish time of the download; records
     * without either are skipped, and so are apps that are installed as expected.
     */
    public static boolean shouldSkipHijackCheck(DownloadRecord record) {
        return record == null || TextUtils.isEmpty(record.packageName) || record.finishTime <= 0
                || isPackageInstalled(record.packageName, 0);
    }
}
