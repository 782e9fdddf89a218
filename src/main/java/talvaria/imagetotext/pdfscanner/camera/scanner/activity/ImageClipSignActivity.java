/*
 * Clips an image on a four-corner ScannerImageFourLayout, in sign mode when sign_get_type is set
 * and as a plain clip otherwise. Parameters arrive through MainActivity.getAppParams in onCreate.
 * onResume launches CameraActivity or the album picker once, guarded by isResume, and otherwise
 * posts LoadBitmapRunnable. Rotation runs on RotateSaveThread, which overwrites imagePaths[index]
 * and then updates the view through ShowRotatedImageTask. Confirm starts a crop thread with a
 * handler chosen by mode, and finishWithResult clears the sign-mode keys from the shared
 * parameters before closing.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.CropImageThread2;
import app.ui.CropSaveThread4;
import app.ui.LoadBitmapRunnable;
import app.ui.PhotoPickCallback2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.document.ApiUrls;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.imageloader.GlideImageLoader;
import prefs.AppSettings;
import app.ui.Utils;
import statusbar.StatusBarUtil;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageFourLayout;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import picker.PickerSettings;
import albumpicker.PhotoPickerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片裁剪
 */
public class ImageClipSignActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_MODE = 0;

    public ScannerImageFourLayout imageLayout;//视图
    /**
     * Written by RotateSaveThread on its worker thread and read back by ShowRotatedImageTask on
     * the UI thread.
     */
    public Bitmap clippedBitmap;
    public boolean goToImageList = false;//是否跳转图片列表
    public List<String> imagePaths;
    public int currentPage = 0;
    /**
     * Taken from the is_mul key, which is then removed. When true, finishWithResult neither opens
     * ImageListActivity nor clears go_image_list.
     */
    public boolean isMul = false;
    /**
     * Index into imagePaths of the file that RotateSaveThread overwrites.
     */
    public int index = 0;//序列
    public boolean rectModel = false;
    /**
     * Optional listener from the image_clip_listner key; its onBack runs only in the first onClick
     * branch, when signGetType is null.
     */
    public ImageClipActivity.ClipListener clipListener = null;//监听器
    public String signGetType = null;
    public int clipModel;
    /**
     * Set on the first onResume, so the camera or picker launch happens once per activity
     * instance.
     */
    public boolean isResume = false;

    @Override
    public final void initBar() {
        super.initBar();
        // 状态栏颜色
        int black = ContextCompat.getColor(this, R.color.camera_bg_black);
        StatusBarUtil.setStatusBarColor(this, black);
        getWindow().setNavigationBarColor(black);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Runs only when the album flag is present. The flag is removed first so this runs once,
        // then every path in the saved list that is also in imagePaths is dropped. With img
        // ["a","b","c"] and imagePaths ["b"], the file is rewritten with ["a","c"]; if nothing is
        // left, the file is deleted.
        if (MainActivity.getAppParams(ImageClipSignActivity.this).get("_from_album_") != null) {
            MainActivity.getAppParams(ImageClipSignActivity.this).remove("_from_album_");
            String listPath = (String) MainActivity.getAppParams(ImageClipSignActivity.this).get("open_list_path");
            try {
                JSONObject json = new JSONObject(FileUtils.readFile(listPath));
                JSONArray list = json.getJSONArray("img");
                JSONArray newList = new JSONArray();
                for (int i = 0; i < list.length(); i++) {
                    String picPath = list.getString(i);
                    if (!imagePaths.contains(picPath)) {
                        newList.put(picPath);
                    }
                }
                if (newList.length() == 0) {
                    FileUtils.deleteFile(listPath);
                } else {
                    json.put("img", newList);
                    FileUtils.writeFile(listPath, json.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.ai);
        if (MainActivity.getAppParams(ImageClipSignActivity.this).get("image_clip_list") != null) {
            imagePaths = (List<String>) MainActivity.getAppParams(ImageClipSignActivity.this).get("image_clip_list");
        } else {
            imagePaths = new ArrayList<>();
            String newPath = FileUtils.createImagePath();
            imagePaths.add(newPath);
        }
        // Unlike ImageClipOneActivity, go_image_list comes from the shared parameters, not the
        // intent, and stays there until finishWithResult removes it.
        if (MainActivity.getAppParams(ImageClipSignActivity.this).get("go_image_list") != null) {
            goToImageList = (boolean) MainActivity.getAppParams(ImageClipSignActivity.this).get("go_image_list");
        }
        if (MainActivity.getAppParams(ImageClipSignActivity.this).get("is_mul") != null) {
            isMul = (boolean) MainActivity.getAppParams(ImageClipSignActivity.this).get("is_mul");
            MainActivity.getAppParams(ImageClipSignActivity.this).remove("is_mul");
        }
        if (MainActivity.getAppParams(ImageClipSignActivity.this).get("sign_get_type") != null) {
            signGetType = (String) MainActivity.getAppParams(ImageClipSignActivity.this).get("sign_get_type");
            findViewById(R.id.top_layout).setVisibility(View.GONE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.is).setVisibility(View.GONE);
            // For "photo" the label of the view whose click re-captures in sign mode is changed to
            // the rechange string.
            if (signGetType.equals("photo")) {
                ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.iz)).setText(R.string.image_clip_rechange);
            }
        }
        if (MainActivity.getAppParams(ImageClipSignActivity.this).get("image_clip_listner") != null) {
            clipListener = (ImageClipActivity.ClipListener) MainActivity.getAppParams(ImageClipSignActivity.this).get("image_clip_listner");
        }
        imageLayout = findViewById(com.document.cam.scanner.imagetotext.R.id.a7o);
        findViewById(com.document.cam.scanner.imagetotext.R.id.iz).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.is).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j2).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.fn).setOnClickListener(this);
        clipModel = AppSettings.getSettingInstance(ImageClipSignActivity.this).getCameraImageClip();
        final Switch switchCompat = findViewById(com.document.cam.scanner.imagetotext.R.id.jr);
        // The switch shows as checked when clipModel is 0. Each click flips the value, 0 to 1 and
        // any other value to 0, and stores it under camera_image_clip.
        switchCompat.setChecked(clipModel == 0);
        switchCompat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipModel = clipModel == 0 ? 1 : 0;
                AppSettings settings = AppSettings.getSettingInstance(ImageClipSignActivity.this);
                SharedPreferences.Editor editor = settings.prefs.editor;
                editor.putInt("camera_image_clip", clipModel);
                // apply writes the preference asynchronously, so the click does not wait on disk.
                editor.apply();
                Utils.logConcat("setOnCheckedChangeListener: ", AppSettings.getSettingInstance(ImageClipSignActivity.this).getCameraImageClip());
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        System.out.println("ImageClip:" + isResume);
        // The launch happens only once, as on the other clip screen; after the camera or picker
        // returns, the next resume loads the bitmap instead.
        if (signGetType != null && !isResume) {
            if (signGetType.equals("camera")) {
                startCamera();
            } else {
                AlbumBuilder builder = PhotoPickerFactory.createAlbumBuilder(this, GlideImageLoader.getInstance(), false);
                PickerSettings.showCamera = false;
                PickerSettings.selectMode = 1;
                builder.OooO0Oo();
                builder.OooO0o(new PhotoPickCallback2(this));
            }
            isResume = true;
        } else {
            isResume = true;
            imageLayout.post(new LoadBitmapRunnable(this));
        }
    }

    /**
     * Stores the camera request under camera_format in the shared parameters and overwrites
     * sign_get_type with an empty string before starting CameraActivity. Any JSONException is
     * printed, and no camera is started.
     */
    public final void startCamera() {
        System.out.println("ImageClip:startCamera");
        try {
            JSONObject cameraFormat = new JSONObject();
            cameraFormat.put("id", 0);
            cameraFormat.put("type", 2);
            cameraFormat.put("more", 0);
            cameraFormat.put("title", getString(R.string.sign_create_1));
            // Needs imagePaths to have at least one entry.
            cameraFormat.put("is_sign", imagePaths.get(0));
            MainActivity.getAppParams(this).put("camera_format", cameraFormat);
            MainActivity.getAppParams(this).put("sign_get_type", "");
            Intent intent = new Intent(this, CameraActivity.class);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.iz) {//返回
            // In sign mode this view re-captures through the same camera or picker path that
            // onResume uses; otherwise it notifies clipListener and closes.
            if (signGetType != null) {
                //重新拍照
                if (signGetType.equals("camera")) {
                    startCamera();
                } else {
                    AlbumBuilder builder = PhotoPickerFactory.createAlbumBuilder(this, GlideImageLoader.getInstance(), false);
                    PickerSettings.showCamera = false;
                    PickerSettings.selectMode = 1;
                    builder.OooO0Oo();
                    builder.OooO0o(new PhotoPickCallback2(this));
                }
            } else {
                if (clipListener != null) {
                    clipListener.onBack();
                }
                finishWithResult();
            }
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.is) {//修正
            // Here the toggle only flips rectModel and its icon; nothing on imageLayout is
            // changed.
            rectModel = !rectModel;
            ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.is)).setImageResource(rectModel ? R.drawable.ic_rect_in : R.drawable.ic_rect_out);
        }
        // Rotates by -90 degrees via RotateSaveThread; loading stays visible until
        // ShowRotatedImageTask hides it.
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.j2) {//逆时针
            showLoading();
            RotateSaveThread thread = new RotateSaveThread(this);
            thread.start();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.fn) {//确定
            // Unlike ImageClipOneActivity, confirm is not gated on a scanning flag. Sign mode
            // saves via CropSaveThread4 with SignImageHandler, and plain mode crops via
            // CropImageThread2 with SignClipHandler.
            if (signGetType != null) {
                SignImageHandler handler = new SignImageHandler(this);
                showLoading();
                CropSaveThread4 thread = new CropSaveThread4(this, handler);
                thread.start();
            } else {
                System.out.println("IMG CLIP:image");
                SignClipHandler handler = new SignClipHandler(this);
                showLoading();
                CropImageThread2 thread = new CropImageThread2(this, handler);
                thread.start();
            }
        }
    }

    /**
     * Builds the same request as ImageClipOneActivity.uploadPoints: every "_edit" is removed from
     * the path, the token and isforceIdentify 1 go in params, and four corners become
     * "x,y;x,y;x,y;x,y". points needs at least four entries.
     */
    public static void uploadPoints(ImageClipSignActivity activity, String filePath, Point[] points) {
        String mainPath = filePath.replace("_edit", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserResultData.getToken());
        params.put("isforceIdentify", "1");
        HashMap<String, String> fileParams = new HashMap<>();
        String pt1 = points[0].x + "," + points[0].y;
        String pt2 = points[1].x + "," + points[1].y;
        String pt3 = points[2].x + "," + points[2].y;
        String pt4 = points[3].x + "," + points[3].y;
        fileParams.put("points", pt1 + ";" + pt2 + ";" + pt3 + ";" + pt4);
        HttpClient2.uploadImageWithParams(mainPath, ApiUrls.cropUploadUrl, params, fileParams);
    }


    /**
     * pos comes from open_list_current, defaulting to 0, and isNewDoc is true only when it is 0.
     * Calls BaseActivity's onBackPressed directly, so the album-list pruning in this class's
     * onBackPressed is skipped on this path.
     */
    public final void finishWithResult() {
        try {
            int pos = MainActivity.getAppParams(ImageClipSignActivity.this).get("open_list_current") == null ? 0 : (int) MainActivity.getAppParams(ImageClipSignActivity.this).get("open_list_current");
            if (goToImageList && !isMul) {
                Intent intent = new Intent(ImageClipSignActivity.this, ImageListActivity.class);
                intent.putExtra("isNewDoc", pos == 0);
                startActivity(intent);
            }

            if (!isMul && MainActivity.getAppParams(ImageClipSignActivity.this).get("go_image_list") != null) {
                MainActivity.getAppParams(ImageClipSignActivity.this).remove("go_image_list");
            }
            // Clearing these keys keeps the next onCreate of this screen from starting in sign
            // mode or picking up this listener.
            MainActivity.getAppParams(ImageClipSignActivity.this).remove("sign_get_type");
            MainActivity.getAppParams(ImageClipSignActivity.this).remove("image_clip_listner");
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
