package ad.download.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.download.DownloadRecord;
import app.download.task.AppHolder;

/**
 * Looks at the apps installed since a download finished, to see whether the advertised app got
 * installed or another app took its place (install hijack). A package is reported once.
 */
public final class InstalledAppLookup {

    /** Hijack error code: an app with the same name but another package was installed. */
    public static final int CODE_SAME_NAME_OTHER_PACKAGE = 1;
    /** Hijack error code: the expected app is missing, another app was installed instead. */
    public static final int CODE_OTHER_APP = 2;

    private static final InstalledAppLookup INSTANCE = new InstalledAppLookup();

    private final Set<String> consumed = ConcurrentHashMap.newKeySet();

    public static final class AppInfo {
        public final String packageName;
        public final String appName;
        public final long installTime;

        public AppInfo(String packageName, String appName, long installTime) {
            this.packageName = packageName;
            this.appName = appName;
            this.installTime = installTime;
        }
    }

    public static InstalledAppLookup getInstance() {
        return INSTANCE;
    }

    /** Marks the package as reported. */
    public void consumePackage(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            consumed.add(packageName);
        }
    }

    /**
     * The app that replaced the expected one, with the hijack code; null when the expected app is
     * installed or nothing was installed after the download.
     */
    public Pair<AppInfo, Integer> findHijackingApp(DownloadRecord record) {
        if (record == null || isInstalled(record.packageName)) {
            return null;
        }
        AppInfo newest = null;
        for (AppInfo app : installedSince(record.finishTime)) {
            if (!TextUtils.isEmpty(record.appName) && TextUtils.equals(app.appName, record.appName)) {
                return new Pair<>(app, CODE_SAME_NAME_OTHER_PACKAGE);
            }
            if (newest == null || app.installTime > newest.installTime) {
                newest = app;
            }
        }
        return newest == null || TextUtils.isEmpty(record.packageName) ? null : new Pair<>(newest, CODE_OTHER_APP);
    }

    /** The expected app when it is installed, otherwise the newest app installed after the download. */
    public AppInfo findInstalledApp(DownloadRecord record) {
        if (record == null) {
            return null;
        }
        AppInfo newest = null;
        for (AppInfo app : installedSince(record.finishTime)) {
            if (TextUtils.equals(app.packageName, record.packageName)) {
                return app;
            }
            if (newest == null || app.installTime > newest.installTime) {
                newest = app;
            }
        }
        return newest;
    }

    private boolean isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            AppHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private java.util.ArrayList<AppInfo> installedSince(long since) {
        java.util.ArrayList<AppInfo> result = new java.util.ArrayList<>();
        Context context = AppHolder.getContext();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.firstInstallTime < since || consumed.contains(info.packageName)
                    || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            String label = info.applicationInfo != null ? String.valueOf(pm.getApplicationLabel(info.applicationInfo)) : info.packageName;
            result.add(new AppInfo(info.packageName, label, info.firstInstallTime));
        }
        return result;
    }
}
