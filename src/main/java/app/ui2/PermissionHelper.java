/*
 * Asks for runtime permissions through EasyPermissions. One path asks for camera plus storage with
 * request code 4, the other asks for storage alone with code 5. Each builds a hint from the
 * permission_tips text plus one line per missing permission. If something is missing and this is
 * not the scanner package, it shows a confirm dialog first, and only the positive button sends the
 * request. Cancel closes the dialog and sends nothing. Every path ends in requestPermissions with
 * a null rationale, so the request goes out directly.
 */
package app.ui2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.appcompat.app.AlertDialog;

import app.channel2.AppConfig;
import app.document.PermissionConstants;
import app.ui.Utils;

import com.module.zjz.R;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public final class PermissionHelper {
    // 请求相机和存储权限
    public static void requestCameraAndStorage(final Activity activity) {
        final String[] permissions = {Manifest.permission.CAMERA, PermissionConstants.storagePermission};
        String tips = activity.getString(R.string.permission_tips);
        // Storage text is appended before camera text. With both missing, the hint is
        // permission_tips, then p_storage, then p_camera.
        if (!EasyPermissions.hasPermissions(activity, PermissionConstants.storagePermission)) {
            tips = Utils.startBuilder(tips).append(activity.getString(R.string.p_storage)).toString();
        }

        if (!EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            tips = Utils.startBuilder(tips).append(activity.getString(R.string.p_camera)).toString();
        }

        // 判断是否具有拍照和存储权限
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            if (!AppConfig.isScannerPackage()) {
                new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                        .setTitle(R.string.tips)
                        .setMessage(tips)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {// 请求拍照和存储权限
                                PermissionHelper.requestPermissions(activity,
                                        null,
                                        4,
                                        permissions);
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.btn_cancle), null)
                        .show();
            } else {
                PermissionHelper.requestPermissions(activity,
                        null,
                        4,
                        permissions);
            }
        } else {
            // The request is sent with code 4 even when every permission is already held.
            PermissionHelper.requestPermissions(activity,
                    null,
                    4,
                    permissions);
        }
    }

    // 请求存储权限
    public static void requestStorage(final Activity activity) {
        final String[] permissions = {PermissionConstants.storagePermission};
        String tips = activity.getString(R.string.permission_tips);
        // This uses the p_storage_file wording, not the p_storage wording from the camera path.
        if (!EasyPermissions.hasPermissions(activity, PermissionConstants.storagePermission)) {
            tips = Utils.startBuilder(tips).append(activity.getString(R.string.p_storage_file)).toString();
        }

        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            if (!AppConfig.isScannerPackage()) {
                new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                        .setTitle(R.string.tips)
                        .setMessage(tips)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {// 请求存储权限
                                PermissionHelper.requestPermissions(activity,
                                        null,
                                        5,
                                        permissions);
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.btn_cancle), null)
                        .show();
            } else {
                PermissionHelper.requestPermissions(activity,
                        null,
                        5,
                        permissions);
            }

        } else {
            // As in the camera path, the request is sent with code 5 even when storage is already
            // held.
            PermissionHelper.requestPermissions(activity,
                    null,
                    5,
                    permissions);
        }
    }

    /**
     * Requests with a rationale only when one is given. All callers above pass null, so they
     * always take the direct branch. perms must hold at least one permission.
     */
    @SuppressLint("RestrictedApi")
    public static void requestPermissions(@NonNull final Activity activity,
                                          String rationale,
                                          int requestCode, @Size(min = 1) @NonNull String... perms) {
        // A non-empty rationale lets EasyPermissions handle the request with that rationale text.
        if (!TextUtils.isEmpty(rationale)) {
            EasyPermissions.requestPermissions(activity, rationale, requestCode, perms);
        } else {
            // A null or empty rationale builds a PermissionRequest and asks its helper to request
            // directly, with no rationale step.
            new PermissionRequest.Builder(activity, requestCode, perms)
                    .build()
                    .getHelper()
                    .directRequestPermissions(requestCode, perms);

        }
    }
}
