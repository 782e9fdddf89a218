/*
 * Lets the user collect album photos, re-encode each at the dpi shown on screen, and then either
 * save them to the shared image collection or write them to app image paths for sharing. onCreate
 * binds FeedbackPicAdapter to selectedPhotos and routes clicks: one control opens an options
 * popup, and two buttons call savePictures with share false or true. openAlbum needs storage
 * permission first; when it is missing, the request goes through EasyPermissions, and
 * onPermissionsGranted calls openAlbum again. savePictures encodes on a worker thread, then uses a
 * Handler to return to the UI thread, hide loading, and either pass the paths to shareImageZip or
 * show a toast.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.ImageDpiCallback;
import app.ui.OptionItemClickListener;
import app.ui.Utils;

import app.document.PermissionConstants;
import app.document.ViewUtils;
import app.document.SpUtils;
import app.document.ToastUtils;
import app.document.FileCheckUtils;
import app.document.FileUtils;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.FileHelper;
import imaging.BitmapCompressor;
import app.log.AppLog;
import app.imageloader.GlideImageLoader;
import statusbar.StatusBarUtil;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.FeedbackPicAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.OptionsPopup;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.me.maccount.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import picker.PickerSettings;
import albumpicker.PhotoPickerFactory;
import app.picker.PickerCallback;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *  提高图片的dpi的处理
 */
