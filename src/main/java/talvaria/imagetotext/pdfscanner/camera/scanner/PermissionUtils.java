/*
 * Asks for camera and/or storage permissions. Each request method builds its permission array and
 * a dialog message made of the permission_tips text plus a line for each missing permission. If
 * every permission is already granted, requestPermissions is called at once. Otherwise the method
 * shows either a go-to-settings dialog, when SpUtils reports the denied set as refused twice, or a
 * confirm dialog whose OK button makes the same request. The request code, fixed or passed by the
 * caller, is what the activity's permission result callback receives on both paths.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.ui.AdEventDispatcher;

import app.document.PermissionConstants;
import app.document.SpUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.appcompat.app.AlertDialog;

import app.ui.Utils;

import com.me.maccount.R;
import com.obmeren.publicklib.PubBaseApplication;

import java.util.ArrayList;
import java.util.List;

import app.config.CrashReportHelper;

import app.channel2.AppConfig;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 权限获取
 */
public final class PermissionUtils {

    /**
     * Used once a permission has been refused twice, when a system prompt would no longer help.
     * The positive button opens this app's system settings page and the negative button only
     * closes the dialog.
     */
    public static void showGoToSettingsDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                .setTitle(com.yalantis.ucrop.R.string.tips)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.go_to_settings), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent(Settings
                                .ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package:" URI with this app's package name points
                        // ACTION_APPLICATION_DETAILS_SETTINGS at this app rather than a general
                        // settings list.
                        final Uri uri = Uri.fromParts("package", activity.getPackageName(),
                                null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                }).setNegativeButton(activity.getString(R.string.reject), null).show();
    }

    /**
     * Keeps only the permissions not yet held, in input order. The result is an empty array when
     * all are granted, and SpUtils receives only this reduced set.
     */
    public static String[] getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String p : permissions) {
            if (!EasyPermissions.hasPermissions(activity,
                    p)) {
                deniedPermissions.add(p);
            }
        }
        return deniedPermissions.toArray(new String[0]);
    }

    /**
     * Asks for camera and storage together with request code 4.
     */
    public static void requestCameraAndStoragePermissions(final Activity activity) {
        final String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                PermissionConstants.storagePermission
        };
        String message = PubBaseApplication.instance.getString(R.string
                .permission_tips);
        // The storage text is appended before the camera text, so with both missing the message is
        // permission_tips, then p_storage, then p_camera.
        if (!EasyPermissions.hasPermissions(activity,
                PermissionConstants.storagePermission)) {
            message = Utils.startBuilder(message)
                    .append(PubBaseApplication.instance.getString(R.string.p_storage))
                    .toString();
        }
        if (!EasyPermissions.hasPermissions(activity,
                Manifest.permission.CAMERA)) {
            message = Utils.startBuilder(message)
                    .append(PubBaseApplication.instance.getString(R.string.p_camera))
                    .toString();
        }
        // The array check is true only when every listed permission is held. If either one is
        // missing, the dialog path is taken, even though the request then includes the one already
        // granted.
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            boolean isPermissionRefusedTwice = SpUtils.getInstance(activity).
                    isPermissionRefusedTwice(getDeniedPermissions(activity, permissions));
            boolean isPaySwitch = AppConfig.isPaySwitch;
            // The early return skips the confirm dialog, so the user is only offered the settings
            // screen.
            if (isPermissionRefusedTwice) {
                showGoToSettingsDialog(activity, message);
                return;
            }
            String crashTag = CrashReportHelper.TAG;
            new AlertDialog.Builder(activity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                    .setTitle(com.yalantis.ucrop.R.string.tips)
                    .setMessage(message)
                    .setPositiveButton(com.yalantis.ucrop.R.string.sure, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog path and the direct path both use code 4, so the result
                            // handler sees the same code whichever way the request was made.
                            PermissionUtils.requestPermissions(activity, null, 4, permissions);
                        }
                    }).setNegativeButton(activity.getString(com.yalantis.ucrop.R.string.btn_cancle), null).show();
        } else {
            PermissionUtils.requestPermissions(activity, null, 4, permissions);
        }
    }

    /**
     * Asks for storage alone with request code 5. Its message adds p_storage_file instead of
     * p_storage.
     */
    public static void requestStoragePermissions(final Activity activity) {
        final String[] permissions = new String[]{
                PermissionConstants.storagePermission
        };
        String message = PubBaseApplication.instance.getString(R.string
                .permission_tips);
        if (!EasyPermissions.hasPermissions(activity,
                PermissionConstants.storagePermission)) {
            message = Utils.startBuilder(message)
                    .append(PubBaseApplication.instance.getString(R.string.p_storage_file))
                    .toString();
        }
        // Storage is the only entry, so this check matches the one above it and the appended text
        // shows whenever the dialog does.
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            boolean isPermissionRefusedTwice = SpUtils.getInstance(activity).
                    isPermissionRefusedTwice(getDeniedPermissions(activity, permissions));
            boolean isPaySwitch = AppConfig.isPaySwitch;
            if (isPermissionRefusedTwice) {
                showGoToSettingsDialog(activity, message);
                return;
            }
            String crashTag = CrashReportHelper.TAG;
            new AlertDialog.Builder(activity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                    .setTitle(com.yalantis.ucrop.R.string.tips)
                    .setMessage(message)
                    .setPositiveButton(com.yalantis.ucrop.R.string.sure, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.requestPermissions(activity, null, 5, permissions);
                        }
                    }).setNegativeButton(activity.getString(com.yalantis.ucrop.R.string.btn_cancle), null).show();
        } else {
            PermissionUtils.requestPermissions(activity, null, 5, permissions);
        }
    }
    /**
     * 相机和文件检测
     */
    public static void requestCameraAndStoragePermissionsWithCode(final Activity activity,
                                                                  final int requestCode) {
        // Same flow as requestCameraAndStoragePermissions, but the caller chooses the request
        // code, which is passed unchanged to both the dialog button and the direct request.
        final String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                PermissionConstants.storagePermission
        };
        String message = PubBaseApplication.instance.getString(R.string
                .permission_tips);
        if (!EasyPermissions.hasPermissions(activity,
                PermissionConstants.storagePermission)) {
            message = Utils.startBuilder(message)
                    .append(PubBaseApplication.instance.getString(R.string.p_storage))
                    .toString();
        }
        if (!EasyPermissions.hasPermissions(activity,
                Manifest.permission.CAMERA)) {
            message = Utils.startBuilder(message)
                    .append(PubBaseApplication.instance.getString(R.string.p_camera))
                    .toString();
        }
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            boolean isPermissionRefusedTwice = SpUtils.getInstance(activity).
                    isPermissionRefusedTwice(getDeniedPermissions(activity, permissions));
            boolean isPaySwitch = AppConfig.isPaySwitch;
            if (isPermissionRefusedTwice) {
                showGoToSettingsDialog(activity, message);
                return;
            }
            String crashTag = CrashReportHelper.TAG;
            new AlertDialog.Builder(activity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                    .setTitle(com.yalantis.ucrop.R.string.tips)
                    .setMessage(message)
                    .setPositiveButton(com.yalantis.ucrop.R.string.sure, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.requestPermissions(activity, null, requestCode, permissions);
                        }
                    }).setNegativeButton(activity.getString(com.yalantis.ucrop.R.string.btn_cancle), null).show();
        } else {
            PermissionUtils.requestPermissions(activity, null, requestCode, permissions);
        }
    }

    /**
     * Asks for storage alone with the fixed request code 3, using the p_storage text.
     */
    public static void requestStorageAccess(final Activity activity) {
        final String[] permissions = new String[]{
                PermissionConstants.storagePermission
        };
        String message = PubBaseApplication.instance.getString(R.string
                .permission_tips);
        if (!EasyPermissions.hasPermissions(activity,
                PermissionConstants.storagePermission)) {
            message = Utils.startBuilder(message)
                    .append(PubBaseApplication.instance.getString(R.string.p_storage))
                    .toString();
        }
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            boolean isPermissionRefusedTwice = SpUtils.getInstance(activity).
                    isPermissionRefusedTwice(getDeniedPermissions(activity, permissions));
            boolean isPaySwitch = AppConfig.isPaySwitch;
            if (isPermissionRefusedTwice) {
                showGoToSettingsDialog(activity, message);
                return;
            }
            String crashTag = CrashReportHelper.TAG;
            new AlertDialog.Builder(activity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                    .setTitle(com.yalantis.ucrop.R.string.tips)
                    .setMessage(message)
                    .setPositiveButton(com.yalantis.ucrop.R.string.sure, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.requestPermissions(activity, null, 3, permissions);
                        }
                    }).setNegativeButton(activity.getString(com.yalantis.ucrop.R.string.btn_cancle), null).show();
        } else {
            PermissionUtils.requestPermissions(activity, null, 3, permissions);
        }
    }
    /**
     * 文件检测
     */
    public static void requestStorageFileAccess(final Activity activity, final int requestCode) {
        // Asks for storage with a code chosen by the caller. The message adds p_storage_file2,
        // which sets it apart from the other storage requests.
        final String[] permissions = new String[]{
                PermissionConstants.storagePermission
        };
        String message = PubBaseApplication.instance.getString(R.string
                .permission_tips);
        if (!EasyPermissions.hasPermissions(activity,
                PermissionConstants.storagePermission)) {
            message = Utils.startBuilder(message)
                    .append(PubBaseApplication.instance.getString(R.string.p_storage_file2))
                    .toString();
        }
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            boolean isPermissionRefusedTwice = SpUtils.getInstance(activity).
                    isPermissionRefusedTwice(getDeniedPermissions(activity, permissions));
            boolean isPaySwitch = AppConfig.isPaySwitch;
            if (isPermissionRefusedTwice) {
                showGoToSettingsDialog(activity, message);
                return;
            }
            String crashTag = CrashReportHelper.TAG;
            new AlertDialog.Builder(activity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                    .setTitle(com.yalantis.ucrop.R.string.tips)
                    .setMessage(message)
                    .setPositiveButton(com.yalantis.ucrop.R.string.sure, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.requestPermissions(activity, null, requestCode, permissions);
                        }
                    }).setNegativeButton(activity.getString(com.yalantis.ucrop.R.string.btn_cancle), null).show();
        } else {
            PermissionUtils.requestPermissions(activity, null, requestCode, permissions);
        }
    }
    /**
     * Same as requestStorageAccess except that the caller supplies the request code instead of 3.
     */
    public static void requestStorageAccessWithCode(final Activity activity, final int requestCode) {
        final String[] permissions = new String[]{
                PermissionConstants.storagePermission
        };
        String message = PubBaseApplication.instance.getString(R.string
                .permission_tips);
        if (!EasyPermissions.hasPermissions(activity,
                PermissionConstants.storagePermission)) {
            message = Utils.startBuilder(message)
                    .append(PubBaseApplication.instance.getString(R.string.p_storage))
                    .toString();
        }
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            boolean isPermissionRefusedTwice = SpUtils.getInstance(activity).
                    isPermissionRefusedTwice(getDeniedPermissions(activity, permissions));
            boolean isPaySwitch = AppConfig.isPaySwitch;
            if (isPermissionRefusedTwice) {
                showGoToSettingsDialog(activity, message);
                return;
            }
            String crashTag = CrashReportHelper.TAG;
            new AlertDialog.Builder(activity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                    .setTitle(com.yalantis.ucrop.R.string.tips)
                    .setMessage(message)
                    .setPositiveButton(com.yalantis.ucrop.R.string.sure, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.requestPermissions(activity, null, requestCode, permissions);
                        }
                    }).setNegativeButton(activity.getString(com.yalantis.ucrop.R.string.btn_cancle), null).show();
        } else {
            PermissionUtils.requestPermissions(activity, null, requestCode, permissions);
        }
    }
    /**
     * Asks for storage with code 18. The extra message text comes from the caller through
     * AdEventDispatcher.passwordKey rather than from a string resource.
     */
    public static void requestStoragePermissionsWithMessage(final Activity activity, String passwordMessage) {
        final String[] permissions = new String[]{
                PermissionConstants.storagePermission
        };
        String message = PubBaseApplication.instance.getString(R.string
                .permission_tips);
        if (!EasyPermissions.hasPermissions(activity,
                PermissionConstants.storagePermission)) {
            // The caller's text is only combined when storage is missing. If storage is already
            // granted, the method goes straight to the request and the message is never shown.
            message = AdEventDispatcher.passwordKey(message, passwordMessage);
        }
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            boolean isPermissionRefusedTwice = SpUtils.getInstance(activity).
                    isPermissionRefusedTwice(getDeniedPermissions(activity, permissions));
            boolean isPaySwitch = AppConfig.isPaySwitch;
            if (isPermissionRefusedTwice) {
                showGoToSettingsDialog(activity, message);
                return;
            }
            String crashTag = CrashReportHelper.TAG;
            // The OK button uses PermissionRequest18Listener instead of an inline listener, so the
            // code is 18 on this path as well as on the direct one.
            new AlertDialog.Builder(activity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                    .setTitle(com.yalantis.ucrop.R.string.tips)
                    .setMessage(message)
                    .setPositiveButton(com.yalantis.ucrop.R.string.sure, new PermissionRequest18Listener(activity,permissions))
                    .setNegativeButton(activity.getString(com.yalantis.ucrop.R.string.btn_cancle), null).show();
        } else {
            PermissionUtils.requestPermissions(activity, null, 18, permissions);
        }
    }


    /**
     * A non-empty rationale goes through EasyPermissions, which may show its own explanation
     * first. A null or empty rationale asks the system directly through the library helper. Every
     * caller here passes null, so the direct path is always taken. The lint suppression covers the
     * library's restricted helper call.
     */
    @SuppressLint("RestrictedApi")
    public static void requestPermissions(@NonNull Activity activity, String rationale, int requestCode,
                                          @NonNull @Size(min = 1) String... perms) {
        if (!TextUtils.isEmpty(rationale)) {
            EasyPermissions.requestPermissions(activity, rationale, requestCode, perms);
        } else {
            // Builds a PermissionRequest only to reach its helper. The same requestCode and perms
            // go to directRequestPermissions, so the activity's result callback matches the code
            // given here.
            new PermissionRequest.Builder(activity, requestCode, perms).build().getHelper()
                    .directRequestPermissions(
                    requestCode,
                    perms);
        }
    }

    /** Outcome of a permission request that was not granted. */
    public interface Callback {
        void onCancel();

        void onPermissionDenied(String permission);
    }
}
