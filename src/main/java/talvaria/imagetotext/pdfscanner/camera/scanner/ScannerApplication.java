/*
 * Application entry point that sets up process-wide static configuration before any screen runs.
 * onCreate publishes this instance as PubBaseApplication.instance and loads the subject list. It
 * then runs initConfig, which chooses the API host, login URLs, channel values, ad slot ids and
 * agreement URLs from the running package name. After that it installs crash handling, a VM
 * policy, the Picasso singleton and the storage permission name. All results go into static fields
 * of other classes, so code elsewhere sees them only after onCreate has returned.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.channel2.AppConfig;
import app.config.AdIds;
import app.config.CrashReportHelper;
import document.ActivityLifecycleHelper;
import app.document.AppInfo;
import document.CrashHandler;
import document.DocumentLogHandler;
import app.document.PackageInfoUtils;
import app.document.PermissionConstants;
import app.document.SpUtils;
import log.FileNameUtil;
import app.log.Logger;
import app.ui.AdEventDispatcher;
import prefs.AppSettings;
import util.AdLog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.channel.LibBaseApplication;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubApi;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 程序入口
 *
 */

public class ScannerApplication extends LibBaseApplication {
    public static int app_type = 0;

    public Map<String, Integer> filterMap;
    /**
     * 科目数据
     */
    public List<String> subjectList;

    /**
     * Starts null and is never assigned in this class, so readers must handle null.
     */
    public Map<String, Object> mParams = null;