public class ImageDpiActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public static final int DEFAULT_REQUEST_CODE = 0;
    /**
     * Only Photo entries here are saved by savePictures; other object types are skipped. The same
     * list is given to the adapter in onCreate, so any change to it needs notifyDataSetChanged.
     */
    public final ArrayList<Object> selectedPhotos = new ArrayList<>();
    public FeedbackPicAdapter adapter;
    /**
     * Popup entries, loaded from a string array resource in onCreate.
     */
    public String[] options;
    /**
     * savePictures removes "dpi" from this text and parses the rest as an integer, so "300dpi"
     * yields 300.
     */
    public TextView dpiText;

    @Override
    public final void initBar() {
        // Base bar setup runs first, then both the status bar and the navigation bar take the
        // color resource named color_toolbar_top.
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColorByName(this, "color_toolbar_top"));
        this.getWindow().setNavigationBarColor(ViewUtils.getColorByName(this, "color_toolbar_top"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.y);
        options = getResources().getStringArray(com.document.cam.scanner.imagetotext.R.array.d);
        RecyclerView recyclerView = findViewById(com.document.cam.scanner.imagetotext.R.id.a6y);
        // Besides the shared list, the adapter gets an ImageDpiCallback bound to this activity.
        recyclerView.setAdapter(adapter = new FeedbackPicAdapter(this, selectedPhotos, new ImageDpiCallback(this)));
        findViewById(com.document.cam.scanner.imagetotext.R.id.zi).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j4).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.jb).setOnClickListener(this);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        dpiText = findViewById(com.document.cam.scanner.imagetotext.R.id.acb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.yalantis.ucrop.R.id.btn_back:
                finish();
                return;
            case com.document.cam.scanner.imagetotext.R.id.j4:
                savePictures(false);
                return;
            case com.document.cam.scanner.imagetotext.R.id.jb:
                savePictures(true);
                return;
            case com.document.cam.scanner.imagetotext.R.id.zi:
                // A new popup and adapter are built on every tap; item clicks go to an
                // OptionItemClickListener that holds both this activity and the popup.
                List<String> optionList = Arrays.asList(options);
                OptionsPopup popup = new OptionsPopup(this);
                ListView listView = (ListView) popup.findViewById(com.document.cam.scanner.imagetotext.R.id.a0y);
                ArrayAdapter arrayAdapter = new ArrayAdapter(this, com.document.cam.scanner.imagetotext.R.layout.jr,
                        com.document.cam.scanner.imagetotext.R.id.adq, optionList);
                listView.setAdapter(arrayAdapter);
                listView.setOnItemClickListener(new OptionItemClickListener(this, popup));
                popup.showPopupWindow();
                return;
            default:
                return;
        }
    }

    public final void openAlbum() {
        // Without storage permission, it asks with an explanatory message and returns; the picker
        // then opens only from onPermissionsGranted.
        if (!EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
            PermissionUtils.requestStoragePermissionsWithMessage(this, this.getString(R.string.p_storage_feedback));
            return;
        }
        AlbumBuilder albumBuilder = PhotoPickerFactory.create(this, GlideImageLoader.getInstance(), false);
        // These PickerSettings fields are static, so they shape the next picker opened: no camera,
        // and a cap of 9 minus the photos already held, e.g. 3 held allows 6 more.
        PickerSettings.showCamera = false;
        PickerSettings.maxCount = 9 - selectedPhotos.size();
        albumBuilder.OooO0Oo();
        albumBuilder.OooO0o(new PickerCallback(0) {
            @Override
            public void onCancel() {
                AppLog.logObject("cancel --");
            }

            @Override
            public void onResult(ArrayList photos, int requestCode, boolean isOriginal) {
                AppLog.logObject("onresult --");
                if (photos != null && photos.size() > 0) {
                    // New picks are inserted ahead of the existing ones in the order returned; a
                    // null or empty result leaves the list and adapter untouched.
                    ImageDpiActivity.this.selectedPhotos.addAll(0, photos);
                    adapter.notifyDataSetChanged();
                }
            }

        });
    }

    public final void savePictures(final boolean share) {
        String dpi = dpiText.getText().toString();
        dpi = dpi.replace("dpi", "");
        // The parsed value goes unchanged into every compress call for this batch.
        final int dpiValue = Integer.parseInt(dpi);
        final List<String> imagePaths = new ArrayList<>();
        // Built on the calling UI thread, so handleMessage runs there once the worker sends its
        // single message.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                AppLog.logObject("savePic: " + imagePaths);
                hiddenLoading();
                if (share) {
                    shareImageZip(imagePaths);
                } else {
                    // An empty string in imagePaths marks a photo that failed, which selects the
                    // partial-failure toast.
                    ToastUtils.showToast(ImageDpiActivity.this, imagePaths.contains("") ? "部分图片保存失败" : "已保存到相册");
                }
            }
        };
        showLoading();
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The worker walks selectedPhotos directly and adds exactly one imagePaths entry
                // per Photo, successful or not.
                for (Object item : selectedPhotos) {
                    if (item instanceof Photo) {
                        Photo p = (Photo) item;
                        String photoPath = p.path;
                        String p_format = FileCheckUtils.getFileExtension(photoPath);
                        // A path with no extension falls back to JPEG, both for the file name and
                        // for the encoder.
                        if (TextUtils.isEmpty(p_format)) {
                            p_format = "JPEG";
                        }
                        String dst = "";
                        Bitmap bitmap = FileUtils.readBitmap(p.path);
                        long id = System.currentTimeMillis();
                        // The name is the current millisecond count plus the source extension,
                        // e.g. "<millis>.png" for a PNG source.
                        String fName = id + "." + p_format;
                        AppLog.logObject("p_format:" + p_format + ", fName :" + fName);
                        if (share) {
                            try {
                                String filePath = FileHelper.getImagePath(fName);
                                OutputStream os = new FileOutputStream(filePath);
                                Bitmap.CompressFormat bitFormat = Bitmap.CompressFormat.JPEG;
                                // Only a PNG extension, in any letter case, picks PNG; every other
                                // extension is written as JPEG.
                                if ("PNG".equals(p_format.toUpperCase())) {
                                    bitFormat = Bitmap.CompressFormat.PNG;
                                }
                                AppLog.logObject("Bitformat:" + bitFormat);
                                if (bitFormat == Bitmap.CompressFormat.JPEG) {
                                    BitmapCompressor.compressJpeg(os, bitmap, dpiValue);
                                } else {
                                    BitmapCompressor.compressPng(bitmap, os, dpiValue);
                                }
                                // Set only after the compress call returns. If the file cannot be
                                // opened or written, dst stays "".
                                dst = filePath;
                            } catch (FileNotFoundException | RuntimeException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                ContentValues values = new ContentValues(); // 创建一个ContentValues对象，用于存储图片的元数据信息
                                values.put(MediaStore.Images.Media.DISPLAY_NAME, fName); // 设置图片名称
                                // Both branches name the image with fName; only the storage
                                // location key differs by SDK level.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    // Android 10及以上使用RELATIVE_PATH，以下使用DATA
                                    values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
                                } else {
                                    values.put(MediaStore.Images.Media.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + fName);
                                }
                                // The MIME type follows the same PNG-or-JPEG choice as the encoder
                                // below.
                                values.put(MediaStore.Images.Media.MIME_TYPE, "PNG".equals(p_format.toUpperCase()) ? "image/PNG" : "image/JPEG"); //根据不同格式设置对应的mime类型
                                // If insert returns null, or no output stream opens, nothing is
                                // written and dst stays "".
                                Uri external = ImageDpiActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values); // 插入图片信息，返回图片的Uri地址
                                if (external != null) {
                                    OutputStream os = ImageDpiActivity.this.getContentResolver().openOutputStream(external); // 打开该Uri地址对应的输出流，用于写入图片数据
                                    if (os != null) {
                                        Bitmap.CompressFormat bitFormat = Bitmap.CompressFormat.JPEG;
                                        if ("PNG".equals(p_format.toUpperCase())) {
                                            bitFormat = Bitmap.CompressFormat.PNG;
                                        }
                                        if (bitFormat == Bitmap.CompressFormat.JPEG) {
                                            BitmapCompressor.compressJpeg(os, bitmap, dpiValue);
                                        } else {
                                            BitmapCompressor.compressPng(bitmap, os, dpiValue);
                                        }
                                        // Records the Uri's path component, not a file system
                                        // path.
                                        dst = external.getPath();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Added even on failure, so the toast check sees the "" entries.
                        imagePaths.add(dst);
                    }
                }
                // Sent once, after every photo, even when all of them failed.
                handler.sendEmptyMessage(0);
            }

        };
        thread.start();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The album reopens only for request code 18, and only after rechecking the storage
        // permission.
        if (requestCode == 18) {
            Utils.logConcat("requestCode = ", requestCode);
            String[] permissions = new String[]{PermissionConstants.storagePermission};
            if (EasyPermissions.hasPermissions(mActivity, permissions)) {
                openAlbum();
            }
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        AppLog.logObject("requestCode = " + requestCode);
        SpUtils spUtils = SpUtils.getInstance(this);
        // Refusal counts are recorded for all denied permissions before checking which ones they
        // were.
        spUtils.increasePermissionRefuseTimes(perms);
        if (perms.size() > 0) {
            for (String p : perms) {
                // It returns at the first storage entry, so the toast appears at most once.
                if (PermissionConstants.storagePermission.equals(p)) {
                    ToastUtils.showToast(this, "存储权限被拒绝，无法添加照片");
                    return;
                }
            }
        }
    }
}
