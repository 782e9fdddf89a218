/*
 * Android screen that shows a list of image paths in a ScannerImageLayout so the user can crop,
 * rotate and save each image; in sign mode it instead sends the user to the camera or to a
 * single-image album picker. Its inputs and outputs go through the shared map from
 * MainActivity.getAppParams, which it reads in onCreate and cleans up in finishWithResult,
 * onBackPressed and onDestroy. onResume either starts that sign-mode capture once, guarded by
 * hasResumed, or posts an ImageClipLoadRunnable. Cropping and rotating run on helper threads.
 * finishWithResult and navigateAfterClip then choose the next screen from the type field of a JSON
 * list file.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.CropSaveThread2;
import app.ui.ImageClipLoadRunnable;
import app.ui.ImageClipPickCallback;
import app.ui.RotateImageThread2;
import app.ui.SmartCropThread;
import app.ui.Utils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.document.ApiUrls;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.imageloader.GlideImageLoader;
import app.log.AppLog;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import picker.PickerSettings;
import albumpicker.PhotoPickerFactory;
import prefs.AppSettings;
import statusbar.StatusBarUtil;

/**
 * Crop screen for images taken with the camera or picked from the album.
 *
 * Usage:
 * - Crops the images listed in the app params ("image_clip_list") with a {@link ScannerImageLayout}.
 * - Can report back through a {@link ClipListener} passed in the app params ("image_clip_listner").
 * - In sign mode ("sign_get_type") the images are retaken with the camera or picked again from the album.
 *
 * Jump To:
 * - Jumps to {@link ImageListActivity}, {@link ImageListOne}, {@link ImagePaperActivity} or {@link CameraActivity}.
 */
