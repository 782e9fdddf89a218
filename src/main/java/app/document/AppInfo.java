package app.document;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Facts about the installed app (version, name, channel, target SDK, signing certificate), the
 * device, and the jumps into WeChat used by the "follow the official account" dialogs.
 */
public final class AppInfo {

    /** Manifest meta-data key that carries the distribution channel. */
    public static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private AppInfo() {
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** versionName of the app, "" when unknown. */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Version sent to the server; the same as {@link #getVersionName}. */
    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    /** versionCode of the app, 0 when unknown. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** Label of the application as shown by the launcher. */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = context.getApplicationInfo();
            CharSequence label = pm.getApplicationLabel(appInfo);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Channel from the manifest meta-data UMENG_CHANNEL, "" when there is none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                Object value = metaData.get(CHANNEL_META_KEY);
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /** "brand model Android release (API n)", for feedback messages. */
    public static String getDeviceInfo(Context context) {
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * Fingerprint of a signing certificate: the digest of the signature bytes with the named
     * algorithm ("SHA1", "MD5", "SHA256", ...), as upper-case hex pairs joined by ':'
     * (for example "AB:01:..."). Returns "" if the algorithm is unknown.
     */
    public static String getSignatureHex(Signature signature, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder(bytes.length * 3);
            for (int i = 0; i < bytes.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                String hex = Integer.toHexString(bytes[i] & 0xFF).toUpperCase();
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Opens WeChat, where the user pastes the text put on the clipboard before. Shows a toast when
     * WeChat is not installed.
     */
    public static void openWeChat(Activity activity) {
        launch(activity, WECHAT_PACKAGE, "请先安装微信");
    }

    /** Opens WeChat so the user can search the official account. */
    public static void openOfficialAccount(Activity activity) {
        openWeChat(activity);
    }

    /** Opens the app the payment tips refer to (WeChat). */
    public static void openApp(Activity activity) {
        openWeChat(activity);
    }

    private static void launch(Activity activity, String packageName, String notInstalledMessage) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtils.showToast(activity, notInstalledMessage);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, notInstalledMessage);
        }
    }
}
