/*
 * Runnable that, for one download id, takes the cached DownloadRecord and reports whether another
 * installed app may have taken the install. It first asks InstalledAppLookup for a hijacking app
 * with an error code. Failing that, it falls back to a plain installed-app match with code -1,
 * then logs install_finish_hijack or install_finish_may_hijack. Any Throwable is reported to
 * ErrorMonitor and not rethrown.
 */
package app.download2;

import android.util.Pair;

import app.analytics.Analytics;
import app.download.DownloadRecord;
import app.monitor.ErrorMonitor;
import app.util.InstallLogUtils;
import app.util.ToolUtils;

import ad.download.cache.InstalledAppLookup;
import ad.download.cache.NativeModelCache;

import org.json.JSONObject;

/**
 * 安装劫持校验任务
 */
public final class InstallHijackCheckTask implements Runnable {
    public final long downloadId;

    public InstallHijackCheckTask(long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public final void run() {
        SseMessageRunnable.getInstance();
        long id = downloadId;
        try {
            DownloadRecord record = NativeModelCache.SingletonHolder.instance.getById(id);
            // Skips records missing from the cache, records ToolUtils says to skip, and records
            // whose hijackChecked flag is already set. This task only reads that flag.
            if (record != null && !ToolUtils.shouldSkipHijackCheck(record) && !record.hijackChecked.get()) {
                Pair pair = InstalledAppLookup.getInstance().findHijackingApp(record);
                InstalledAppLookup.AppInfo appInfo;
                int errorCode;
                if (pair != null) {
                    appInfo = (InstalledAppLookup.AppInfo) pair.first;
                    errorCode = (Integer) pair.second;
                } else {
                    appInfo = InstalledAppLookup.getInstance().findInstalledApp(record);
                    // -1 marks the fallback path and selects install_finish_may_hijack below.
                    errorCode = -1;
                }
                if (appInfo != null) {
                    String packageName = appInfo.packageName;
                    // consumePackage is called for the matched package before either event is
                    // logged.
                    InstalledAppLookup.getInstance().consumePackage(packageName);
                    JSONObject object = new JSONObject();
                    object.put("installed_app_name", appInfo.appName);
                    object.put("installed_pkg_name", packageName);
                    // Example: a pair with code 3 logs install_finish_hijack with error_code 3 and
                    // the record's extra merged in. No pair but an installed match logs
                    // install_finish_may_hijack, with only the app name and package.
                    if (errorCode != -1) {
                        object.put("error_code", errorCode);
                        InstallLogUtils.mergeExtra(object, record.extra);
                        Analytics.logInstallEvent(null, "install_finish_hijack", object, record);
                    } else {
                        Analytics.logInstallEvent(null, "install_finish_may_hijack", object, record);
                    }
                }
            }
        } catch (Throwable e) {
            // Covers JSONException from put and any failure in the lookups, so the runnable always
            // ends without throwing.
            ErrorMonitor.report(e, true, "trySendInstallFinishHijack");
        }
    }
}
