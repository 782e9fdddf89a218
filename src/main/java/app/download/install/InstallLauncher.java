package app.download.install;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.download.task.DownloadTask;
import app.download2.DownloadManager2;

/**
 * Opens the system installer for a finished download (found by its download id among the running
 * downloads of DownloadManager2).
 */
public final class InstallLauncher {

    /** startInstall results. */
    public static final int RESULT_FAILED = 0;
    public static final int RESULT_STARTED = 1;
    public static final int RESULT_NEED_PERMISSION = 2;

    /** resolveInstallMode results: install directly, or guide to the unknown-sources setting first. */
    public static final int MODE_GUIDE_PERMISSION = 1;
    public static final int MODE_DIRECT = 2;

    public static final String APK_MIME = "application/vnd.android.package-archive";

    private InstallLauncher() {
    }

    /** Finishes the (helper) activity unless it is gone or finishing already. */
    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * MODE_DIRECT when the app may install packages (or the system does not ask), else
     * MODE_GUIDE_PERMISSION; force returns MODE_DIRECT.
     */
    public static int resolveInstallMode(Context context, int downloadId, boolean force) {
        if (force || context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return MODE_DIRECT;
        }
        return context.getPackageManager().canRequestPackageInstalls() ? MODE_DIRECT : MODE_GUIDE_PERMISSION;
    }

    /** The apk of the finished download with this id, or null. */
    public static File findApk(int downloadId) {
        for (Object handler : DownloadManager2.getInstance().handlers.values()) {
            if (handler instanceof DownloadTask) {
                DownloadTask task = (DownloadTask) handler;
                if (task.downloader != null && task.downloader.st() == downloadId
                        && task.downloader.dw() == DownloadTask.STATUS_SUCCESS) {
                    File file = task.getTargetFile();
                    return file != null && file.exists() ? file : null;
                }
            }
        }
        return null;
    }

    /**
     * Starts the installer for the download's apk. RESULT_NEED_PERMISSION when installs from this
     * app are not allowed yet (unless ignorePermission), RESULT_FAILED when there is no apk or no
     * installer.
     */
    public static int startInstall(Context context, int downloadId, boolean ignorePermission) {
        if (context == null) {
            return RESULT_FAILED;
        }
        File apk = findApk(downloadId);
        if (apk == null) {
            return RESULT_FAILED;
        }
        if (!ignorePermission && resolveInstallMode(context, downloadId, false) == MODE_GUIDE_PERMISSION) {
            return RESULT_NEED_PERMISSION;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            } catch (IllegalArgumentException e) {
                return RESULT_FAILED;
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return RESULT_STARTED;
        } catch (ActivityNotFoundException e) {
            return RESULT_FAILED;
        }
    }
}
