/*
 * Shows one image for clipping, either straight away or, in sign mode, after first sending the
 * user to CameraActivity or an album picker. State passes through MainActivity.getAppParams:
 * onCreate reads the path list and the sign_get_type key. onResume then either launches the
 * capture step once, guarded by isResume, or posts ImageClipLoadTask onto the image view. Rotation
 * and confirm clicks show the loading indicator and hand this activity to helper threads.
 * finishWithResult can first open ImageListActivity, then returns RESULT_OK.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.ClipBitmapThread;
import app.ui.ImageClipHandler2;
import app.ui.ClipNextHandler;
import app.ui.CropImageThread;
import app.ui.CropSaveThread3;
import app.ui.ImageClipLoadTask;
import app.ui.ImageClipOneCallback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.document.ApiUrls;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.imageloader.GlideImageLoader;
import app.log.AppLog;
import prefs.AppSettings;
import statusbar.StatusBarUtil;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import picker.PickerSettings;
import albumpicker.PhotoPickerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片裁剪
 */
public class ImageClipOneActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_MODE = 0;

    public ScannerImageLayout imageLayout;//视图
    /**
     * Read from the launching intent's go_image_list extra; when true, finishWithResult opens
     * ImageListActivity before closing.
     */
    public boolean goToImageList = false;//是否跳转图片列表
    public List<String> imagePaths;
    public Bitmap bitmap;
    public int currentPage = 0;
    public int signIndex = 0;//签名序列
    /**
     * True while the rectangle adjustment is enabled on imageLayout; onClick flips it and swaps
     * the icon to match.
     */
    public boolean rectModel = false;
    /**
     * Null for plain clipping. Any non-null value hides the top bar and the rectangle toggle;
     * "camera" routes onResume to CameraActivity, and every other value routes it to the album
     * picker.
     */
    public String signGetType = null;
    public int clipModel;
    /**
     * Set on the first onResume so the capture step is launched once; later resumes, such as the
     * return from the camera, load the image instead.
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
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.ah);
        // If "image_clip_list" is absent, the list holds one fresh path, so imagePaths.get(0) in
        // onResume has an entry.
        if (MainActivity.getAppParams(this).get("image_clip_list") != null) {
            imagePaths = (List<String>) MainActivity.getAppParams(this).get("image_clip_list");
        } else {
            imagePaths = new ArrayList<>();
            String newPath = FileUtils.createImagePath();
            imagePaths.add(newPath);
        }
        AppLog.logObject("imageList: " + imagePaths.toString());
        goToImageList = getIntent().getBooleanExtra("go_image_list", false);
        // The is_mul key is removed so a later reader of the shared parameters does not see it.
        if (MainActivity.getAppParams(this).get("is_mul") != null) {
            ((Boolean) MainActivity.getAppParams(this).get("is_mul")).booleanValue();
            MainActivity.getAppParams(this).remove("is_mul");
        }
        if (MainActivity.getAppParams(this).get("sign_get_type") != null) {
            signGetType = (String) MainActivity.getAppParams(this).get("sign_get_type");
            findViewById(R.id.top_layout).setVisibility(View.GONE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.is).setVisibility(View.GONE);
        }
        imageLayout = findViewById(com.document.cam.scanner.imagetotext.R.id.a7o);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j3).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.is).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j2).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.fn).setOnClickListener(this);
        clipModel = AppSettings.getSettingInstance(ImageClipOneActivity.this).getCameraImageClip();

        AppLog.logObject("setOnCheckedChangeListener: " + clipModel);
    }

    @Override
    public final void onResume() {
        super.onResume();
        System.out.println("ImageClip:" + isResume);
        // The capture step is launched only on the first resume in sign mode. The flag is set in
        // both branches, so any second resume falls to the else branch.
        if (signGetType != null && !isResume) {
            if (signGetType.equals("camera")) {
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
            } else {
                AlbumBuilder builder = PhotoPickerFactory.createAlbumBuilder(this, GlideImageLoader.getInstance(), false);
                // PickerSettings fields are static, so these values stay set for any other picker
                // opened later in the process.
                PickerSettings.showCamera = false;
                PickerSettings.selectMode = 1;
                builder.OooO0Oo();
                builder.OooO0o(new ImageClipOneCallback(this));
            }
            isResume = true;
        } else {
            isResume = true;
            // View.post queues the load on the UI thread, so it runs after onResume returns rather
            // than inside it.
            imageLayout.post(new ImageClipLoadTask(this));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The ids are tested with separate ifs, and a click matches only one of them. This one
        // shows loading and then starts ClipBitmapThread with 90.
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.j3) {//顺时针
            showLoading();
            ClipBitmapThread thread = new ClipBitmapThread(this, 90);
            thread.start();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.is) {//修正
            // Ignored while imageLayout.scanning is true, as is the confirm click below; the
            // rotation clicks have no such check.
            if (!imageLayout.scanning) {
                rectModel = !rectModel;
                ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.is)).setImageResource(rectModel ? R.drawable.ic_rect_in : R.drawable.ic_rect_out);
                if (rectModel) {
                    imageLayout.enableRect();
                } else {
                    imageLayout.disableRect();
                }
            }
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.j2) {//逆时针
            showLoading();
            ClipBitmapThread thread = new ClipBitmapThread(this, -90);
            thread.start();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.fn) {//确定
            if (!imageLayout.scanning) {
                // Sign mode crops through CropImageThread with ClipNextHandler, and plain mode
                // goes through CropSaveThread3 with ImageClipHandler2. Loading is shown before
                // either thread starts.
                if (signGetType != null) {
                    ClipNextHandler handler = new ClipNextHandler(this);
                    showLoading();
                    CropImageThread thread = new CropImageThread(this, handler);
                    thread.start();
                } else {
                    System.out.println("IMG CLIP:image");
                    ImageClipHandler2 handler = new ImageClipHandler2(this);
                    showLoading();
                    CropSaveThread3 thread = new CropSaveThread3(this, handler);
                    thread.start();
                }
            }
        }
    }

    /**
     * Builds the crop upload request for the file with every "_edit" removed from its path, e.g.
     * "/d/p_edit.jpg" becomes "/d/p.jpg". points needs at least four entries, read in index order
     * 0 to 3.
     */
    public static void uploadPoints(ImageClipOneActivity activity, String filePath, Point[] points) {
        String mainPath = filePath.replace("_edit", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserResultData.getToken());
        params.put("isforceIdentify", "1");
        HashMap<String, String> fileParams = new HashMap<>();
        String pt1 = points[0].x + "," + points[0].y;
        String pt2 = points[1].x + "," + points[1].y;
        String pt3 = points[2].x + "," + points[2].y;
        String pt4 = points[3].x + "," + points[3].y;
        // Corners are joined as x,y pairs separated by semicolons:
        // (10,20),(300,20),(300,400),(10,400) gives "10,20;300,20;300,400;10,400".
        fileParams.put("points", pt1 + ";" + pt2 + ";" + pt3 + ";" + pt4);
        HttpClient2.uploadImageWithParams(mainPath, ApiUrls.cropUploadUrl, params, fileParams);
    }

    /**
     * Calls BaseActivity's onBackPressed directly after setResult, so the caller sees RESULT_OK.
     * ImageListActivity is started first only when goToImageList is set, with isNewDoc false and
     * is_from_edit forwarded from this activity's own intent.
     */
    public final void finishWithResult() {
        if (goToImageList) {
            Intent intent = new Intent(ImageClipOneActivity.this, ImageListActivity.class);
            intent.putExtra("isNewDoc", false);
            intent.putExtra("is_from_edit", getIntent().getBooleanExtra("is_from_edit", false));
            startActivity(intent);
        }
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
