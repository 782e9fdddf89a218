/*
 * Shows the spec of one ID-photo item and turns a user photo into input for segmentation. The item
 * arrives from the list as the "itembean" extra. The user picks a photo from the album or takes
 * one with the app's own camera activity. UCrop crops it to the item's aspect ratio, and the
 * cropped file is read, Base64-encoded and passed to ForegroundSegmentThread while a loading view
 * shows. If a permission is missing it is requested first, and the granted callback re-runs the
 * album or camera action that asked for it.
 */
package com.module.zjz;

import document.Base64Encoder;
import app.document.FileCheckUtils;
import app.document.SpUtils;
import app.document.ToastUtils;

import app.imageloader.GlideImageLoader;

import app.log.AppLog;

import app.ui2.ForegroundSegmentThread;
import app.ui2.PermissionHelper;

import picker.PickerSettings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.module.zjz.bean.ZjzItemBean;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import albumpicker.PhotoPickerFactory;

import app.picker.PickerCallback;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import static app.document.PermissionConstants.storagePermission;

public class ZjzItemDetailActivity extends ZjzBaseActivity implements View.OnClickListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    /**
     * Prefix of the crop output file in the cache directory; the item's format string is appended
     * to it.
     */
    public final String tempFileName = "scanner_zjz_temp";
    public View blueColorView;
    public View colorBView;
    public View colorCView;
    public View colorAView;
    public View redColorView;
    public TextView infoOtherView;
    public View whiteColorView;
    public TextView formatView;
    public TextView infoSizeView;
    public TextView dpiView;
    public TextView pixView;

    public TextView printView;

    public TextView titleView;
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED. It receives the camera activity's result: the
     * "image_path" extra is copied to a temporary Uri and then cropped. Missing data or an empty
     * path ends the flow without a message.
     */
    public final ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult result) {
                    Intent data = result.getData();
                    if (data != null) {
                        String path = data.getStringExtra("image_path");
                        if (!TextUtils.isEmpty(path)) {
                            Uri copyToTempUri = FileCheckUtils.copyToTempUri(
                                    ZjzItemDetailActivity.this, path
                            );
                            startCrop(
                                    ZjzItemDetailActivity.this,
                                    copyToTempUri
                            );
                        }
                    }
                }
            }
    );
    public ZjzItemBean itemBean;
    public static String tempFileKey;

    /**
     * Crops into a cache file named tempFileName plus itemBean.p_format, so each new crop of the
     * same format overwrites the last. The frame keeps the item's width-to-height ratio, each side
     * is capped at 1080, and UCrop delivers the outcome to onActivityResult under
     * UCrop.REQUEST_CROP.
     */
    public static void startCrop(
            ZjzItemDetailActivity activity,
            @Nullable Uri uri
    ) {
        String outputName = activity.tempFileName
                + activity.itemBean.p_format;
        File file = new File(activity.getCacheDir(), outputName);
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(file));
        uCrop.withAspectRatio(activity.itemBean.getWith(), activity.itemBean.getHeight());
        uCrop.withMaxResultSize(1080, 1080);//设定成你想要的大小
        uCrop.start(activity);
    }

    /**
     * Without storage permission this only starts the request and returns; onPermissionsGranted
     * calls it again with a null view once access is granted.
     */
    public void albumClick(View view) {
        //判断权限
        if (!EasyPermissions.hasPermissions(this, storagePermission)) {
            PermissionHelper.requestStorage(this);
            return;
        }
        AlbumBuilder albumBuilder = PhotoPickerFactory.createAlbumBuilder(this, GlideImageLoader.getInstance(), false);
        PickerSettings.showCamera = false;
        albumBuilder.OooO0Oo();
        albumBuilder.OooO0o(new PickerCallback(0) {
            @Override
            public final void onCancel() {
            }

            @Override
            public final void onResult(
                    ArrayList photos, int requestCode, boolean isOriginal
            ) {
                // Only the first selected photo is used; a null or empty selection does nothing.
                if (photos != null && photos.size() > 0) {
                    Photo photo = (Photo) photos.get(0);
                    Uri uri = photo.uri;
                    startCrop(ZjzItemDetailActivity.this, uri);
                    AppLog.logObject(photo);
                }
            }
        });
    }

    /**
     * Camera and storage permission must both be held; otherwise the request starts and the method
     * returns. The JSON setup string travels in the "camera_format" extra.
     */
    public void cameraClick(View view) {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, storagePermission)) {
            PermissionHelper.requestCameraAndStorage(this);
            return;
        }
        try {
            JSONObject cameraFormat = new JSONObject();
            cameraFormat.put("id", 0);
            cameraFormat.put("type", 2);
            cameraFormat.put("more", 0);
            cameraFormat.put("title", getString(R.string.zjz_name));
            cameraFormat.put("app_type", 3001);
            Intent intent = new Intent();
            // The action is the package name plus a fixed suffix, so only an activity declaring
            // that exact action matches. If none resolves, nothing opens and only a log line is
            // written.
            intent.setAction(getPackageName() + ".com.obmeren.camera");
            intent.putExtra("camera_format", cameraFormat.toString());
            AppLog.logObject("camera format(json):" + cameraFormat.toString());
            if (intent.resolveActivity(getPackageManager()) != null) {
                AppLog.logError("match success");
                imagePickerLauncher.launch(intent);
            } else {
                AppLog.logError("match failure");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // 获取裁剪后的图片Uri
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(result);
            String localPath = null;
            try {
                // Reads the cropped file and Base64-encodes it, so localPath holds that Base64
                // text. If the read fails it stays null, and no loading view or segmentation
                // thread starts, though the result is still logged.
                byte[] fileBytes = FileCheckUtils.readFileBytes(resultUri.getPath());
                localPath = Base64Encoder.encode(fileBytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(localPath)) {
                showLoading();
                new ForegroundSegmentThread(this, localPath).start();
            }
            AppLog.logObject("result:" + resultUri +
                    " w:" + UCrop.getOutputImageWidth(result) + "h:" + UCrop.getOutputImageHeight(result));
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Throwable cropError = UCrop.getError(result);
            AppLog.logError("crop error:" + cropError);
            ToastUtils.showToast(R.string.load_error, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed here; other clicks are ignored.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_zjz_item_detail_v2);
        // Uses the same key as the list adapter. A missing bean finishes the activity and shows a
        // toast before any view is looked up, so later code can assume itemBean is set.
        ZjzItemBean itemBean = (ZjzItemBean) getIntent().getSerializableExtra("itembean");
        this.itemBean = itemBean;
        if (itemBean == null) {
            finish();
            ToastUtils.showToast(R.string.load_error, this);
            return;
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        pixView = findViewById(R.id.tv_px);
        titleView = findViewById(R.id.tv_title);
        printView = findViewById(R.id.tv_print);
        dpiView = findViewById(R.id.tv_dp);
        infoSizeView = findViewById(R.id.tv_info_size);
        formatView = findViewById(R.id.tv_info_format);
        infoOtherView = findViewById(R.id.tv_info_other);
        redColorView = findViewById(R.id.view_color_red);
        whiteColorView = findViewById(R.id.view_color_white);
        blueColorView = findViewById(R.id.view_color_blue);
        colorAView = findViewById(R.id.view_color_a);
        colorBView = findViewById(R.id.view_color_b);
        colorCView = findViewById(R.id.view_color_c);
        // All six swatches start hidden; below, only those whose code appears in p_colors are
        // shown.
        redColorView.setVisibility(View.GONE);
        whiteColorView.setVisibility(View.GONE);
        blueColorView.setVisibility(View.GONE);
        colorAView.setVisibility(View.GONE);
        colorBView.setVisibility(View.GONE);
        colorCView.setVisibility(View.GONE);
        //图铺尺寸_h
        pixView.setText(itemBean.p_pix);
        //证件尺寸_h
        printView.setText(itemBean.p_print + "mm");
        //分辨率_h
        dpiView.setText(itemBean.p_resolution + "DPI");
        //图片大小_h
        infoSizeView.setText(itemBean.p_size_max > 0 ? itemBean.p_size_max + "" : "<2M");
        //文件格式_h
        formatView.setText(itemBean.p_format);
        //其他
        infoOtherView.setText(itemBean.p_info);
        //头部名称_h
        titleView.setText(itemBean.p_name);
        // contains is a substring test, so a p_colors of "12" shows both white and blue. The codes
        // map as: 1 white, 2 blue, 3 red, 4 colour B, 5 colour A, 6 colour C.
        if (itemBean.p_colors.contains("1")) {
            whiteColorView.setVisibility(View.VISIBLE);
        }
        if (itemBean.p_colors.contains("2")) {
            blueColorView.setVisibility(View.VISIBLE);
        }
        if (itemBean.p_colors.contains("3")) {
            redColorView.setVisibility(View.VISIBLE);
        }
        if (itemBean.p_colors.contains("4")) {
            colorBView.setVisibility(View.VISIBLE);
        }
        if (itemBean.p_colors.contains("5")) {
            colorAView.setVisibility(View.VISIBLE);
        }
        if (itemBean.p_colors.contains("6")) {
            colorCView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        AppLog.logObject("requestCode = " + requestCode);
        // Every denial first increases the stored refusal count for the denied permissions. At
        // most one toast then shows, because the loop returns on the first entry that is the
        // camera or storage permission.
        SpUtils.getInstance(this).increasePermissionRefuseTimes(perms);
        if (perms.size() > 0) {
            for (String perm : perms) {
                if (Manifest.permission.CAMERA.equals(perm)) {
                    ToastUtils.showToast(this, getString(R.string.camera_permission_denied));
                    return;
                }
                if (storagePermission.equals(perm)) {
                    ToastUtils.showToast(this, getString(R.string.storage_permission_denied) + storagePermission);
                    return;
                }
            }
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Code 4 re-runs the camera action once both storage and camera are held, and code 5
        // re-runs the album action once storage is held. A partial grant does nothing, and neither
        // action reads its view argument.
        if (requestCode == 4) {
            if (EasyPermissions.hasPermissions(this, storagePermission, Manifest.permission.CAMERA)) {
                cameraClick(null);
            }
        } else if (requestCode == 5) {
            if (EasyPermissions.hasPermissions(this, storagePermission)) {
                albumClick(null);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what makes onPermissionsGranted and onPermissionsDenied
        // fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