    /**
     * Chooses per-package settings by comparing getPackageName() against a fixed set of package
     * names, with a final else for any other name. Every branch writes the same group of PubApi
     * and AppConfig fields, so a field set in one branch but not another keeps its earlier value.
     * Must run after PubBaseApplication.instance is assigned, because every branch reads it.
     */
    private void initConfig() {
        FileNameUtil.Config logConfig = new FileNameUtil.Config();
        logConfig.tag = "pdfscanner";
        logConfig.enabled = false;
        // Guarantees the config carries an AdLog even if the Config constructor left the field
        // null.
        if (logConfig.adLog == null) {
            logConfig.adLog = new AdLog();
        }
        FileNameUtil fileNameUtil = new FileNameUtil(logConfig);
        DocumentLogHandler docLog = new DocumentLogHandler(fileNameUtil);
        // Adds the file-backed handler to the shared logger manager's listeners, so later Logger
        // output reaches it.
        Logger.manager.listeners.add(docLog);

        String name = PubBaseApplication.instance.getPackageName();
        String channel = "";
        String defaultAppKey = CrashReportHelper.appKey;

        // In this branch the channel goes into both channel fields unfiltered, with no list check.
        // It is also the only branch that sets the crash-report credentials.
        if ("com.document.cam.scanner.imagetotext".equals(name)) {
            channel = AppInfo.getChannel(PubBaseApplication.instance);
            AppConfig.secondaryChannel = channel;
            AdEventDispatcher.logInfo(new StringBuilder("manifest channel:"), channel);
            AppConfig.channel = channel;
            CrashReportHelper.appKey = "YOUR_API_KEY";
            CrashReportHelper.appSecret = "YOUR_SECRET_KEY";

            PubApi.API_SOURCE_APP = "";

            // Each login URL is the matching *_BASE format string with the package code
            // substituted; all four use the same code, so change them together.
            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "bqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "bqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "bqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "bqnsmw");
        } else if ("com.camera.scanner.imagetotext.pdfcreator".equals(name)) {
            // Switches HOST and HOST_COS to an alternate pair before calling resetHOST, so
            // resetHOST sees the new pair. The agreement URLs built at the end of initConfig are
            // prefixed with HOST_COS, so they follow this switch.
            PubApi.HOST = PubApi.HOST_FSTK;
            PubApi.HOST_COS = PubApi.HOST_COS_FSTK;
            PubApi.resetHOST();
            AdEventDispatcher.logInfo(new StringBuilder("x2----------------------"), PubApi.HOST);

            PubApi.API_SOURCE_APP = "cqnsmw";

            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "cqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "cqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "cqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "cqnsmw");

            channel = AppInfo.getChannel(PubBaseApplication.instance);
            AppConfig.secondaryChannel = channel;
            // Keeps secondaryChannel only if it is non-empty and found in the comma-joined list;
            // otherwise it is replaced by the list's first entry. The test is a substring match,
            // so any value found inside the joined string, whole or partial, is kept. For example,
            // "" and "abc" are both replaced.
            if (TextUtils.isEmpty(AppConfig.secondaryChannel)
                    || !"oppo,vivo,xiaomi,huawei,huawei_tf".contains(AppConfig.secondaryChannel)) {
                AppConfig.secondaryChannel = "oppo";
            }
            // AppConfig.channel keeps the raw value, so channel and secondaryChannel can differ
            // after the clamp above.
            AppConfig.channel = channel;
        } else if ("com.document.cam.scanner.light".equals(name)) {
            PubApi.API_SOURCE_APP = "dqnsmw";

            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "dqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "dqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "dqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "dqnsmw");

            channel = AppInfo.getChannel(PubBaseApplication.instance);
            AppConfig.secondaryChannel = channel;
            if (TextUtils.isEmpty(AppConfig.secondaryChannel)
                    || !"oppo,vivo,xiaomi,huawei,huawei_tf".contains(AppConfig.secondaryChannel)) {
                AppConfig.secondaryChannel = "oppo";
            }
            AppConfig.channel = channel;
        } else if ("com.document.shijuan.scanner".equals(name)) {
            PubApi.API_SOURCE_APP = "sjsmw";

            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "sjsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "sjsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "sjsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "sjsmw");

            channel = AppInfo.getChannel(PubBaseApplication.instance);
            AppConfig.secondaryChannel = channel;
            if (TextUtils.isEmpty(AppConfig.secondaryChannel)
                    || !"oppo,vivo,xiaomi,huawei,huawei_tf".contains(AppConfig.secondaryChannel)) {
                AppConfig.secondaryChannel = "oppo";
            }
            AppConfig.channel = channel;
        } else if ("com.obmeren.saomiaowang.jiujin".equals(name)) {
            PubApi.HOST = PubApi.HOST_HAOKE;
            PubApi.HOST_COS = PubApi.HOST_COS_HAOKE;
            PubApi.resetHOST();
            AdEventDispatcher.logInfo(new StringBuilder("x2----------------------"), PubApi.HOST);

            PubApi.API_SOURCE_APP = "eqnsmw";

            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "eqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "eqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "eqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "eqnsmw");

            channel = AppInfo.getChannel(PubBaseApplication.instance);
            AppConfig.secondaryChannel = channel;
            if (TextUtils.isEmpty(AppConfig.secondaryChannel)
                    || !"oppo,vivo,xiaomi,huawei,huawei_tf".contains(AppConfig.secondaryChannel)) {
                AppConfig.secondaryChannel = "oppo";
            }
            AppConfig.channel = channel;
        }
        else if ("com.obmeren.saomiaowang.hksmqnw".equals(name)) {
            PubApi.HOST = PubApi.HOST_HAOKE;
            PubApi.HOST_COS = PubApi.HOST_COS_HAOKE;
            PubApi.resetHOST();

            PubApi.API_SOURCE_APP = "eqnsmw";

            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "eqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "eqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "eqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "eqnsmw");

            channel = AppInfo.getChannel(PubBaseApplication.instance);
            AppConfig.secondaryChannel = channel;
            if (TextUtils.isEmpty(AppConfig.secondaryChannel)
                    || !"oppo,vivo,xiaomi,huawei,huawei_tf".contains(AppConfig.secondaryChannel)) {
                AppConfig.secondaryChannel = "oppo";
            }
            AppConfig.channel = channel;
        }
        else if ("com.jiujin.dida.scanner".equals(name)) {
            PubApi.HOST = PubApi.HOST_HAOKE;
            PubApi.HOST_COS = PubApi.HOST_COS_HAOKE;
            PubApi.resetHOST();

            PubApi.API_SOURCE_APP = "fqnsmw";

            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "fqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "fqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "fqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "fqnsmw");

            channel = AppInfo.getChannel(PubBaseApplication.instance);
            AppConfig.secondaryChannel = channel;
            if (TextUtils.isEmpty(AppConfig.secondaryChannel)
                    || !"oppo,vivo,xiaomi,huawei,huawei_tf".contains(AppConfig.secondaryChannel)) {
                AppConfig.secondaryChannel = "oppo";
            }
            AppConfig.channel = channel;
        }
        else if ("com.document.file.scanner".equals(name)) {
            PubApi.API_SOURCE_APP = "gqnsmw";

            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "gqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "gqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "gqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "gqnsmw");

            channel = AppInfo.getChannel(PubBaseApplication.instance);
            AppConfig.secondaryChannel = channel;
            if (TextUtils.isEmpty(AppConfig.secondaryChannel)
                    || !"oppo,vivo,xiaomi,huawei,huawei_tf".contains(AppConfig.secondaryChannel)) {
                AppConfig.secondaryChannel = "oppo";
            }
            AppConfig.channel = channel;
        } else {
            PubApi.API_SOURCE_APP = "";

            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "aqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "aqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "aqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "aqnsmw");

            channel = AppInfo.getChannel(PubBaseApplication.instance);
            AppConfig.secondaryChannel = channel;
            if (TextUtils.isEmpty(AppConfig.secondaryChannel)
                    || !"oppo,vivo,xiaomi,huawei,huawei_tf".contains(AppConfig.secondaryChannel)) {
                AppConfig.secondaryChannel = "oppo";
            }
            AppConfig.channel = channel;
        }
        // Price label and price code are the same for every package.
        AppConfig.priceOne = "9.9元";
        AppConfig.priceCode = "qnsmw_zjz_one";
        // On tablets, stores isAllowDark=false; apply() commits to memory at once and writes to
        // disk in the background.
        if (PackageInfoUtils.isTablet(PubBaseApplication.instance)) {
            SharedPreferences.Editor editor = AppSettings.getSettingInstance(this).prefs.editor;
            editor.putBoolean("isAllowDark", false);
            editor.apply();
        }

        // Ad ids per package. This branch empties all eleven id fields; the other branches set
        // only appId, banner and interstitial, leaving the rest as they were.
        if ("com.document.cam.scanner.imagetotext".equals(name)) {
            AdIds.appId = "";
            AdIds.bannerAdId = "";
            AdIds.interstitialAdId = "";
            AdIds.splashAdId = "";
            AdIds.nativeAdId = "";

            AdIds.rewardAdId = "";
            AdIds.feedAdId = "";
            AdIds.drawAdId = "";

            AdIds.openAdId = "";
            AdIds.rewardVideoAdId = "";
            AdIds.exitAdId = "";
        }
        else if ("com.camera.scanner.imagetotext.pdfcreator".equals(name)) {
            AdIds.appId = "YOUR_APP_ID";
            AdIds.bannerAdId = "YOUR_AD_SLOT_ID";
            AdIds.interstitialAdId = "YOUR_AD_SLOT_ID";
        }
        else if ("com.document.cam.scanner.light".equals(name)) {
            AdIds.appId = "YOUR_APP_ID";
            AdIds.bannerAdId = "YOUR_AD_SLOT_ID";
            AdIds.interstitialAdId = "YOUR_AD_SLOT_ID";
            // For this package, one particular secondary channel gets its own banner and
            // interstitial slots, overwriting the two lines above. Because the comparison comes
            // after the clamp, only a channel that passed the list check can match.
            if ("vivo".equals(AppConfig.secondaryChannel)) {
                AdIds.bannerAdId = "YOUR_VIVO_AD_SLOT_ID";
                AdIds.interstitialAdId = "YOUR_VIVO_AD_SLOT_ID";
            }
        }
        else if ("com.document.shijuan.scanner".equals(name)) {
            AdIds.appId = "YOUR_APP_ID";
            AdIds.bannerAdId = "YOUR_AD_SLOT_ID";
            AdIds.interstitialAdId = "YOUR_AD_SLOT_ID";
        }
        else if ("com.obmeren.saomiaowang.jiujin".equals(name)) {
            AdIds.appId = "YOUR_APP_ID";
            AdIds.bannerAdId = "YOUR_AD_SLOT_ID";
            AdIds.interstitialAdId = "YOUR_AD_SLOT_ID";
        }
        else if (!"vivo".equals(AppConfig.secondaryChannel)) {
            if ("com.jiujin.dida.scanner".equals(name)) {
                AdIds.appId = "YOUR_APP_ID";
                AdIds.bannerAdId = "YOUR_AD_SLOT_ID";
                AdIds.interstitialAdId = "YOUR_AD_SLOT_ID";
            } else {
                AdIds.appId = "YOUR_APP_ID";
                AdIds.bannerAdId = "YOUR_AD_SLOT_ID";
                AdIds.interstitialAdId = "YOUR_AD_SLOT_ID";
            }
        }
        // A stored ad code of 1 makes loadAdIds run after the per-package assignments, so its
        // values can override them.
        int fimAdCode = SpUtils.getInstance(PubBaseApplication.instance).getFromAdCode();
        if (fimAdCode == 1) {
            AdIds.loadAdIds();
        }
        // Checked last, so clearAdIds takes precedence over both the per-package ids and
        // loadAdIds.
        if (AppConfig.hideAd) {
            AdIds.clearAdIds();
        }
        if (AppConfig.isScannerPackage()) {
            CrashReportHelper.language = "auto_detect";
        }

        // For scanner packages the privacy string resource is used as is; for the others it is
        // appended to HOST_COS, as all the agreement URLs below are. These URLs must be built
        // after the package branches, since those may change HOST_COS.
        if (AppConfig.isScannerPackage()) {
            PubApi.YINSI = getString(R.string.h0);
        } else {
            PubApi.YINSI = PubApi.HOST_COS + getString(R.string.h0);
        }
        PubApi.XIEYI = PubApi.HOST_COS + getString(R.string.gx);
        PubApi.XIEYI_VIP = PubApi.HOST_COS + getString(R.string.gz);
        PubApi.XIEYI_VIP_AUTO = PubApi.HOST_COS + getString(R.string.gy);
        PubApi.XIEYI_FINISH_VIP_AUTO = PubApi.HOST_COS + getString(R.string.gw);
        // vipToken holds a HOST_COS-based URL, and the same string is reused as the pay-info
        // endpoint.
        AppConfig.vipToken = PubApi.HOST_COS + getString(R.string.dp);
        PubApi.API_PAY_INFO = AppConfig.vipToken;

        AppConfig.extraText = getString(R.string.wx);
        AppConfig.docTitle = getString(R.string.ww);
        AppConfig.wxAppOid = getString(R.string.wy);
        getString(R.string.b4);
        AppConfig.payTitle = getString(R.string.ci);
        AppConfig.repayTitle = getString(R.string.gd);
    }

