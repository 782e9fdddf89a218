package app.document;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import app.channel2.AppConfig;
import util.DeviceUtils;

/**
 * Picks the screen set of this build. Every build ships the five UI versions "v1".."v5" (tab
 * screens, skins, list pages, VIP pages); which one is used comes from the application meta-data
 * {@value #UI_VERSION_META_KEY} in the manifest. Without it the build uses "v1": the tabs
 * DocListActivity, AppsActivity, HtmlListActivity and MyActivity.
 * <p>
 * Also answers the per-package and per-device questions the screens ask (tablet, simple mode,
 * trusted / restricted package).
 */
public final class PackageInfoUtils {

    public static final String UI_VERSION_META_KEY = "UI_VERSION";
    public static final String DEFAULT_UI_VERSION = "v1";

    private static String uiVersion;

    private PackageInfoUtils() {
    }

    // ---- UI version ------------------------------------------------------------------------

    /** "v1".."v5"; read once from the manifest, "v1" when not set or not one of those. */
    public static String getUiVersion(Context context) {
        if (uiVersion == null) {
            uiVersion = readUiVersion(context);
        }
        return uiVersion;
    }

    private static String readUiVersion(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                Object value = metaData.get(UI_VERSION_META_KEY);
                if (value != null) {
                    String version = value.toString().trim().toLowerCase();
                    if (version.matches("v[1-5]")) {
                        return version;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_UI_VERSION;
    }

    /** Skin of the main screen (tab bar, camera button); the UI version. */
    public static String getSkinStyle(Context context) {
        return getUiVersion(context);
    }

    /** Style of the "mine" tab; the UI version. */
    public static String getStyleVersion(Context context) {
        return getUiVersion(context);
    }

    /** UI channel tag ("v1".."v5") the screens branch on; the UI version. */
    public static String getChannel(Context context) {
        return getUiVersion(context);
    }

    public static String getAppVariant(Context context) {
        return getUiVersion(context);
    }

    public static String getVariantName(Context context) {
        return getUiVersion(context);
    }

    public static String getVersion(Context context) {
        return getUiVersion(context);
    }

    /** The v1 screen set. */
    public static boolean isFirstVariant(Context context) {
        return "v1".equals(getUiVersion(context));
    }

    /** The v2 screen set. */
    public static boolean isSecondVariant(Context context) {
        return "v2".equals(getUiVersion(context));
    }

    /** v2 layouts: rounded dialogs, list pages without the add cell. */
    public static boolean isV2Layout(Context context) {
        return isSecondVariant(context);
    }

    public static boolean isNewUi(Context context) {
        return isSecondVariant(context);
    }

    /** Whether a single new page opens ImageOnlyOneV2Activity instead of ImageOnlyOneActivity. */
    public static boolean useV2Page(Context context) {
        return isSecondVariant(context);
    }

    /** v2 builds open the V2 VIP page. */
    public static boolean isVipV2Package(Context context) {
        return isSecondVariant(context);
    }

    /** v2 builds offer the PDF VIP page to logged-in users without VIP on start. */
    public static boolean needV2PdfVip(Context context) {
        return isSecondVariant(context);
    }

    /** v5 asks for consent in the bottom-sheet privacy dialog. */
    public static boolean isPrivacyDialogEnabled(Context context) {
        return "v5".equals(getUiVersion(context));
    }

    /** v2 asks for consent in the policy dialog (the others use the inline splash panel). */
    public static boolean isPolicyDialogEnabled(Context context) {
        return isSecondVariant(context);
    }

    /** Row icons of the file action dialog; the compact v5 screens leave them out. */
    public static boolean isIconEnabled(Context context) {
        return !"v5".equals(getUiVersion(context));
    }

    /** The "more" button in the file header; the compact v5 screens leave it out. */
    public static boolean isMoreButtonEnabled(Context context) {
        return !"v5".equals(getUiVersion(context));
    }

    // ---- package -------------------------------------------------------------------------

    /** Version name of the installed app, for feedback headers. */
    public static String getVersionName(Context context) {
        return AppInfo.getVersionName(context);
    }

    /** The scanner package (its own store build, no ad-removal or sync settings rows). */
    public static boolean isTrustedPackage(Context context) {
        return AppConfig.isScannerPackage();
    }

    /** The partner packages (AppConfig.isSpecialPackage), which go straight to the V2 VIP page. */
    public static boolean isRestrictedPackage(Context context) {
        return AppConfig.isSpecialPackage();
    }

    /**
     * Whether sharing is watermark-free for everyone, so no VIP hint is needed: in the trusted
     * package and while the build is in store review.
     */
    public static boolean isAvailable(Context context) {
        return isTrustedPackage(context) || AppConfig.isReview;
    }

    /** Simple mode switched on by the server config ("simple_mode"). */
    public static boolean isSimpleMode(Context context) {
        return AppConfig.isSimpleMode();
    }

    // ---- device --------------------------------------------------------------------------

    /** Large or bigger screen. */
    public static boolean isTablet(Context context) {
        return context != null && DeviceUtils.isPad(context);
    }

    /** The activity currently has at least 600dp on its shortest side. */
    public static boolean isPadLayout(Activity activity) {
        if (activity == null) {
            return false;
        }
        Configuration configuration = activity.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    /** Night mode is on, so image pages use black system bars. */
    public static boolean isImmersiveDevice(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
