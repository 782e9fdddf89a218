/*
 * Wraps one SharedPreferences file with typed getters and setters, and keeps per-permission
 * refusal counts under keys built from the permission list. It also holds static helpers to open
 * office files in an external viewer, share files, choose a camera preview size and check for a
 * fixed installed package. getInstance caches a single instance under the key "spUtils", so only
 * the first Context passed is used to open the file.
 */
package app.document;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import app.log.Logger;
import app.ui.Utils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.share.ShareTask;

import com.me.utils.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class SpUtils {
    public final SharedPreferences prefs;
    /** The same SharedPreferences as prefs, for callers that edit it directly. */
    public final SharedPreferences preferences;
    /**
     * Cache of instances keyed by preference-file name. Only getInstance fills it, and only under
     * "spUtils".
     */
    public static final HashMap instances = new HashMap();

    /**
     * Office file extensions mapped to the type names openDocument understands ("DOC", "XLS",
     * "PPT").
     */
    public static final HashMap<String, String> fileTypeMap = new HashMap<>();

    static {
        fileTypeMap.put("doc", "DOC");
        fileTypeMap.put("docx", "DOC");
        fileTypeMap.put("xls", "XLS");
        fileTypeMap.put("xlsx", "XLS");
        fileTypeMap.put("ppt", "PPT");
        fileTypeMap.put("pptx", "PPT");
    }

    public SpUtils(String name, Context context) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.preferences = this.prefs;
    }

    /**
     * Every call after the first returns the cached instance and ignores the context it is given.
     */
    public static SpUtils getInstance(Context context) {
        SpUtils instance = (SpUtils) instances.get("spUtils");
        if (instance == null) {
            instance = new SpUtils("spUtils", context);
            instances.put("spUtils", instance);
        }
        return instance;
    }

    public final String getString(@NonNull String key, @NonNull String defValue) {
        return this.prefs.getString(key, defValue);
    }

    public final void putString(@NonNull String key, @NonNull String value) {
        this.prefs.edit().putString(key, value).apply();
    }

    /**
     * Returns -1 when no ad code has been stored.
     */
    public final int getFromAdCode() {
        getInt("from_ad_code", -1);
        return getInt("from_ad_code", -1);
    }

    public final int getInt(@NonNull String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    public final boolean getBoolean(@NonNull String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    /**
     * Takes the value before the key, unlike the other setters. commit() writes synchronously, so
     * the value is on disk before the call returns.
     */
    public final void putInt2(int value, @NonNull String key) {
        this.prefs.edit().putInt(key, value).commit();
    }

    /** apply() writes to disk in the background, like putString. */
    public final void putBoolean(@NonNull String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Unlike putBoolean, this blocks until the value is written.
     */
    public final void commitBoolean(@NonNull String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * Read-modify-write: it reads the current count, which is 0 if absent, and stores count + 1
     * synchronously. For example, two refusals of the camera permission leave key "per_CAMERA" at
     * 2.
     */
    public final void increasePermissionRefuseTimes(List<String> permissions) {
        String key = buildPermissionKey(permissions);
        Logger.logObject("updatePermissionRefuseTimes key: " + key);
        int times = getPermissionRefuseTimes(permissions);
        putInt2(times + 1, key);
    }

    public final int getPermissionRefuseTimes(List<String> permissions) {
        String key = buildPermissionKey(permissions);
        Logger.logObject("updatePermissionRefuseTimes key: " + key);
        int times = getInt(key, 0);
        Utils.logConcat("updatePermissionRefuseTimes times: ", times);
        return times;
    }

    /**
     * True once the same permissions, in the same order, have been refused at least twice. A
     * different order builds a different key and so a separate count.
     */
    public final boolean isPermissionRefusedTwice(String[] permissions) {
        return getPermissionRefuseTimes(Arrays.asList(permissions)) >= 2;
    }

    /**
     * Joins the names with commas and strips the permission prefix, so [android.permission.CAMERA,
     * android.permission.RECORD_AUDIO] gives "per_CAMERA,RECORD_AUDIO". replaceAll takes a regex,
     * so each dot in the prefix matches any character.
     */
    public static String buildPermissionKey(List<String> permissions) {
        return "per_" + TextUtils.join(",", permissions).replaceAll("android.permission.", "");
    }

    /**
     * Does nothing for a null or empty path. The intent targets one fixed external package and
     * activity, and the MIME type comes from type. A type other than DOC, XLS or PPT starts
     * nothing. If the target cannot be launched, a not-found toast is shown.
     */
    public static void openDocument(Activity activity, String path, String type) {
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = ImageBytesUtils.getFileUri(activity, path);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if ("DOC".equals(type)) {
                    intent.setDataAndType(uri, "application/msword");
                    activity.startActivity(intent);
                } else if ("XLS".equals(type)) {
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                    activity.startActivity(intent);
                } else if ("PPT".equals(type)) {
                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                    activity.startActivity(intent);
                }
            } catch (Throwable th) {
                ToastUtils.showToastRes(R.string.not_find_application, activity);
            }
        }
    }

    /**
     * Same as openDocument but with no fixed target, so the system resolves any app for the MIME
     * type. It also logs the URI first.
     */
    public static void openDocumentWithLog(Activity activity, String path, String type) {
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = ImageBytesUtils.getFileUri(activity, path);
            Logger.logObject("uri:" + uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if ("DOC".equals(type)) {
                    intent.setDataAndType(uri, "application/msword");
                    activity.startActivity(intent);
                } else if ("XLS".equals(type)) {
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                    activity.startActivity(intent);
                } else if ("PPT".equals(type)) {
                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                    activity.startActivity(intent);
                }
            } catch (Throwable th) {
                ToastUtils.showToastRes(R.string.not_find_application, activity);
            }
        }
    }

    /**
     * With shareFile true, the files go straight to a system chooser. Otherwise the MIME type is
     * guessed from the first path's extension and ShareTask does the sharing.
     */
    public static void shareFiles(Activity activity, ArrayList<String> paths, boolean shareFile) {
        if (shareFile) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("*/*");
            // Exactly one path is sent as a single EXTRA_STREAM. Any other count, including zero,
            // takes the ACTION_SEND_MULTIPLE branch with a URI list, which is empty for zero
            // paths.
            if (paths.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, ImageBytesUtils.getFileUri(activity, paths.get(0)));
            } else {
                ArrayList<Uri> uris = new ArrayList<>();
                for (String path : paths) {
                    uris.add(ImageBytesUtils.getFileUri(activity, path));
                }
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
            activity.startActivity(Intent.createChooser(intent, ""));
            return;
        }
        String type = "file/*";
        if (paths.size() > 0) {
            String extension = ImageBytesUtils.getFileExtension(paths.get(0));
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (type == null || type.isEmpty()) {
                    type = "file/*";
                }
            }
        }
        new ShareTask(activity, ImageBytesUtils.getFileUris(activity, paths)).execute(type);
    }

    /**
     * Returns the index of the smallest height/width ratio strictly above targetRatio. Only when
     * none is above does it return the largest ratio at or below the target. Null and empty lists
     * give -1, and a single candidate gives 0 without comparison. Example: target 1.5 with ratios
     * 1.33, 1.6 and 1.78 returns the index of 1.6, even though a ratio of 1.45 would be closer.
     */
    public static int getBestPreviewIndex(float targetRatio, List<Size> candidates) {
        if (candidates == null) {
            return -1;
        }
        if (candidates.size() == 1) {
            return 0;
        }
        int bestGreaterIndex = -1;
        int bestLessIndex = -1;
        for (int i = 0; i < candidates.size(); i++) {
            Size size = candidates.get(i);
            // The ratio is height over width, so a 1920x1080 size gives 0.5625.
            float height = ((float) size.getHeight()) * 1.0f;
            float width = ((float) size.getWidth()) * 1.0f;
            float realRatio = height / width;
            if (realRatio > targetRatio) {
                if (bestGreaterIndex != -1) {
                    Size bestGreaterSize = candidates.get(bestGreaterIndex);
                    float bestGreaterHeight = ((float) bestGreaterSize.getHeight()) * 1.0f;
                    float bestGreaterWidth = ((float) bestGreaterSize.getWidth()) * 1.0f;
                    // Only a strictly smaller ratio replaces the current best above the target, so
                    // ties keep the earlier index.
                    if (!(realRatio < bestGreaterHeight / bestGreaterWidth)) {
                        continue;
                    }
                }
                bestGreaterIndex = i;
            } else {
                if (bestLessIndex != -1) {
                    Size bestLessSize = candidates.get(bestLessIndex);
                    float bestLessHeight = ((float) bestLessSize.getHeight()) * 1.0f;
                    float bestLessWidth = ((float) bestLessSize.getWidth()) * 1.0f;
                    // Only a strictly larger ratio replaces the current best at or below the
                    // target, so ties keep the earlier index.
                    if (!(realRatio > bestLessHeight / bestLessWidth)) {
                        continue;
                    }
                }
                bestLessIndex = i;
            }
        }
        if (bestGreaterIndex == -1) {
            return bestLessIndex;
        }
        return bestGreaterIndex;
    }

    /**
     * Looks through every package returned by the package manager for the same fixed package
     * openDocument targets, comparing names without case.
     */
    public static boolean isWpsInstalled(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).packageName.equalsIgnoreCase("cn.wps.moffice_eng")) {
                return true;
            }
        }
        return false;
    }
}