public class ImageClipActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    public ScannerImageLayout scannerLayout;

    /**
     * Comes from the "needClip" intent extra, which defaults to true; when true it forces autoClip
     * off in onCreate.
     */
    public boolean needClip;
    public boolean goToImageList = false;

    public int clipIndex = 0;
    public boolean isMultiple = false;
    public int currentIndex = 0;
    /**
     * Changed only by the rect toggle button, and only while the scanner layout is not scanning;
     * it selects enableRect or disableRect.
     */
    public boolean rectEnabled = false;
    public View rectToggle;
    public LinearLayout rootLayout;
    public Bitmap currentBitmap;

    /**
     * True only when the stored camera image clip setting is 0 and needClip is false; it then
     * hides the layout and shows progress text instead of the crop UI.
     */
    public boolean autoClip;

    /**
     * Listener interface for notifying the calling activity about the crop results.
     */
    public interface ClipListener {
        /**
         * Called when images are processed.
         * @param pathList List of paths of the cropped images
         */
        void onImagesClipped(List<String> pathList);

        /**
         * Called when the crop screen is left with the back button.
         */
        void onBack();
    }

    @Override
    public final void initBar() {
        // Both the status bar and the navigation bar are set to the camera background color.
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.camera_bg_black));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.camera_bg_black));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Runs only when the flag "_from_album_" is present; the flag is removed first, so this
        // cleanup runs once per flag.
        if (MainActivity.getAppParams(this).get("_from_album_") != null) {
            MainActivity.getAppParams(this).remove("_from_album_");
            String current = (String) MainActivity.getAppParams(this).get("open_list_path");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(FileUtils.readFile(current));
                JSONArray jsonArray = jsonObject.getJSONArray("img");
                JSONArray keptImages = new JSONArray();
                // Drops every entry that appears in imagePaths, including repeated copies. For
                // example, img [a,b,c] with imagePaths [b] becomes [a,c].
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (imagePaths.contains(jsonArray.getString(i))) continue;
                    keptImages.put(jsonArray.getString(i));
                }

                // If every image was removed, for example img [a,b] with imagePaths [a,b], the
                // list file is deleted instead of being written back empty.
                if (keptImages.length() == 0) {
                    FileUtils.deleteFile(current);
                } else {
                    jsonObject.put("img", keptImages);
                    FileUtils.writeFile(current, jsonObject.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Called when the view is clicked.
     * Handles clicks on the back/retake, rect toggle, rotate and crop buttons.
     *
     * Action: Retakes the image in sign mode, leaves the screen ({@link #finishWithResult}), rotates the image or starts cropping.
     * Notifies: {@link ClipListener}.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.iz) {
            // back or retake (sign)
            if (signGetType != null) {
                if (signGetType.equals("camera")) {
                    startCamera();
                } else {
                    // Opens the album for exactly one image by clearing allowMultiple and setting
                    // selectionCount to 1, then calls OooO0Oo and passes an ImageClipPickCallback
                    // to OooO0o.
                    AlbumBuilder builder = PhotoPickerFactory.createAlbum(this, GlideImageLoader.getInstance(), false);
                    PickerSettings.allowMultiple = false;
                    PickerSettings.selectionCount = 1;

                    builder.OooO0Oo();
                    builder.OooO0o(new ImageClipPickCallback(this));
                }
                return;
            }

            // The listener is told first; finishWithResult then handles navigation and param
            // cleanup.
            if (clipListener != null) {
                clipListener.onBack();
            }
            finishWithResult();
        }

        // 修改rect启用或者禁用
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.is) {
            // Toggling is ignored while a scan runs, and the icon is swapped only when the toggle
            // view is an ImageView.
            if (!scannerLayout.scanning) {
                rectEnabled = !rectEnabled;
                if (rectToggle instanceof ImageView) {
                    ((ImageView) rectToggle).setImageResource(rectEnabled ? R.drawable.ic_rect_in : R.drawable.ic_rect_out);
                }
                if (rectEnabled) {
                    scannerLayout.enableRect();
                } else {
                    scannerLayout.disableRect();
                }
            }
        }

        // Rotation by -90 or 90 degrees runs on a RotateImageThread2 after the loading view is
        // shown.
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.j2) { //left rotate
            showLoading();
            new RotateImageThread2(this, -90).start();
        }

        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.j3) { //right rotate
            showLoading();
            new RotateImageThread2(this, 90).start();
        }

        // Cropping is ignored while the layout is scanning. Sign mode uses SmartCropThread with an
        // ImageClipHandler; otherwise CropSaveThread2 with an AutoClipHandler.
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.fn && !scannerLayout.scanning) {
            //crop pic
            if (signGetType != null) {
                ImageClipHandler cropHandle = new ImageClipHandler(this);
                showLoading();
                SmartCropThread load = new SmartCropThread(this, cropHandle);
                load.start();
            } else {
                AutoClipHandler cropHandle = new AutoClipHandler(this);
                // In auto-clip mode the progress text from onCreate is already on screen, so no
                // second loading view is shown.
                if (!autoClip)
                    showLoading();

                CropSaveThread2 load = new CropSaveThread2(this, cropHandle);
                load.start();
            }
        }
    }

    /**
     * Comes from the "image_clip_listner" param; finishWithResult removes that param, but this
     * reference stays set.
     */
    public ClipListener clipListener = null;

    /**
     * Initialize the UI.
     * Reads the parameters passed through the app params and sets up the buttons and the scanner layout ({@link ScannerImageLayout}).
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The setting and intent extra are read before super.onCreate; needClip true then
        // overrides the setting.
        autoClip = AppSettings.getSettingInstance(this).getCameraImageClip() == 0;
        needClip = getIntent().getBooleanExtra("needClip", true);

        AppLog.logObject("test ------ ImageClick oncreate");

        if (needClip == true) {
            autoClip = false;
        }
        // The title feature must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.ae);
        if (MainActivity.getAppParams(this).get("image_clip_list") != null) {
            // With no "image_clip_list" param, a single path from FileUtils.getPathOrigin is
            // cropped.
            imagePaths = (List<String>) MainActivity.getAppParams(this).get("image_clip_list");
        } else {
            imagePaths = new ArrayList<>();
            imagePaths.add(FileUtils.getPathOrigin());
        }

        AppLog.logObject("imageList clip: " + imagePaths);


        if (MainActivity.getAppParams(this).get("go_image_list") != null) {
            goToImageList = (boolean) MainActivity.getAppParams(this).get("go_image_list");
        }

        if (MainActivity.getAppParams(this).get("is_mul") != null) {
            isMultiple = (boolean) MainActivity.getAppParams(this).get("is_mul");
            // "is_mul" is removed as soon as it is read, while "go_image_list" stays until
            // finishWithResult.
            MainActivity.getAppParams(this).remove("is_mul");
        }

        if (MainActivity.getAppParams(this).get("sign_get_type") != null) {
            signGetType = (String) MainActivity.getAppParams(this).get("sign_get_type");
            // Sign mode hides the top bar and the rect toggle; for "photo" the back button is
            // relabeled as a retake action.
            findViewById(R.id.top_layout).setVisibility(View.GONE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.is).setVisibility(View.GONE);
            if (signGetType.equals("photo")) {
                ((TextView) findViewById((com.document.cam.scanner.imagetotext.R.id.iz))).setText(R.string.image_clip_rechange);
            }
        }

        if (MainActivity.getAppParams(this).get("image_clip_listner") != null) {
            clipListener = (ClipListener) MainActivity.getAppParams(this).get("image_clip_listner");
        }

        scannerLayout = findViewById(com.document.cam.scanner.imagetotext.R.id.a7o);


        findViewById(com.document.cam.scanner.imagetotext.R.id.iz).setOnClickListener(this);
        rectToggle = findViewById(com.document.cam.scanner.imagetotext.R.id.is);
        rootLayout = findViewById(com.yalantis.ucrop.R.id.ll_root);
        rectToggle.setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j2).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j3).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.fn).setOnClickListener(this);

        // clipMode 0 matches the value that enables autoClip, so the switch shows as checked when
        // auto clip is on.
        clipMode = AppSettings.getSettingInstance(this).getCameraImageClip();
        Switch switchImageClip = findViewById(com.document.cam.scanner.imagetotext.R.id.jr);
        switchImageClip.setChecked(clipMode == 0);

        switchImageClip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips between 0 and 1 and stores it under "camera_image_clip"; this changes the
                // saved setting only, not autoClip for the current screen.
                clipMode = clipMode == 0 ? 1 : 0;
                AppSettings settings = AppSettings.getSettingInstance(ImageClipActivity.this);
                SharedPreferences.Editor editor = settings.prefs.editor;
                editor.putInt("camera_image_clip", clipMode);
                editor.apply();
                Utils.logConcat("setOnCheckedChangeListener: ", AppSettings.getSettingInstance(ImageClipActivity.this).getCameraImageClip());

            }
        });
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (autoClip) {
            // Progress text counts from one, for example "1/3" for the first of three images. The
            // window gets a half-transparent black background (alpha 128) and the root layout is
            // hidden.
            showLoadingText("正在自动裁剪" + (currentIndex + 1) + "/" + imagePaths.size());
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
            if (rootLayout != null)
                rootLayout.setVisibility(View.INVISIBLE);
        }
        AppLog.logObject("params: " + MainActivity.getAppParams(this).toString());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the "camera_format" param that startCamera puts.
        MainActivity.getAppParams(this).remove("camera_format");
    }


    /**
     * Submits the corner points used for cropping and the image to the backend.
     *
     * @param activity The crop screen
     * @param edit     Path of the edited image
     * @param points   Array of corner points used for cropping
     */
    public static void callback(ImageClipActivity activity, String edit, Point[] points) {
        // The uploaded file is the edit path with "_edit" removed, so "/x/a_edit.jpg" becomes
        // "/x/a.jpg".
        edit = edit.replace("_edit", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserResultData.getToken());
        map.put("isforceIdentify", "1");

        HashMap<String, String> point = new HashMap<>();
        // The first four points are joined as "x,y" pairs separated by semicolons, so points needs
        // at least four entries. For example (10,20),(300,20),(300,400),(10,400) gives
        // "10,20;300,20;300,400;10,400".
        point.put("points", (points[0].x + "," + points[0].y) + ";" + (points[1].x + "," + points[1].y) + ";" + (points[2].x + "," + points[2].y) + ";" + (points[3].x + "," + points[3].y));

        // The token and the isforceIdentify flag go as one parameter map and the points string as
        // another.
        HttpClient2.uploadImageWithParams(edit, ApiUrls.cropUploadUrl, map, point);
    }


    @Override
    public final void onResume() {
        super.onResume();
        AppLog.logObject("test ------ ImageClick onResume");


        System.out.println("ImageClip:" + hasResumed);
        // In sign mode only the first resume starts the camera or the picker. Every later resume,
        // such as the return from that screen, loads the image instead.
        if (signGetType != null && !hasResumed) {
            if (signGetType.equals("camera")) {
                startCamera();
            } else {
                AlbumBuilder builder = PhotoPickerFactory.createAlbum(this, GlideImageLoader.getInstance(), false);
                PickerSettings.allowMultiple = false;
                PickerSettings.selectionCount = 1;

                builder.OooO0Oo();
                builder.OooO0o(new ImageClipPickCallback(this));
            }
            hasResumed = true;
        } else {
            hasResumed = true;
            // Posting queues the load on the layout's message queue, so it runs after onResume
            // returns.
            scannerLayout.post(new ImageClipLoadRunnable(this));
        }
    }


    public String signGetType = null;

    /**
     * Builds the "camera_format" param with id 0, type 2, more 0, a title and the first image path
     * under "is_sign", so imagePaths must not be empty. It also sets "sign_get_type" to an empty
     * string before opening CameraActivity.
     */
    public final void startCamera() {
        System.out.println("ImageClip:startCamera");
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", 0);
            jsonObject.put("type", 2);
            jsonObject.put("more", 0);
            jsonObject.put("title", getString(R.string.sign_create_1));
            jsonObject.put("is_sign", imagePaths.get(0));
            MainActivity.getAppParams(this).put("camera_format", jsonObject);
            MainActivity.getAppParams(this).put("sign_get_type", "");
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean hasResumed = false;
    public List<String> imagePaths;
    public int clipMode;

    /**
     * Finalizes the activity and returns data to the previous screen or list.
     */
    public final void finishWithResult() {
        try {
            // "open_list_current" defaults to 0 when absent, which navigateAfterClip treats as a
            // new document.
            int current = 0;
            if (MainActivity.getAppParams(this).get("open_list_current") != null)
                current = (int) MainActivity.getAppParams(this).get("open_list_current");

            String path = null;
            path = (String) MainActivity.getAppParams(this).get("last_image_list_one_path");
            String content = null;
            int type = 0;
            // When "last_image_list_one_path" is present, ImageListOne is opened and the screen
            // finishes. That branch skips the goToImageList branch and the cleanup below.
            if (path != null) {
                startActivity(new Intent(this, ImageListOne.class));
                content = FileUtils.readFile(path);
                JSONObject listJson = new JSONObject(content);
                type = listJson.getInt("type");
                // isMultiple is passed as false here, so for a type other than 8 ImageListActivity
                // is opened as well.
                navigateAfterClip(type, current, "last_image_list_one_path", false);
                MainActivity.getAppParams(this).remove("last_image_list_one_path");

                finish();
                return;
            }

            if (goToImageList) {
                String openPath = (String) MainActivity.getAppParams(this).get("open_list_path");
                content = FileUtils.readFile(openPath);
                JSONObject jsonObject = new JSONObject(content);
                type = jsonObject.getInt("type");
                navigateAfterClip(type, current, "open_list_path", isMultiple);
            }

            // "go_image_list" is kept while in multiple mode, so later crop screens in the batch
            // still see it.
            if (isMultiple == false && MainActivity.getAppParams(this).get("go_image_list") != null) {
                MainActivity.getAppParams(this).remove("go_image_list");
            }

            MainActivity.getAppParams(this).remove("sign_get_type");
            MainActivity.getAppParams(this).remove("image_clip_listner");
            // Calls the superclass back handling directly, bypassing this class's onBackPressed,
            // so the "_from_album_" cleanup does not run here.
            super.onBackPressed();

        } catch (Exception e) {
            // Any exception from reading or parsing the list file skips the remaining steps,
            // including param cleanup and leaving the screen.
            e.printStackTrace();
        }

    }

    public final void navigateAfterClip(int type, int current, String param, boolean isMultiple) {
        // Type 8 closes this screen, appends every cropped path to the "img" array of the list
        // file named by param, writes the file back and opens ImagePaperActivity.
        if (type == 8) {
            super.onBackPressed();
            String openPath = (String) MainActivity.getAppParams(this).get(param);

            try {
                JSONObject jsonObject = new JSONObject(FileUtils.readFile(openPath));
                JSONArray jsonArray = jsonObject.getJSONArray("img");
                for (int i = 0; i < imagePaths.size(); i++)
                    jsonArray.put(imagePaths.get(i));

                jsonObject.put("img", jsonArray);
                FileUtils.writeFile(openPath, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }


            startActivity(new Intent(this, ImagePaperActivity.class));

        } else {
            // For other types ImageListActivity opens only in single mode, with isNewDoc true when
            // current is 0. In multiple mode nothing is opened.
            if (!isMultiple) {
                Intent intent = new Intent(this, ImageListActivity.class);
                intent.putExtra("isNewDoc", current == 0);
                startActivity(intent);
            }
        }
    }

}