    /**
     * Picks the storage permission name. READ_MEDIA_IMAGES is chosen only when both the device SDK
     * and the app's target SDK are 33 or higher (Android 13). For example, device 34 with target
     * 31 yields WRITE_EXTERNAL_STORAGE.
     */
    private void initPermission() {
        int osVersion = Build.VERSION.SDK_INT;
        Log.d("pdfscanner", " ======Build.VERSION.SDK_INT :" + osVersion
                + ", " + AppInfo.getTargetSdkVersion(this));
        if (osVersion >= 33 && AppInfo.getTargetSdkVersion(this) >= 33) {
            PermissionConstants.storagePermission = "android.permission.READ_MEDIA_IMAGES";
        } else {
            PermissionConstants.storagePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate and before initConfig, which reads this static in
        // every branch.
        PubBaseApplication.instance = this;
        subjectList = Arrays.asList(getResources().getStringArray(R.array.f));
        initConfig();
        // Registered after initConfig, so activity callbacks start only once the static
        // configuration is in place.
        registerActivityLifecycleCallbacks(ActivityLifecycleHelper.callbacks);

        //uncatch异常
        // Setup handler for uncaught exceptions.
        CrashHandler.app = this;
        // The previous default handler is saved before the new one is installed; reversing the
        // order would save the new handler instead.
        CrashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler.UncaughtHandler());

        // A builder with nothing enabled yields a VM policy with no checks, which replaces any VM
        // policy already set for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Context context = getApplicationContext();
        // Builds the Picasso instance with the default downloader, memory cache, executor, stats
        // and identity request transformer, all sharing this application context.
        Picasso p = new Picasso.Builder(context).build();
        // Picasso allows only one singleton: this call throws IllegalStateException if an instance
        // already exists, so it must precede any Picasso.get() call.
        Picasso.setSingletonInstance(p);
        // Runs last, so PermissionConstants.storagePermission is unset until onCreate finishes.
        initPermission();
    }
}
