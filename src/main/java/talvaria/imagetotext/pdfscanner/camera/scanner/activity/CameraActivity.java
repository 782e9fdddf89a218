/*
 * Runs a camera screen that previews, captures or imports page images, collects their names in
 * selectedPaths and passes them on as a document. onCreate resolves the format JSON from the
 * intent extra, then the shared MainActivity.getAppParams map, then a default. It also builds the
 * mode lists and wires the controls to onClick; onResume then opens the camera through the
 * BitmapLoader helper. Captures arrive in saveCapturedImage and album picks in setupResult; both
 * feed onImageAdded, which refreshes the thumbnail bar through ThumbnailLoaderThread and
 * ThumbnailHandler and may call openNextPage. openNextPage writes the document JSON, stores paths
 * in the shared map and starts the next screen chosen by format and cameraType.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.HdSizeSelectListener;

import app.pay.BitmapLoader;
import app.document.ApiRequests;
import app.document.FileUtils;
import app.document.PackageInfoUtils;
import app.document.PermissionConstants;
import app.document.SettingsStore;
import app.document.SpUtils;
import app.document.EventBus;
import app.document.ResourceUtil;
import app.document.ToastUtils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CaptureRequest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;
import app.channel2.AppConfig;
import app.dialog.AnchoredListDialog;
import app.imageloader.GlideImageLoader;
import app.ui.CameraCaptureCallback;
import app.ui.CameraFuncClickListener;
import app.ui.CameraModeSelectListener;
import app.ui.CameraPageRunnable;
import app.ui.CameraPreviewListener;
import app.ui.CameraSizeCallback;
import app.ui.ErrorItemClickListener;
import app.ui.FinishOnDoneListener;
import app.ui.HideOnAnimationEndListener;
import app.ui.NoopResponseCallback;
import app.ui.TextureSizeChangeListener;
import app.ui.TransLangFromSelectListener;
import app.ui.TransLangToSelectListener;
import app.ui.Utils;
import app.ui.AdEventDispatcher;
import app.ui.ImageViewHandler;
import app.ui.CameraOpenThread;
import app.ui.PointsUpdateHandler;
import app.ui.ThumbnailLoadThread;
import app.ui.ImportProgressRunnable;
import app.ui.DataLoadThread;
import app.ui.TypeLoaderRunnable;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.CameraAllFuncFuncAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.CameraAllFuncPopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.BottomTabAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.CenterLayoutManager;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.GalleryItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHD;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.CameraFuncBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AutoFitTextureView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PointMoveTask;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImagePointView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.me.maccount.PaySEventUtils;
import com.module.zjz.ZjzTypes2Activity;
import com.module.zjz.ZjzTypesActivity;
import com.module.zjz.bean.ZjzItem2Bean;
import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import picker.PickerSettings;
import albumpicker.PhotoPickerFactory;
import statusbar.StatusBarUtil;

/**
 * Serves as the click listener for the controls registered in onCreate and for thumbnail items,
 * and as the accelerometer listener that drives control rotation. Its state is public, and the
 * nested listeners, handlers and tasks built with this instance read and change it.
 */
public class CameraActivity extends LibBaseActivity implements View.OnClickListener, SensorEventListener {
    /**
     * Request code for the camera permission. onRequestPermissionsResult acts on this code alone
     * and calls startCamera again when the permission is granted.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0x00;
    /**
     * Request code used when the album button asks for storage access. onRequestPermissionsResult
     * has no branch for it, so after a grant the album opens on the next press of the button.
     */
    private static final int REQUEST_PHOTO_PERMISSION = 0x01;
    /**
     * Equals 111 in decimal. The ve thumbnail click and most openNextPage routes pass it;
     * openNextPage's app_type 0 branch passes the literal 111, which is the same number.
     */
    private static final int requestCode_image_clip = 0x6f;
    public static final int zero = 0;

    /**
     * Current capture mode code, set in onCameraTypeChanged, by onCreate for app_type 22 and by
     * openNextPage for app_type 21 and 22. Codes handled here are 1, 2, 3, 4, 6, 8, 10, 11, 12,
     * 13, 21 and 31. The code sets the album limits in onClick, the route in openNextPage and the
     * select_filter value.
     */
    public int cameraType;

    /**
     * Shorter side in pixels of the preview size opened in startCamera; it stays 640 until a
     * camera opens. setupResult scales imported images that are wider than this down to this
     * width.
     */
    public int minPreviewSize = 640;
    /**
     * Holds the torch state last requested through setFlash; onPause forces it to false.
     */
    public boolean flashOn = false;
    /**
     * When false, onImageAdded moves on to openNextPage after each image; when true, images
     * accumulate until the user continues. The tab buttons set it. It is forced true for modes 6
     * and 8, for app_type 13 and for multi-photo imports, and forced false for modes 2, 12 and 13.
     */
    public boolean multiSelect = false;
    public boolean gridOn = false;
    /**
     * Whether auto capture is on. onPause stops the timers, and onResume restarts them from this
     * flag.
     */
    public boolean autoCapture = false;
    /**
     * Index into pageItems whose sample image is shown. Passing -1, or any index outside
     * pageItems, to showSampleImage hides the sample.
     */
    public int selectedIndex = -1;
    /**
     * True while a detection pass started by CameraPermissionHandler is running. While it is set,
     * the one-second ticks do not start another pass.
     */
    public boolean pendingFlag = false;
    /**
     * Camera helper created in onCreate. It holds the device, session and preview request that
     * startCamera, setFlash and onPause use.
     */
    public BitmapLoader cameraHelper;
    /**
     * Width and height of the preview area in pixels. They are measured by the first startCamera
     * call that finds helperWidth at 0 and reused afterwards, feeding both the aspect-ratio choice
     * and openCamera.
     */
    public int helperWidth;
    public int helperHeight;
    /**
     * Preview sizes the helper reports for the current facing. The list is null until startCamera
     * runs, and the resolution dialog checks for that before listing sizes.
     */
    public ArrayList<Size> previewSizes = null;
    /**
     * Index of the opened size in previewSizes, stored per facing under camera_hd or
     * camera_hd_front.
     */
    public int previewIndex = 0;

    /**
     * Greatest height the preview may take. It is computed once in startCamera and pushed to both
     * the texture view and the helper.
     */
    public int maxPreviewHeight = 0;
    /**
     * Selects the front camera. cameraSwitchClick toggles it, and app_type 3001 forces it to true.
     */
    public boolean frontCamera;

    /**
     * Mode names shown in the bottom tab list and in the all-functions popup. onCreate fills one
     * list for pad layout and a different one otherwise.
     */
    public final ArrayList<String> cameraTypeNames = new ArrayList<>();

    /**
     * Parallel to cameraTypeNames: each entry is the tab index that scrollToTab matches to find
     * the list position. On phones the ids run from 0 to 10, so the position equals the index.
     */
    public final ArrayList<Integer> cameraTypeIds = new ArrayList<>();

    /**
     * Language entries read from the text_cache/langlist file. Each entry has a value field and a
     * display field whose key comes from the lang_key string resource.
     */
    public JSONArray langList = null;
    /**
     * Source and target language values. loadLanguages replaces these starting values with the
     * stored ones, which default to empty strings.
     */
    public String langFrom = "auto";
    public String langTo = "zh";

    /**
     * Tab index stepped by horizontal swipes in dispatchTouchEvent and set by scrollToTab;
     * cameraTypeAt turns it into a mode code.
     */
    public int currentIndex;
    /**
     * Launch description for this screen. Keys read here include type, app_type, title, api_url,
     * is_sign, is_replace, is_html, is_add, pintu and selectFilter. onCreate and openNextPage test
     * these keys in their own orders.
     */
    public JSONObject format;
    /**
     * Selected card or form type: a JSON object holding page (pages with items), simple (the asset
     * name of the preview image) and title.
     */
    public JSONObject currentType;
    /**
     * Items of all pages of currentType, in page order. Their count caps album picks in mode 3,
     * and each item's parent field names its sample asset.
     */
    public ArrayList<JSONObject> pageItems;
    /**
     * Image names in capture or import order. clipListener skips names already present; the
     * thumbnail bar, the counters and openNextPage read from this list.
     */
    public ArrayList<String> selectedPaths;
    /**
     * Type list. The 1024 result replaces it with a single entry; resolveTitle, showInitialPreview
     * and tablet mode 3 read entry 0.
     */
    public ArrayList<JSONObject> typeObjects;

    /**
     * Maps each image name to the filter result computed during album import, so openNextPage can
     * reuse it instead of decoding the file again.
     */
    public final HashMap imageIdMap = new HashMap();

    /**
     * Card bag type from the intent, -1 when absent; onActivityResult sets it to -2 after a type
     * is picked. Any value other than -1 turns on card-guide behaviour in resolveTitle,
     * showInitialPreview, onImageAdded and the ve clip request.
     */
    public int cardBagType = -1;
    public String cardBagTypeStr = "";

    /**
     * When true, onCreate opens the type picker at once, and a cancelled pick closes this screen.
     */
    public boolean goSelectType = false;
    /**
     * True for app_type 3001. A capture is then returned to the caller as image_path and the
     * screen closes, and setupResult imports picks through its per-image path.
     */
    public boolean fixedFormat;

    /**
     * Last resolution or orientation dialog opened. rotateControls updates its orientation and
     * shows it again.
     */
    public DialogHD dialog = null;
    /**
     * Rotation applied to the controls: 0, 90 or 270. rotationLock is the index picked in the
     * orientation dialog; any value other than 0 stops onSensorChanged from rotating the controls.
     */
    public int rotationDegrees = 0;
    public int rotationLock = 0;
    /**
     * Timer and task for auto capture. startAutoCapture replaces them and stopAutoCapture releases
     * them, so no two sets run at once.
     */
    public Timer timer;
    public AutoCaptureTask timerTask;

    public AutoFitTextureView textureView;
    public ScannerImagePointView pointView;
    /**
     * Divisors used by scalePoint to map points from a scaleX by scaleY space onto the texture
     * view's pixel size.
     */
    public float scaleX;
    public float scaleY;

    public Button sampleButton;
    public HorizontalScrollView formScroll;

    public HorizontalScrollView pictureScroll;
    public ImageView sampleImage;
    public ImageView previewImage;
    public LinearLayout typeLayout;
    public RecyclerView typeRecycler;
    public RecyclerView bottomTabRecycler;
    public BottomTabAdapter bottomTabAdapter;
    public LinearLayout sjTipLayout;
    public LinearLayout sjWordTipLayout;
    public LinearLayout tipLayout;
    public LinearLayout bottomModeLayout;
    public int spareCounter = 0;
    public LinearLayout thumbnailLayout;
    /**
     * True from the start of refreshThumbnailBar until ThumbnailHandler receives the final
     * message. Refreshes requested in the meantime wait and retry.
     */
    public boolean thumbnailsLoading;
    public TextView tabFirstText;
    public TextView tabSecondText;
    public TextView tabLeftText;
    public TextView tabRightText;

    public TextView titleText;
    public TextView langFromText;
    public TextView langToText;

    public CheckBox optionCheckBox;
    public CheckBox secondCheckBox;

    public ImageView flyImage;
    public ImageView sideIcon;
    public View hintView;
    public RelativeLayout rootLayout;

    /**
     * X position of the last ACTION_DOWN, compared on ACTION_UP to detect a swipe.
     */
    public float touchDownX;
    /**
     * Lets the first switch to mode 3 select the default type tile; it is cleared after that.
     */
    public boolean firstLoad = true;

    /**
     * Handed to ImageClipActivity through the shared map under image_clip_listner. It merges the
     * paths that screen reports back into selectedPaths.
     */
    public final ImageClipActivity.ClipListener clipListener = new ImageClipActivity.ClipListener() {
        @Override
        public void onBack() {}

        @Override
        public void onImagesClipped(List<String> newPaths) {
            AppLog.Logger.logObject("onComplite: " + newPaths.toString());
            // Names already in selectedPaths are not added twice. They are collected here instead,
            // so their thumbnails can be reloaded from the file.
            ArrayList<String> alreadyPresent = new ArrayList<String>();

            for (String path : newPaths) {
                boolean exists = false;
                for (String selected : selectedPaths) {
                    if (selected.equals(path)) {
                        exists = true;
                    }
                }

                if (!exists) {
                    selectedPaths.add(path);
                } else {
                    alreadyPresent.add(path);
                }
            }

            // Refreshes the bar for the new names and, depending on the mode, may continue to
            // openNextPage.
            onImageAdded();
            if (!alreadyPresent.isEmpty()) {
                for (String path : alreadyPresent) {
                    // ThumbnailHandler tags each item and its ve image with the image name, so the
                    // name finds the existing item. The image is then reloaded on a
                    // ThumbnailLoadThread and set through ImageViewHandler.
                    View thumbnailView = findViewByTag(thumbnailLayout, path);
                    ImageView thumbImage = (ImageView) thumbnailView.findViewById(R.id.ve);
                    ImageViewHandler handler = new ImageViewHandler(thumbImage);
                    new ThumbnailLoadThread(path, handler).start();
                }
            }
        }
    };

    /**
     * Shared click listener for the type tiles; onTypeSelected reads the JSON tag of the clicked
     * tile.
     */
    public final View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTypeSelected(v);
        }
    };

    @Override
    public final void initBar() {
        // Paints the status and navigation bars with the camera_bg_black colour; onCreate calls
        // this before setContentView.
        StatusBarUtil.setStatusBarColor(CameraActivity.this, ContextCompat.getColor(CameraActivity.this, com.me.maccount.R.color.camera_bg_black));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, com.me.maccount.R.color.camera_bg_black));
    }

    public void cameraSwitchClick(View v) {
        // Flips the facing and reopens the camera. startCamera closes the running camera first and
        // loads the size index stored for the new facing.
        frontCamera = !frontCamera;
        startCamera();
    }

    /**
     * Writes the captured bitmap as a JPEG at quality 90 to the file path for imgPath, then
     * appends imgPath to selectedPaths. Outside fixedFormat it runs onImageAdded and, when hasMore
     * is true, plays the fly-to-thumbnail animation. With fixedFormat the file path is returned to
     * the caller and the screen closes. The method is static and takes the activity explicitly.
     */
    public static void saveCapturedImage(CameraActivity activity, Bitmap bitmap, boolean hasMore, String imgPath){
        String imgFilePath = FileUtils.toFilePath(imgPath);
        FileUtils.saveJpeg(bitmap,imgFilePath,90);

        activity.selectedPaths.add(imgPath);
        if (!activity.fixedFormat){
            activity.onImageAdded();
            if(hasMore){
                // The set shrinks the copy to a tenth about its top-left corner while moving it
                // toward the i3 control, over 300 ms after a 500 ms delay. The alpha part stays at
                // full opacity, and its listener is HideOnAnimationEndListener.
                AnimationSet animationSet = new AnimationSet(true);
                ScaleAnimation scaleIn = new ScaleAnimation(
                        1.0f, 0.1f, // 从正常到缩小0.1倍
                        1.0f, 0.1f, // 从正常到缩小0.1倍
                        Animation.ABSOLUTE, 0, // X轴中心点
                        Animation.ABSOLUTE, 0 // Y轴中心点
                );
                scaleIn.setDuration(300);

                AlphaAnimation alpha = new AlphaAnimation(1.0f, 1.0f);
                alpha.setDuration(300);

                // Screen position of i3, which is where the flight ends.
                Point imgPoint = FileUtils.getScreenPoint(activity.findViewById(R.id.i3));

                // Both offsets are relative to the copy's starting place over the preview. With i3
                // at x 900, the preview's left at 0 and 20 dp at density 3 (60 px), dX is 840. dY
                // likewise subtracts the top bar's bottom, the preview's top and 40 dp.
                float dX = imgPoint.x - activity.textureView.getLeft() - PubDevice.dip2px(activity, 20f);
                float dY = imgPoint.y - activity.findViewById(com.me.maccount.R.id.top_layout).getBottom()  - activity.textureView.getTop() - PubDevice.dip2px(activity, 40f);

                TranslateAnimation translate = new TranslateAnimation(
                        Animation.ABSOLUTE, 0f,
                        Animation.ABSOLUTE, dX,
                        Animation.ABSOLUTE, 0f,
                        Animation.ABSOLUTE, dY);
                translate.setDuration(300); // 设置动画持续时间

                alpha.setAnimationListener(new HideOnAnimationEndListener(activity));

                animationSet.addAnimation(scaleIn);
                animationSet.addAnimation(alpha);
                animationSet.addAnimation(translate);

                animationSet.setStartOffset(500);

                // Places the sa container exactly over the preview, so the flight starts where the
                // photo was seen. Left edge and size come from the texture view, and the top is
                // the top bar's bottom plus the texture's top.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.findViewById(R.id.sa).getLayoutParams();
                layoutParams.leftMargin = activity.textureView.getLeft();
                layoutParams.topMargin = activity.findViewById(com.me.maccount.R.id.top_layout).getBottom() + activity.textureView.getTop();
                layoutParams.width = activity.textureView.getWidth();
                layoutParams.height = activity.textureView.getHeight();
                activity.findViewById(R.id.sa).setLayoutParams(layoutParams);
                ImageView imgView = activity.flyImage;
                // Glide loads the bitmap into flyImage; then the parent of flyImage is shown and
                // animated.
                if(bitmap!=null&&imgView!=null){
                    Glide.with((Context) activity).load(bitmap).into(imgView);
                }
                ((View)activity.flyImage.getParent()).setVisibility(View.VISIBLE);

                ((View)activity.flyImage.getParent()).startAnimation(animationSet);
            }
        }else{
            // fixedFormat exit: the caller receives the absolute file path under image_path with
            // RESULT_OK.
            Intent resData = new Intent();
            resData.putExtra("image_path",imgFilePath);
            activity.setResult(RESULT_OK, resData);
            activity.finish();
        }
    }

    /**
     * Maps a bottom-tab index to a mode code. The tabIndex switch in onCameraTypeChanged inverts
     * this table for indexes 0 to 11: index 4 gives mode 1, and mode 1 gives back tab 4. Index 2
     * and any unlisted index, such as -1 or 12, give mode 2.
     */
    public static int cameraTypeAt(int index) {
        int type;
        switch (index) {
            case 0:
                type = 11;
                break;
            case 1:
                type = 3;
                break;
            case 3:
                type = 6;
                break;
            case 4:
                type = 1;
                break;
            case 5:
                type = 4;
                break;
            case 6:
                type = 5;
                break;
            case 7:
                type = 10;
                break;
            case 8:
                type = 8;
                break;
            case 9:
                type = 13;
                break;
            case 10:
                type = 21;
                break;
            case 11:
                type = 31;
                break;
            default:
                type = 2;
                break;
        }
        return type;
    }

    /**
     * Depth-first search: each child's tag is tested before its descendants, and the first match
     * is returned. Returns null when nothing in the tree carries the tag.
     */
    public static View findViewByTag(ViewGroup group, String tag) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getTag() != null && child.getTag().equals(tag)) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findViewByTag((ViewGroup) child, tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the camera into textureView when the permission is held and the surface texture
     * exists. Without the permission it requests it, and the result handler calls back here; with
     * no surface it does nothing. The running camera is closed first, so this method can also
     * reopen after a facing or size change.
     */
    public final void startCamera(){
        final String CAMERA = Manifest.permission.CAMERA;
        if (ContextCompat.checkSelfPermission(CameraActivity.this, CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(CameraActivity.this, new String[]{CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
        else {
            if(textureView.getSurfaceTexture()!=null){
                cameraHelper.closeCamera();

                if (ContextCompat.checkSelfPermission(CameraActivity.this, CAMERA) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(CameraActivity.this, new String[]{CAMERA}, REQUEST_CAMERA_PERMISSION);
                } else {
                    // Measured on the first pass only. Width comes from the top bar. Height runs
                    // from the top bar's bottom down to the bottom tab list when that list is
                    // visible, otherwise down to z_.
                    if(helperWidth==0){
                        helperWidth = findViewById(com.me.maccount.R.id.top_layout).getWidth();
                        if(bottomTabRecycler.getVisibility()==View.VISIBLE){
                            helperHeight = bottomTabRecycler.getTop() - findViewById(com.me.maccount.R.id.top_layout).getBottom();
                        }else{

                            helperHeight = findViewById(R.id.z_).getTop()- findViewById(com.me.maccount.R.id.top_layout).getBottom();
                        }

                        int h = findViewById(R.id.z_).getHeight();
                        int tabH = bottomTabRecycler.getHeight();
                    }
                    if(maxPreviewHeight==0){
                        // Screen height minus the heights of the top bar, tab list and z_. For
                        // example, 2400 − 150 − 200 − 300 gives 1750 px.
                        maxPreviewHeight = EventBus.getScreenHeight(this) - findViewById(com.me.maccount.R.id.top_layout).getHeight()- bottomTabRecycler.getHeight()- findViewById(R.id.z_).getHeight();
                        textureView.setmaxHeight(maxPreviewHeight);
                        cameraHelper.maxHeight = maxPreviewHeight;
                    }

                    cameraHelper.setFrontCamera(frontCamera);

                    previewSizes = cameraHelper.getPreviewSizes();
                    // With no sizes there is nothing to open, so the camera stays closed.
                    if (previewSizes.size() == 0) {
                        return;
                    }
                    // Front and back cameras keep separate first-run flags and size indexes.
                    final String firstRunKey = frontCamera?"isfirst_initcam_front":"isfirst_initcam";
                    final String hdKey = frontCamera?"camera_hd_front":"camera_hd";
                    int isFirst = SettingsStore.getInt(mActivity, firstRunKey);
                    // First run for this facing: the best of at most the first four sizes is
                    // chosen by aspect ratio and stored. The first-run flag is then set to 1, so
                    // later runs read the stored index.
                    if (isFirst == 0) {
                        // Width over height of the preview area, for example 1080 / 1620 = 0.667.
                        float viewPercent = (helperWidth * 1.0f / helperHeight)*1.0f;
                        List<Size> selectList;
                        if(previewSizes.size()<=4){
                            selectList = previewSizes.subList(0, previewSizes.size());
                        }else{
                            selectList = previewSizes.subList(0, 4);
                        }
                        previewIndex = SpUtils.getBestPreviewIndex(viewPercent,selectList);
                        SettingsStore.saveIntAndTrackAd(this, previewIndex, hdKey);
                        SettingsStore.saveIntAndTrackAd(mActivity, 1, firstRunKey);

                        AppLog.Logger.logObject("viewPercent : "+viewPercent+", helperWidth = :"+helperWidth+", helperHeight:"+helperHeight+", current:"+previewIndex);
                    }else{
                        previewIndex = SettingsStore.getInt(CameraActivity.this, hdKey);
                    }
                    // A stored index can exceed the list, for example index 5 when this camera
                    // reports 3 sizes; it then falls back to size 0.
                    if(previewIndex>= previewSizes.size()){
                        previewIndex = 0;
                    }

                    try {
                        Size size = previewSizes.get(previewIndex);
                        // For 1920×1080 this gives 1080; setupResult scales imports to this value.
                        minPreviewSize = Math.min(size.getWidth(), size.getHeight());
                        // Errors while opening are printed, and the camera stays closed.
                        cameraHelper.openCamera(textureView, rootLayout, helperWidth, helperHeight, size);
                        cameraHelper.startPreview(frontCamera);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Setup runs in this order: bars, layout, views and listeners, mode lists, bottom tab list,
     * format, card-bag extras, shortType override, camera helper. After that come the
     * format-driven header and mode-3 items, a background type load and the language list. An
     * exception in that last block, such as a format without type, skips the rest of the block.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        initBar();
        setContentView(R.layout.l);
        // The acq view is hidden in the scanner package.
        if (AppConfig.isScannerPackage()) {
            findViewById(R.id.acq).setVisibility(View.GONE);
        }
        pointView = (ScannerImagePointView) findViewById(R.id.a4t);
        // The corner overlay is display-only on this screen.
        pointView.setCanEdit(false);
        sampleButton = (Button) findViewById(R.id.h0);
        sampleButton.setOnClickListener(this);

        formScroll = (HorizontalScrollView) findViewById(R.id.a7q);
        pictureScroll = (HorizontalScrollView) findViewById(R.id.a7t);
        sampleImage = (ImageView) findViewById(R.id.a4e);
        previewImage = (ImageView) findViewById(R.id.a8b);
        typeLayout = (LinearLayout) findViewById(R.id.y2);
        typeRecycler = (RecyclerView) findViewById(R.id.a5s);
        thumbnailLayout = (LinearLayout) findViewById(R.id.y9);


        textureView = (AutoFitTextureView) findViewById(R.id.lt);
        titleText = (TextView)findViewById(com.yalantis.ucrop.R.id.text_title);
        flyImage = (ImageView)findViewById(R.id.s_);
        sjTipLayout= (LinearLayout) findViewById(R.id.a0a);
        sjWordTipLayout= (LinearLayout) findViewById(R.id.a0h);

        langFromText = (TextView) findViewById(R.id.afg);
        langToText = (TextView) findViewById(R.id.afh);

        optionCheckBox = (CheckBox) findViewById(R.id.m2);
        secondCheckBox = (CheckBox) findViewById(R.id.m3);

        tipLayout = (LinearLayout) findViewById(R.id.a0c);
        sjTipLayout.setOnClickListener(new SjTipCloseListener(this));
        sjWordTipLayout.setOnClickListener(new SjWordTipCloseListener(this));

        tabFirstText = (TextView) findViewById(R.id.afe);
        tabSecondText = (TextView) findViewById(R.id.ae8);
        bottomModeLayout= (LinearLayout) findViewById(R.id.z8);

        tabLeftText = (TextView) findViewById(R.id.afd);
        tabRightText = (TextView) findViewById(R.id.ae7);

        sideIcon = (ImageView) findViewById(R.id.rr);
        hintView = findViewById(R.id.a08);

        findViewById(R.id.gg).setOnClickListener(this);
        findViewById(R.id.is).setOnClickListener(this);
        findViewById(R.id.eq).setOnClickListener(this);
        findViewById(R.id.h7).setOnClickListener(this);
        findViewById(R.id.h1).setOnClickListener(this);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.fw).setOnClickListener(this);
        findViewById(R.id.ij).setOnClickListener(this);
        findViewById(R.id.f3).setOnClickListener(this);
        findViewById(R.id.i3).setOnClickListener(this);
        findViewById(R.id.y6).setOnClickListener(this);
        findViewById(R.id.eg).setOnClickListener(this);
        findViewById(R.id.i_).setOnClickListener(this);
        findViewById(R.id.kh).setOnClickListener(this);
        findViewById(R.id.ir).setOnClickListener(this);
        findViewById(R.id.ae7).setOnClickListener(this);
        findViewById(R.id.afd).setOnClickListener(this);

        tabSecondText.setOnClickListener(this);
        tabFirstText.setOnClickListener(this);

        rootLayout = (RelativeLayout) findViewById(R.id.a6h);

        // Both language labels forward their clicks to the i_ and kh buttons, so each label opens
        // the same list as its button.
        langFromText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.i_).performClick();
            }
        });
        langToText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.kh).performClick();
            }
        });

        // Phone layout gets 11 modes with ids 0 to 10. Pad layout gets 7 modes with ids 1, 2, 4,
        // 8, 6, 10 and 11, two of them with literal labels. scrollToTab uses these ids to find
        // each tab's list position.
        final boolean padLayout = PackageInfoUtils.isPadLayout(this);
        if(!padLayout){
            cameraTypeNames.add(getString(com.me.maccount.R.string.doc_img_word));
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_1));
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_2));
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_batch));
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_3));
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_4));
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_zjz));
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_0));
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_5));
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_66));
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_trans));

            cameraTypeIds.add(0);
            cameraTypeIds.add(1);
            cameraTypeIds.add(2);
            cameraTypeIds.add(3);
            cameraTypeIds.add(4);
            cameraTypeIds.add(5);
            cameraTypeIds.add(6);
            cameraTypeIds.add(7);
            cameraTypeIds.add(8);
            cameraTypeIds.add(9);
            cameraTypeIds.add(10);

        }else{
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_1));
            cameraTypeNames.add("扫描文件");
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_3));
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_5));
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_zjz));
            cameraTypeNames.add(getString(com.me.maccount.R.string.camera_type_trans));
            cameraTypeNames.add("拍照计数");

            cameraTypeIds.add(1);
            cameraTypeIds.add(2);
            cameraTypeIds.add(4);
            cameraTypeIds.add(8);
            cameraTypeIds.add(6);
            cameraTypeIds.add(10);
            cameraTypeIds.add(11);
        }


        bottomTabRecycler = (RecyclerView) findViewById(R.id.a70);
        // A snap helper and a centring layout manager keep the selected tab in the middle; taps
        // reach ErrorItemClickListener.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(bottomTabRecycler);
        GalleryItemDecoration itemDecoration = new GalleryItemDecoration();
        bottomTabRecycler.addItemDecoration(itemDecoration);
        CenterLayoutManager layoutManager = new CenterLayoutManager(this);
        bottomTabRecycler.setLayoutManager(layoutManager);
        bottomTabAdapter = new BottomTabAdapter(ResourceUtil.getColorByName(this, "color_main_function"),cameraTypeNames);
        bottomTabRecycler.setAdapter(bottomTabAdapter);
        bottomTabAdapter.listener = new ErrorItemClickListener(this, 0);


        // Format precedence: the camera_format extra, else camera_format in the shared map, else a
        // default type-2 format. A malformed extra is logged and format stays null.
        String initData = getIntent().getStringExtra("camera_format");
        if(!TextUtils.isEmpty(initData)){
            try{
                this.format = new JSONObject(initData);
                String appType = format.optString("app_type");
                // app_type 3001, compared as a string, selects fixedFormat with the front camera
                // and hides rp and aa7.
                if("3001".equals(appType)){
                    fixedFormat  = true;
                    frontCamera = true;
                    findViewById(R.id.rp).setVisibility(View.GONE);
                    findViewById(R.id.aa7).setVisibility(View.GONE);
                }else{
                    fixedFormat  = false;
                    frontCamera = false;
                }
            }catch (Throwable e){
                AppLog.Logger.logError(e.getMessage());
            }

        }else if(MainActivity.getAppParams(CameraActivity.this).get("camera_format") == null){
            try
            {
                AppLog.Logger.logObject("mFormat 1:"+format);
                // Default format: id 0, type 2, more 0.
                JSONObject format = new JSONObject();
                format.put("id", 0);
                format.put("type", 2);
                format.put("more", 0);
                this.format = format;
            } catch (JSONException e)
            {
                e.printStackTrace();
                AppLog.Logger.logError("报错啦："+ e.getMessage());
            }
        }else{
            this.format = (JSONObject) MainActivity.getAppParams(CameraActivity.this).get("camera_format");
            String appType = format.optString("app_type");
            if("3001".equals(appType)){
                fixedFormat  = true;
                frontCamera = true;
                findViewById(R.id.rp).setVisibility(View.GONE);
                findViewById(R.id.aa7).setVisibility(View.GONE);
            }else{
                fixedFormat  = false;
                frontCamera = false;
            }
        }

        // cardBagTypeStr is null when the extra is absent.
        this.cardBagType = getIntent().getIntExtra("cardBagType", -1);
        this.cardBagTypeStr = getIntent().getStringExtra("cardBagTypeStr");
        this.goSelectType = getIntent().getBooleanExtra("goSelectType", false);

        this.pageItems = new ArrayList<>();
        this.selectedPaths = new ArrayList<>();

        this.typeObjects = new ArrayList<>();

        // Starts the type picker with request 1024; its result arrives in onActivityResult.
        if (goSelectType){
            Intent selectType = new Intent(CameraActivity.this, ZjzTypes2Activity.class);
            startActivityForResult(selectType, 1024);
        }

        int shortType = getIntent().getIntExtra("shortType", 0);

        // A non-zero shortType replaces the whole format with a plain one of that type, dropping
        // app_type and the other keys. fixedFormat and frontCamera keep the values set by the
        // earlier branch.
        if (shortType != 0){
            Utils.logConcat("shortType：", shortType);
            try{
                JSONObject plainFormat = new JSONObject();
                plainFormat.put("id", 0);
                plainFormat.put("type", shortType);
                plainFormat.put("more", 0);
                format = plainFormat;
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        
        // The helper's size callback and both texture listeners are attached here, before onResume
        // calls startCamera.
        cameraHelper = new BitmapLoader(this, 0);
        cameraHelper.sizeCallback = new CameraSizeCallback(this);
        textureView.setSurfaceTextureListener(new CameraPreviewListener(this));
        textureView.setOnLayoutChangeListener(new TextureSizeChangeListener(this));

        ///初始化列表
        try
        {
            // getInt throws when type is missing, which skips everything else in this block,
            // including the type load and the languages.
            int type = this.format.getInt("type");
            if(this.format.has("is_add")){
                findViewById(R.id.a70).setVisibility(View.INVISIBLE);
            }

            // Only the first matching key applies, in this order: type 1 with api_url, is_sign,
            // is_replace, is_html, app_type. Each shows the fixed title, which also hides the tab
            // list. Every case after the first also hides fw.
            if (type == 1 && this.format.has("api_url"))
            {
                showFixedTitle(this.format.getString("title"));
            }else if(this.format.has("is_sign")){
                findViewById(R.id.fw).setVisibility(View.GONE);
                bottomModeLayout.setVisibility(View.GONE);
                showFixedTitle(this.format.getString("title"));
            }else if(this.format.has("is_replace")){
                findViewById(R.id.fw).setVisibility(View.GONE);
                bottomModeLayout.setVisibility(View.GONE);
                showFixedTitle(this.format.getString("title"));
            }else  if(this.format.has("is_html")){
                findViewById(R.id.fw).setVisibility(View.GONE);
                showFixedTitle(this.format.getString("title"));
            }else  if(this.format.has("app_type")){
                AppLog.Logger.logObject("app_type: "+ this.format.getInt("app_type"));
                findViewById(R.id.fw).setVisibility(View.GONE);
                showFixedTitle(this.format.getString("title"));
                // app_type 12, 21 and 22 hide the mode tabs. 22 also presets cameraType to 12, so
                // a later onCameraTypeChanged(12) returns at its same-mode check.
                if(this.format.getInt("app_type") == 12){
                    bottomModeLayout.setVisibility(View.GONE);
                }else if(this.format.getInt("app_type") == 21){
                    bottomModeLayout.setVisibility(View.GONE);
                }else if(this.format.getInt("app_type") == 22){
                    this.cameraType = 12;
                    bottomModeLayout.setVisibility(View.GONE);
                }

                // app_type 40, 270 and 12 hide a08, the same view that is held in hintView.
                if(this.format.getInt("app_type") == 40 ||
                        this.format.getInt("app_type") == 270 ||
                        this.format.getInt("app_type") == 12){
                    findViewById(R.id.a08).setVisibility(View.GONE);
                }

            }

            // Type 3 means the format itself is the card type: currentType is set to it and its
            // page items are flattened into pageItems. The preview image is shown once for each
            // page that has items.
            if (type == 3)
            {
                currentType = format;

                pageItems.clear();
                JSONArray pages = currentType.optJSONArray("page");
                if ((pages != null))
                {
                    for (int i = 0; i < pages.length(); i++)
                    {
                        JSONObject page = pages.optJSONObject(i);
                        JSONArray items = page.optJSONArray("items");
                        if (items != null)
                        {
                            for (int j = 0; j < items.length(); j++)
                            {
                                JSONObject item = items.optJSONObject(j);
                                pageItems.add(item);
                            }
                            showPreviewImage(currentType.getString("simple"));
                        }

                    }
                }
            }


            TypeLoaderRunnable typeLoader = new TypeLoaderRunnable(this, type);
            DataLoadThread loadThread = new DataLoadThread(CameraActivity.this, typeLoader);
            loadThread.start();

            loadLanguages();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppLog.Logger.logError(AdEventDispatcher.buildThrowableMessage(e, new StringBuilder("报错了：")));
        }

        AppLog.Logger.logObject("params: "+ MainActivity.getAppParams(CameraActivity.this).toString());
    }

    /**
     * Reopens the camera on each resume, restarts auto capture when it is enabled and registers
     * the accelerometer at UI rate. onPause undoes all three.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        startCamera();

        if (autoCapture)
            startAutoCapture();

        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }



    @Override
    public final void onPause()
    {
        // The torch is turned off and the camera closed before super.onPause, so the device is
        // released when the screen is left.
        setFlash(false);

        cameraHelper.closeCamera();
        
        stopAutoCapture();

        super.onPause();
        
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
        
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration and multi-window changes rerun onResume to reopen the camera with the new
        // layout.
        onResume();
    }

    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        onResume();
    }

    @Override
    public final void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        // Regaining the top-resumed position reopens the camera the same way; losing it does
        // nothing here.
        if (isTopResumedActivity) {
            onResume();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // A grant reopens the camera; a denial shows permission_not and leaves the camera
            // closed.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                Toast.makeText(this, com.me.maccount.R.string.permission_not, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // When images have been collected, back asks for confirmation first. FinishOnDoneListener
        // closes the screen on confirmation, discarding the images.
        if (selectedPaths.size() > 0) {
            DialogCheck dialogCheck = new DialogCheck((Context) this);
            dialogCheck.setTitleText("退出扫描");
            dialogCheck.setOkText("放弃");
            dialogCheck.setContentText("退出后刚刚拍摄的照片将不被保存，是否确认丢弃已拍摄的照片?");
            dialogCheck.listener = new FinishOnDoneListener(this);
            dialogCheck.show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Events in the control area pass through untouched: below the top of the form or picture
     * strip (or of the tab list when neither strip shows) and between the tab list's sides.
     * Elsewhere, an up event more than 40 px from its down event switches mode: rightward to the
     * previous index, leftward to the next, and the event is consumed. Down at x 500 and up at 560
     * gives dX 60, index 3 becomes 2, and cameraTypeAt(2) is mode 2.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // touches below this line belong to the bottom controls; swipes above it switch the camera type
        float top = bottomTabRecycler.getTop();
        if (formScroll.getVisibility() == View.VISIBLE) {
            top = formScroll.getTop();
        } else if (pictureScroll.getVisibility() == View.VISIBLE) {
            top = pictureScroll.getTop();
        }
        bottomTabRecycler.getBottom();
        float left = bottomTabRecycler.getLeft();
        float right = bottomTabRecycler.getRight();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            float y = event.getY();
            if (touchDownX > left && touchDownX < right && y > top) {
                return super.dispatchTouchEvent(event);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            if (x > left && x < right && y > top) {
                return super.dispatchTouchEvent(event);
            }
            float dX = x - touchDownX;
            if (dX > 40) {
                if (--currentIndex < 0) {
                    currentIndex = 0;
                }
                onCameraTypeChanged(cameraTypeAt(currentIndex), 0);
                return true;
            }
            // A dX below −40 reaches this test and moves to the next index. The index is capped at
            // cameraTypeNames.size() − 1, which is 10 on phones and 6 on pads.
            if (Math.abs(dX) > 40) {
                if (++currentIndex > cameraTypeNames.size() - 1) {
                    currentIndex = cameraTypeNames.size() - 1;
                }
                onCameraTypeChanged(cameraTypeAt(currentIndex), 0);
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            if (x > left && x < right && y > top) {
                return super.dispatchTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }



    /**
     * Dispatches by view id, with each branch handling one control. Several branches log a usage
     * event through PaySEventUtils after acting.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back)
        {
            onBackPressed();
        }
        else if (v.getId() == R.id.f3)
        {
            // Asks the helper for a capture when the helper exists.
            if (cameraHelper != null)
                cameraHelper.takePicture();
        }
        else if (v.getId() == R.id.y6)
        {
            // Both y6 and i3 continue to openNextPage with the current selection.
            openNextPage();
        }else if (v.getId() == R.id.i3)
        {
            openNextPage();
        }else if (v == sampleButton)
        {
            // The sample button hides both strips and the preview, then shows the sample of the
            // first page item.
            showScroll(null);
            previewImage.setVisibility(View.GONE);
            sampleButton.setVisibility(View.GONE);

            selectedIndex = 0;
            showSampleImage(selectedIndex);
        }
        else if (v.getId() == R.id.fw)
        {
            // Opens the document importer with app_type 100 and request 0. onActivityResult treats
            // its select_result like album picks.
            Intent intent = new Intent(CameraActivity.this, PdfSelectInterfaceActivity.class);
            intent.putExtra("app_type",100);
            intent.putExtra("title",getString(com.me.maccount.R.string.camera_import_doc));
            startActivityForResult(intent, 0);
            PaySEventUtils.onEvent("CAMERA_wendang");
        }
        else if (v.getId() == R.id.gg)
        {
            setFlash(!flashOn);
            PaySEventUtils.onEvent("CAMERA_light");
        }
        else if (v.getId() == R.id.is)
        {
            // Grid toggle: flips the icon and shows or hides the qz overlay.
            gridOn = !gridOn;
            ((ImageView)findViewById(R.id.is)).setImageResource(gridOn ? com.me.maccount.R.drawable.btn_rect_off : com.me.maccount.R.drawable.btn_rect);
            findViewById(R.id.qz).setVisibility(gridOn ? View.VISIBLE : View.GONE);
            findViewById(R.id.qz).invalidate();
            PaySEventUtils.onEvent("CAMERA_wangge");
        }
        else if (v.getId() == R.id.eq)
        {
            // Auto-capture toggle; starting replaces any timers already running.
            autoCapture = !autoCapture;
            ((ImageView)findViewById(R.id.eq)).setImageResource(autoCapture ? com.me.maccount.R.drawable.btn_auto_off : com.me.maccount.R.drawable.btn_auto);
            
            if(autoCapture){
                startAutoCapture();
            }else{
                stopAutoCapture();
            }
            PaySEventUtils.onEvent("CAMERA_zidong");

        }
        else if (v.getId() == R.id.h7)
        {
            // Lists each preview size as width X height, such as 1920X1080, in a dialog centred on
            // h7. The index stored for the current facing is preselected, and HdSizeSelectListener
            // handles the pick.
            if(previewSizes!=null&&previewSizes.size()!=0){
                String[] sizeStrings = new String[previewSizes.size()];
                for(int i = 0;i<previewSizes.size();i++){
                    Size size = previewSizes.get(i);
                    int px = Math.round(size.getWidth() * size.getHeight() / 10000);
                    if (px > 100 && px < 1000)
                    {
                        try{
                            String pxText = "" + px;
                            String[] split = pxText.split("");
                            int firstNum = Integer.parseInt(split[0]);
                            int secondNum = Integer.parseInt(split[1]);
                            if(secondNum>=5){
                                firstNum = firstNum + 1;
                            }
                            pxText = firstNum + "00";
                            int roundedPx = Integer.parseInt(pxText);
                        }catch (Throwable e){

                        }

                    }
                    sizeStrings[i] = size.getWidth()+"X"+size.getHeight();

                }

                int x = Math.round(findViewById(R.id.h7).getX() + findViewById(R.id.h7).getWidth() / 2);
                int y = Math.round(findViewById(R.id.h7).getY() + findViewById(R.id.h7).getHeight() / 2);
                int backHdIndex = SettingsStore.getInt(this, "camera_hd");
                int hdIndex = frontCamera?SettingsStore.getInt(this, "camera_hd_front"):backHdIndex;

                DialogHD hdDialog = new DialogHD(this, sizeStrings, hdIndex, x, y);
                hdDialog.orientation = rotationDegrees;
                if (hdDialog.itemViews != null) {
                    hdDialog.show();
                }
                hdDialog.listener = new HdSizeSelectListener(CameraActivity.this);
                hdDialog.show();
                dialog = hdDialog;
            }

            PaySEventUtils.onEvent("CAMERA_hd");

        }
        else if (v.getId() == R.id.h1)
        {
            // Orientation lock dialog with three entries and their icons. Entry rotationLock is
            // preselected, and CameraModeSelectListener applies the choice.
            String[] lockTypeStrings = new String[] { getString(com.me.maccount.R.string.str_fx_0), getString(com.me.maccount.R.string.str_fx_1), getString(com.me.maccount.R.string.str_fx_2) };
            int[] lockTypeIcons = new int[] { com.me.maccount.R.drawable.btn_fx_auto, com.me.maccount.R.drawable.btn_fx_h, com.me.maccount.R.drawable.btn_fx_v };

            int x = Math.round(findViewById(R.id.h1).getX() + findViewById(R.id.h1).getWidth() / 2);
            int y = Math.round(findViewById(R.id.h1).getY() + findViewById(R.id.h1).getHeight() / 2);

            DialogHD lockDialog = new DialogHD(this, lockTypeStrings, rotationLock, x, y);
            lockDialog.icons = lockTypeIcons;
            lockDialog.orientation = rotationDegrees;
            if (lockDialog.itemViews != null) {
                lockDialog.show();
            }

            String title  = getString(com.me.maccount.R.string.str_fx_title);
            lockDialog.title = title;
            TextView titleView = lockDialog.titleView;
            if (titleView != null) {
                titleView.setText(title);
            }
            lockDialog.listener = new CameraModeSelectListener(this, lockTypeIcons);
            lockDialog.show();
            dialog = lockDialog;

        }
        else if (v.getId() == R.id.ij)
        {
            // Album import. Without storage permission, the permission is requested and nothing
            // opens.
            final String STORAGE = PermissionConstants.storagePermission;
            if (ContextCompat.checkSelfPermission(CameraActivity.this, STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(CameraActivity.this, new String[]{STORAGE}, REQUEST_PHOTO_PERMISSION);
            }
            else
            {
                // Remaining picks by mode: 3 allows pageItems minus captured and stops here when
                // there are no items; 2 allows 300; 1 allows 9 minus captured; 12 and 13 allow 1;
                // 8 uses AppConfig.vipShijuanVersion minus captured. Other multi-select modes
                // except 4 allow 300 minus captured, and the rest allow 1 minus captured. Mode 1
                // with 3 images allows 6; single mode with 1 image allows 0.
                int maxImage;
                if (cameraType == 3)
                {
                    maxImage = pageItems.size() - selectedPaths.size();
                    if (pageItems.size() == 0){
                        PaySEventUtils.onEvent("CAMERA_xiangce");
                        return;
                    }

                }else if (cameraType == 2)
                {
                    maxImage = 300;
                }else if (cameraType == 1)
                {
                    maxImage = 9 - selectedPaths.size();
                }
                else if(cameraType == 13 || cameraType == 12)
                {
                    maxImage = 1;
                }else if(cameraType == 8)
                {
                    maxImage = AppConfig.vipShijuanVersion - selectedPaths.size();
                }else  if (multiSelect&&cameraType!=4)
                {
                    maxImage = 300 - selectedPaths.size();
                }else{
                    maxImage = 1-selectedPaths.size();
                }

                // At zero or below, a toast reports the limit and the picker stays closed.
                if(maxImage<=0){
                    ToastUtils.showText(mActivity,"已达到选择最大数量");
                }else{
                    AppLog.Logger.logObject("mCameraType : "+ cameraType+", max:"+maxImage);
                    // The picker's static settings turn its camera off and set the count cap. The
                    // builder then calls OooO0Oo and then OooO0o with a CameraCaptureCallback for
                    // this activity.
                    AlbumBuilder albumBuilder = PhotoPickerFactory.createBuilder(this, GlideImageLoader.getInstance(),false);
                    PickerSettings.showCamera = false;
                    PickerSettings.maxCount = maxImage >= 0 ? maxImage : 1;
                    albumBuilder.OooO0Oo();
                    albumBuilder.OooO0o(new CameraCaptureCallback(CameraActivity.this));
                }

            }

            PaySEventUtils.onEvent("CAMERA_xiangce");
        }
        else if (v.getId() == R.id.hr)
        {
            updateTabHighlight();
            PaySEventUtils.onEvent("CAMERA_more");
        }
        else if (v.getId() == R.id.ve)
        {
            // Opens one thumbnail for clipping. Its name, clipListener and multiSelect go through
            // the shared map, and needClip is set while a card bag type is active. Clipped results
            // come back through clipListener.
            ArrayList<String> clipList = new ArrayList<String>();
            clipList.add((String)v.getTag());
            MainActivity.getAppParams(CameraActivity.this).put("image_clip_list", clipList);
            MainActivity.getAppParams(CameraActivity.this).put("image_clip_listner", clipListener);
            MainActivity.getAppParams(CameraActivity.this).put("is_mul", multiSelect);

            Intent intent = new Intent(CameraActivity.this, ImageClipActivity.class);
            intent.putExtra("needClip",cardBagType!=-1);
            startActivityForResult(intent, requestCode_image_clip);

        }
        else if (v.getId() == R.id.vj)
        {
            // Removing the last image resets through clearSelection, which also restores the
            // mode-3 preview; otherwise only the bar is refreshed.
            String key = (String)v.getTag();
            selectedPaths.remove(key);
            if (selectedPaths.size() == 0)
            {
                clearSelection();
            }
            else
            {
                refreshThumbnailBar();
            }
        }
        else if (v.getId() == R.id.i_)
        {

            try
            {
                // Source list: every entry, labelled by the field that lang_key names. The dialog
                // is anchored horizontally at the button's centre and vertically at the middle of
                // its parent.
                ArrayList<String> langs = new ArrayList<String>();
                for(int i=0;i<langList.length();i++){
                    langs.add(langList.getJSONObject(i).getString(getString(com.me.maccount.R.string.lang_key)));
                }

                View button = findViewById(R.id.i_);
                int x = button.getLeft() + button.getWidth() / 2;
                int y = ((View)button.getParent()).getTop() + ((View)button.getParent()).getHeight() / 2;
                AnchoredListDialog langDialog = new AnchoredListDialog(this, langs, x, y);
                langDialog.listener = new TransLangFromSelectListener(CameraActivity.this);
                langDialog.show();

            }catch (JSONException e){
                e.printStackTrace();
            }
        }else if (v.getId() == R.id.kh)
        {
            try
            {
                ArrayList<String> langs = new ArrayList<String>();
                // The target list starts at entry 1, so the first entry can be chosen as a source
                // but not as a target.
                for(int i=1;i<langList.length();i++){
                    langs.add(langList.getJSONObject(i).getString(getString(com.me.maccount.R.string.lang_key)));
                }
                View button = findViewById(R.id.kh);
                int x = button.getLeft() + button.getWidth() / 2;
                int y = ((View)button.getParent()).getTop() + ((View)button.getParent()).getHeight() / 2;
                AnchoredListDialog langDialog = new AnchoredListDialog(this, langs, x, y);
                langDialog.listener = new TransLangToSelectListener(CameraActivity.this);
                langDialog.show();

            }catch (JSONException e){
                e.printStackTrace();
            }
        }else if (v.getId() == R.id.ir)
        {
            // Swap. Either side equal to entry 0's value is first replaced by entry 1's value, so
            // entry 0 does not land on the target side. For example, from entry 0 and to en
            // becomes from entry 1; after the swap, from is en and to is entry 1.
            try
            {
                if(langFrom.equals(langList.getJSONObject(0).getString("value"))){
                    langFrom = langList.getJSONObject(1).getString("value");
                }
                if(langTo.equals(langList.getJSONObject(0).getString("value"))){
                    langTo = langList.getJSONObject(1).getString("value");
                }
                String temp = langTo;
                langTo = langFrom;
                langFrom = temp;
                showLanguageNames();
            }catch (JSONException e){
                e.printStackTrace();
            }

        }else if(v.getId() == R.id.afe||v.getId() == R.id.ae8){
            // afe selects single capture and ae8 multiple capture; the highlight follows
            // multiSelect.
            if(v.getId() == R.id.afe){
                multiSelect = false;
            }else{
                multiSelect = true;
            }
            updateTabHighlight();
            PaySEventUtils.onEvent("CAMERA_more");
        }else if(v.getId() == R.id.eg){
            // All-functions popup built from cameraTypeNames. fc dismisses it, and
            // CameraFuncClickListener handles a choice.
            final CameraAllFuncPopup popup = new CameraAllFuncPopup(this);


            RecyclerView rec = (RecyclerView) popup.findViewById(com.me.maccount.R.id.rec);
            ImageButton okButton = (ImageButton) popup.findViewById(R.id.fc);

            okButton.setOnClickListener(new PopupDismissListener(popup));

            BaseQuickAdapter<CameraFuncBean, BaseViewHolder> cameraAllFuncFuncAdapter = new CameraAllFuncFuncAdapter(CameraFuncBean.getFuncData(cameraTypeNames));
            rec.setAdapter(cameraAllFuncFuncAdapter);
            cameraAllFuncFuncAdapter.setOnItemClickListener(new CameraFuncClickListener(this,popup));
            popup.setPopupGravity(Gravity.BOTTOM);
            popup.showPopupWindow();
        }else if(v.getId() == R.id.afd){
            // Second pair of mode tabs: afd for single and ae7 for multiple, with the selected one
            // marked by the cg background.
            tabLeftText.setBackgroundResource((R.drawable.cg));
            tabRightText.setBackgroundResource((0));
            multiSelect = false;
        }else if(v.getId() == R.id.ae7){
            tabRightText.setBackgroundResource((R.drawable.cg));
            tabLeftText.setBackgroundResource((0));
            multiSelect = true;
        }
    }



    /**
     * Maps a point in place from a scaleX by scaleY space to texture pixels. With a 1080 px wide
     * view, scaleX 720 and x 360, the result is 1080 / 720 × 360 = 540. The factor is a float, and
     * the result is truncated to int.
     */
    public static void scalePoint(CameraActivity activity, Point point) {
        point.x = (int)((activity.textureView.getWidth() / activity.scaleX) * point.x);
        point.y = (int)((activity.textureView.getHeight() / activity.scaleY) * point.y);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles request 0 (document importer) and 1024 (type picker); other codes get only the
        // super call. Any failure inside is swallowed.
        super.onActivityResult(requestCode, resultCode, data);

        try{
            if (requestCode == 0){
                if (data !=null){
                    // Each returned path becomes a Photo with only the path set, and the batch is
                    // imported with filter -1 and no crop.
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    if (paths !=null&&paths.size()>0){
                        ArrayList<Photo> list = new ArrayList<>();
                        for ( String path :paths) {
                            Photo photo = new Photo(null, null, path, 0L, 0, 0, 0, 0L, 0L, "");
                            list.add(photo);
                        }
                        setupResult(mActivity,list,-1, false);

                    }
                }
            }else if (requestCode == 1024) {
                if(resultCode==RESULT_OK){
                    // A picked type bean is turned into JSON with Gson and becomes the only type.
                    // cardBagType -2 turns on card-guide behaviour, and the guided preview starts.
                    ZjzItem2Bean typeBean = (ZjzItem2Bean) data.getSerializableExtra("data");
                    if(typeBean!=null){
                        cardBagType = -2;
                        String typeStr = new Gson().toJson(typeBean);
                        JSONObject typeObject = new JSONObject(typeStr);
                        typeObjects.clear();
                        typeObjects.add(typeObject);
                        currentType = typeObject;
                        showInitialPreview();
                    }
                }else{
                    // A cancelled pick that goSelectType forced closes the screen.
                    if(goSelectType){
                        finish();
                    }
                }
            }
        }catch(Throwable t){
        }

    }

    @Override
    public final void onSensorChanged(SensorEvent event)
    {
        // Rotates the on-screen controls from accelerometer readings, with hysteresis so they
        // don't flip back and forth near a boundary. The readings are negated before use.
        if (rotationLock != 0)
            return;

        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        
        float magnitude = y * y + x * x;
        // Acts only when x² + y² is at least z²/4, meaning the in-screen part of gravity is at
        // least half the out-of-screen part. A phone lying flat therefore changes nothing.
        if (magnitude * 4 >= z * z)
        {
            float oneEightyOverPi = 57.29578f;
            // 57.29578 is 180/π. Upright portrait gives values[1] of about 9.8, so y is −9.8 and x
            // is 0: atan2(9.8, 0) = 90°, and the angle is 0. values[0] of about 9.8 gives x −9.8:
            // atan2(0, −9.8) = 180°, so the angle is −90, normalized to 270. values[0] of about
            // −9.8 gives an angle of 90.
            int angle = 90 - Math.round((float) Math.atan2(-y, x) * oneEightyOverPi);
            while (angle >= 360)
                angle -= 360;
            while (angle < 0)
                angle += 360;

            // Each orientation keeps its own band: 270 holds while the angle is between 20 and
            // 160, 90 holds between 200 and 340, and 0 holds above 290 or below 70.
            if (rotationDegrees == 270 && angle > 20 && angle < 160)
                return;
            if (rotationDegrees == 90 && angle > 200 && angle < 340)
                return;
            if (rotationDegrees == 0 && (angle > 290 || angle < 70))
                return;

            // Outside the current band, angles from 250 to 290 map to 90, angles from 70 to 110
            // map to 270, and the rest map to 0. So angle 270 gives 90 and angle 90 gives 270;
            // from 270, an angle of 180 leaves the band and maps to 0.
            rotateControls(angle > 250 && angle < 290 ? 90 : (angle > 70 && angle < 110 ? 270 : 0));
            System.out.println("sensorori:" + angle);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    public final void setFlash(boolean flashOn)
    {
        // Stores the state and swaps the icon. With an open device, a preview request builder and
        // a session, FLASH_MODE is set to torch or off and the repeating preview request is
        // reissued on the helper's background handler. Otherwise only the stored state and the
        // icon change. Errors are printed.
        this.flashOn = flashOn;

        ((ImageView)findViewById(R.id.gg)).setImageResource(flashOn ? com.me.maccount.R.drawable.btn_flash_off : com.me.maccount.R.drawable.btn_flash);

        BitmapLoader helper = cameraHelper;
        if (helper.cameraDevice != null) {
            CaptureRequest.Builder builder = helper.previewRequestBuilder;
            if (builder != null && helper.captureSession != null) {
                try {
                    builder.set(CaptureRequest.FLASH_MODE, this.flashOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
                    helper.captureSession.setRepeatingRequest(helper.previewRequestBuilder.build(), null, helper.backgroundHandler);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public final void openNextPage(){
        // Turns the selection into its next step. It builds a JSON with type, img (the names), an
        // empty text and per-image filter results, then leaves through the first special key in
        // format: is_sign, is_html, is_replace, then is_add. Without one, it copies the images,
        // writes a new document file and starts a screen chosen by app_type, else by cameraType,
        // before closing. A JSONException stops it part way and leaves this screen open.
        String defPath = FileUtils.getDirPath("camera_file");

        JSONObject data = new JSONObject();
        JSONObject tags = new JSONObject();
        try
        {
            data.put("type", cameraType);
            JSONArray imgPaths = new JSONArray();
            ArrayList<String> imgPathList = new ArrayList<String>();
            for (String imgUrl : selectedPaths)
            {
                imgPaths.put(imgUrl);
                imgPathList.add(imgUrl);
                // Filter results from album import are reused; captured images are decoded and
                // filtered with mode 1 instead.
                if (imageIdMap.containsKey(imgUrl)){
                    Object ocrResult = imageIdMap.get(imgUrl);
                    tags.put(imgUrl,ocrResult);
                }else{
                    Bitmap bitmap = FileUtils.decodeBitmap(FileUtils.toFilePath(imgUrl));
                    Integer filterResult = FileUtils.filterResult(1,bitmap);
                    tags.put(imgUrl,filterResult);
                }
            }

            // The shared map carries the names to the next screen under image_clip_list.
            MainActivity.getAppParams(CameraActivity.this).put("image_clip_list", imgPathList);

            data.put("img", imgPaths);
            data.put("text", new JSONObject());

            // Type 1 with an api_url passes the title and the URL along.
            if (format.getInt("type")==1){
                if(format.has("api_url")){
                    data.put("api_title", format.getString("title"));
                    data.put("api_url", format.getString("api_url"));
                }
            }

            if (format.has("is_sign")){
               // is_sign: the first image is copied to the directory named by the is_sign value
               // and the screen closes. At least one selected image is needed here.
               String realPath = selectedPaths.get(0);
               FileUtils.copyImage(FileUtils.toFilePath(realPath), FileUtils.getDirPath(format.getString("is_sign")));
               finish();
               return;
            }

            if (format.has("is_html")) {
                ArrayList<String> htmlImages = new ArrayList<String>();
                for (String imgUrl : selectedPaths)
                {
                    // is_html: each image resolves to its _edit file when that exists, so
                    // name_edit is taken over name; the list goes to the shared map as html_image.
                    String realUrl = FileUtils.toFilePath(imgUrl);
                    File editFile = new File(realUrl + "_edit");
                    if (editFile.exists())
                    {
                        realUrl += "_edit";
                    }
                    htmlImages.add(realUrl);
                }

                MainActivity.getAppParams(this).put("html_image", htmlImages);
                finish();
                return;
            }
            if (format.has("is_replace")) {
                // is_replace: the first image goes to ImageListActivity together with the replace
                // type. finish() only schedules closing, so the startActivity call below still
                // runs.
                String replaceType = format.getString("is_replace");
                String imgUrl = selectedPaths.get(0);
                finish();
                ArrayList<String> clipList = new ArrayList<String>();
                clipList.add(imgUrl);
                MainActivity.getAppParams(CameraActivity.this).put("image_clip_list", clipList);
                MainActivity.getAppParams(CameraActivity.this).put("from_camera", 1);
                Intent intent = new Intent(this, ImageListActivity.class);
                intent.putExtra("isNewDoc", false);
                intent.putExtra("is_replace", replaceType);
                startActivity(intent);
                AppLog.Logger.logObject("ImageListActivity111");
                return;
            }
            if (format.has("is_add")) {
                // is_add: the value is the path of an existing list file. New names are appended
                // to its img array, and the images are copied in when that list is not the default
                // directory. The filter field is rebuilt from selectFilter or from the default.
                String targetUid = format.getString("is_add");
                String listFileContent = FileUtils.readText(targetUid);
                JSONObject listInfo = new JSONObject(listFileContent);
                JSONArray newImgPaths = new JSONArray();
                ArrayList<String> newImgPathList = new ArrayList<String>();
                JSONArray imgPathsTa = listInfo.optJSONArray("img");
                // Old image count, used as the index to open at: a list of 5 plus 2 new images
                // opens at 5, the first new image.
                int currentListIndex = imgPathsTa.length();


                for (String imgUrl : selectedPaths)
                {
                    if (!targetUid.equals(defPath))
                    {
                        String sourcePath = FileUtils.getDirPath(imgUrl);
                        String targetPath = FileUtils.toFilePath(imgUrl);
                        FileUtils.copyFile(sourcePath, targetPath);
                        FileUtils.copyFile(FileUtils.getDirPath(imgUrl + "_edit"),
                                FileUtils.toFilePath(imgUrl +
                                        "_edit"));
                    }

                    imgPathsTa.put(imgUrl);
                    newImgPathList.add(imgUrl);
                }
                listInfo.put("img", imgPathsTa);

                if (format.has("selectFilter")){
                    int filterId = format.getInt("selectFilter");
                    listInfo.put("filter",FileUtils.buildFilterJson(filterId,listInfo));
                }else{
                    listInfo.put("filter",FileUtils.defaultFilterJson(listInfo));
                }
                FileUtils.writeText(targetUid, listInfo.toString());



                MainActivity.getAppParams(CameraActivity.this).put("open_list_current", currentListIndex);
                MainActivity.getAppParams(CameraActivity.this).put("image_clip_list", newImgPathList);
                // When coming from a single-image or list-add flow, the marker keys are removed
                // and the list viewer opens directly.
                if (MainActivity.getAppParams(CameraActivity.this).get("from_only_one") != null || MainActivity.getAppParams(CameraActivity.this).get("from_list_one_add") != null) {
                    if(MainActivity.getAppParams(CameraActivity.this).get("from_list_one_add") != null){
                        MainActivity.getAppParams(CameraActivity.this).remove("from_list_one_add");
                    }
                    if(MainActivity.getAppParams(CameraActivity.this).get("from_only_one") != null){
                        MainActivity.getAppParams(CameraActivity.this).remove("from_only_one");
                    }
                    MainActivity.getAppParams(CameraActivity.this).put("from_camera", 1);
                    Intent intent = new Intent(CameraActivity.this, ImageListActivity.class);
                    intent.putExtra("isNewDoc", false);
                    startActivity(intent);
                    AppLog.Logger.logObject("ImageListActivity222");
                }
                // getCallingActivity is null unless this screen was started for a result. When it
                // was started by ImageListOne or ImagePaperActivity and go_image_list is set, the
                // list viewer opens as well.
                ComponentName callingActivity =  getCallingActivity();
                if (null != callingActivity) {
                    String callingClassName = callingActivity.getClassName();
                    if (callingClassName.equals(ImageListOne.class.getName()) || callingClassName.equals(ImagePaperActivity.class.getName())) {
                        if (MainActivity.getAppParams(CameraActivity.this).get("go_image_list") != null) {
                            Intent intent = new Intent(CameraActivity.this, ImageListActivity.class);
                            intent.putExtra("isNewDoc", false);
                            startActivity(intent);
                            AppLog.Logger.logObject("ImageListActivity333");
                        }
                    }
                }

                // The caller also receives the added names under addImageList.
                Intent result = new Intent();
                result.putStringArrayListExtra("addImageList",newImgPathList);
                setResult(RESULT_OK,result);
                finish();
                return;
            }

            if (cameraType == 3)
            {
                // Mode 3 records three values: the width of the first page's first item, the first
                // page's item count and that page's area.
                int widthNum = this.currentType.optJSONArray("page").optJSONObject(0).optJSONArray("items").optJSONObject(0).getInt("width");
                int areaNum = this.currentType.optJSONArray("page").optJSONObject(0).optJSONArray("items").length();
                double area = this.currentType.optJSONArray("page").optJSONObject(0).optDouble("area");
                data.put("format_width", widthNum);
                data.put("format_length", areaNum);
                data.put("area", area);
            }
            if (format.has("pintu"))
            {
                data.put("format_width", 0);
                data.put("format_length", 0);
            }

            // Each image and its _edit copy are copied from the dir path to the file path before
            // the document is written.
            for (String s : selectedPaths)
            {
                FileUtils.copyFile(FileUtils.getDirPath(s), FileUtils.toFilePath(s));
                FileUtils.copyFile(FileUtils.getDirPath(s + "_edit"), FileUtils.toFilePath(s + "_edit"));
            }

            String fileName = EventBus.newFileName();
            String defaultPath = FileUtils.defaultDocPath(fileName);
            // doc_save_path in the shared map overrides the default folder; resolveTitle may then
            // replace the whole path with a name built from the card type's title.
            String path = MainActivity.getAppParams(CameraActivity.this).get("doc_save_path") != null
                    ? (String) MainActivity.getAppParams(CameraActivity.this).get("doc_save_path") + "/" + fileName
                    : defaultPath;

            data.put("filter", tags);
            path = resolveTitle(path);
            FileUtils.writeText(path, data.toString());
            AppLog.Logger.logObject("writeFileData1");

            // The next screen finds the document through open_list_path and starts at image 0.
            MainActivity.getAppParams(CameraActivity.this).put("open_list_path", path);
            AppLog.Logger.logObject("test1:"+path);
            MainActivity.getAppParams(CameraActivity.this).put("image_list_current", 0);
            MainActivity.getAppParams(CameraActivity.this).put("open_list_current", 0);

            // Routing by app_type. For 0 and 10, a single image goes to ImageClipBlackActivity and
            // several go to ImageToTextActivity. app_type 21 and 22 also set cameraType to 13 and
            // 12.
            if(this.format.has("app_type")){
                AppLog.Logger.logObject("app_type: "+ this.format.getInt("app_type"));
                if(this.format.getInt("app_type") == 0){
                    Intent intent = new Intent(CameraActivity.this, selectedPaths.size()==1? ImageClipBlackActivity.class:ImageToTextActivity.class);
                    startActivityForResult(intent, 111);
                }else if(this.format.getInt("app_type") == 1){
                    MainActivity.getAppParams(CameraActivity.this).put("goto_trans", 1);
                    Intent intent = new Intent(CameraActivity.this, ImageToTextActivity.class);
                    startActivityForResult(intent, 222);
                }else if(this.format.getInt("app_type") == 10){
                    Intent intent = new Intent(CameraActivity.this, selectedPaths.size()==1? ImageClipBlackActivity.class:ImageToTextActivity.class);
                    startActivityForResult(intent, 333);
                }else if(this.format.getInt("app_type") == 11){
                    MainActivity.getAppParams(CameraActivity.this).put("from_camera", 1);
                    Intent intent = new Intent(CameraActivity.this, ImageListActivity.class);
                    intent.putExtra("to_pdf", true);
                    startActivity(intent);
                }else if(this.format.getInt("app_type") == 12){
                    Intent intent = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                    startActivityForResult(intent, 444);
                }else if(this.format.getInt("app_type") == 13){
                    Intent intent = new Intent(CameraActivity.this, ImagePintuActivity.class);
                    startActivityForResult(intent, 555);
                }else if(this.format.getInt("app_type") == 14){
                     startActivity(new Intent(CameraActivity.this, ImageLongActivity2.class));
                }else if(this.format.getInt("app_type") == 15){
                    Intent intent = new Intent(CameraActivity.this, ImageAnnotActivity.class);
                    startActivityForResult(intent, 666);
                }else if(this.format.getInt("app_type") == 16){
                    Intent intent = new Intent(CameraActivity.this, ImageAnnotActivity.class);
                    startActivityForResult(intent, 777);
                }else if(this.format.getInt("app_type") == 17){
                    Intent intent = new Intent(CameraActivity.this, ImageListActivity.class);
                    startActivity(intent);
                    AppLog.Logger.logObject("ImageListActivity444");
                }else if(this.format.getInt("app_type") == 18){
                    MainActivity.getAppParams(CameraActivity.this).put("open_list_path", path);
                    MainActivity.getAppParams(CameraActivity.this).put("sign_image", FileUtils.toFilePath(selectedPaths.get(0)));
                    Intent intent = new Intent(CameraActivity.this, ImageListTwo.class);
                    startActivityForResult(intent, 888);
                }else if(this.format.getInt("app_type") == 19){
                    Intent intent = new Intent(CameraActivity.this, ImageWordOneActivity.class);
                    startActivityForResult(intent, 999);
                }else if(this.format.getInt("app_type") == 20){
                    MainActivity.getAppParams(CameraActivity.this).put("from_camera", 1);
                    Intent intent = new Intent(CameraActivity.this, ImagePaperActivity.class);
                    intent.putExtra("isNewDoc", true);
                    startActivityForResult(intent, requestCode_image_clip);
                }else if(this.format.getInt("app_type") == 21){
                    cameraType = 13;
                    Intent intent = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                    startActivityForResult(intent, requestCode_image_clip);
                }else if(this.format.getInt("app_type") == 22){
                    cameraType = 12;
                    Intent intent = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                    startActivityForResult(intent, requestCode_image_clip);
                }else if(this.format.getInt("app_type") == 23){
                    Intent intent = new Intent(CameraActivity.this, ImagePaperActivity.class);
                    intent.putExtra("isNewDoc", true);
                    startActivityForResult(intent, requestCode_image_clip);
                }else if(this.format.getInt("app_type") == 24){
                    Intent intent = new Intent(CameraActivity.this, PicCompressActivity.class);
                    intent.putExtra("isNewDoc", true);
                    startActivityForResult(intent, requestCode_image_clip);
                }else if(this.format.getInt("app_type") == 24){
                    MainActivity.getAppParams(CameraActivity.this).put("from_camera", 1);
                    Intent intent = new Intent(CameraActivity.this, ImageListActivity.class);
                    intent.putExtra("isNewDoc", true);
                    startActivity(intent);
                    AppLog.Logger.logObject("ImageListActivity555");
                }else if (this.format.getInt("app_type") == 270) {
                    Intent intent = new Intent(CameraActivity.this, ImageCountPreviewActivity.class);
                    startActivityForResult(intent, requestCode_image_clip);
                }else if (this.format.getInt("app_type") == 40) {
                    Intent intent = new Intent(CameraActivity.this, ImageTransPreviewActivity.class);
                    startActivityForResult(intent, requestCode_image_clip);
                }
            }else if (cameraType == 3) {
                Intent intent = new Intent(CameraActivity.this, ImagePintuActivity.class);
                intent.putExtra("fromCard", true);
                intent.putExtra("cardBagType", cardBagType);
                startActivity(intent);
                AppLog.Logger.logObject("ImageListActivity666");
            } else  if(cameraType == 1){
                Intent intent = new Intent(CameraActivity.this, selectedPaths.size()==1?ImageClipBlackActivity.class:ImageToTextActivity.class);
                startActivityForResult(intent, requestCode_image_clip);
            }else if(cameraType == 4){
                Intent intent = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                startActivityForResult(intent, requestCode_image_clip);
            }else if(cameraType == 8){
                MainActivity.getAppParams(CameraActivity.this).put("from_camera", 1);
                Intent intent = new Intent(CameraActivity.this, ImagePaperActivity.class);
                intent.putExtra("isNewDoc", true);
                startActivityForResult(intent, requestCode_image_clip);
            }else if(cameraType == 11){
                MainActivity.getAppParams(CameraActivity.this).put("from_camera", 1);
                Intent intent = new Intent(CameraActivity.this, ImageWordOneActivity.class);
                intent.putExtra("isNewDoc", true);
                startActivityForResult(intent, requestCode_image_clip);
            }else if(cameraType == 13){
                Intent intent = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                startActivityForResult(intent, requestCode_image_clip);
            }else if(cameraType == 12){
                Intent intent = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                startActivityForResult(intent, requestCode_image_clip);
            }else if(cameraType == 21){
                Intent intent = new Intent(CameraActivity.this, ImageTransPreviewActivity.class);
                startActivityForResult(intent, requestCode_image_clip);
            }else{
                MainActivity.getAppParams(CameraActivity.this).put("from_camera", 1);
                Intent intent = new Intent(CameraActivity.this, ImageListActivity.class);
                intent.putExtra("isNewDoc", true);
                startActivity(intent);
                AppLog.Logger.logObject("ImageListActivity777");
            }
            // The screen closes after each route above, including the ones started for a result.
            finish();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public final void showInitialPreview() {
        // Acts only with a card bag: shows entry 0's title and hides zq and eg. After 10 ms on
        // tipLayout's queue, it hides the strips and the preview and shows the first sample.
        if(cardBagType!=-1){
            try {
                showFixedTitle(typeObjects.get(0).getString("title"));
                findViewById(R.id.zq).setVisibility(View.INVISIBLE);
                findViewById(R.id.eg).setVisibility(View.INVISIBLE);
                tipLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showScroll(null);
                        previewImage.setVisibility(View.GONE);
                        sampleButton.setVisibility(View.GONE);
                        selectedIndex = 0;
                        showSampleImage(0);
                    }
                },10);
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
        }

    }

    public final void showScroll(final HorizontalScrollView scroll)
    {
        // Shows at most one strip. formScroll shows when it is asked for. pictureScroll shows when
        // asked for, images exist, and the device is neither a tablet nor in pad layout. null
        // hides both. For pictureScroll, a fling by its maximum scroll amount is posted so that
        // the thumbnails appended at the end come into view.
        if(scroll == pictureScroll){
            scroll.post(new Runnable() {
                @Override
                public void run() {
                    float maxScroll= scroll.getMaxScrollAmount();
                    scroll.fling((int) maxScroll);
                }
            });

        }

        if (scroll == null){
            System.out.println("showScroll:null");
        }
        else{
            System.out.println("showScroll:" + (scroll == formScroll ? "formScroll" : "pictureScroll"));
        }


        if (PackageInfoUtils.isTablet(mActivity)||PackageInfoUtils.isPadLayout(mActivity)){
            pictureScroll.setVisibility(View.GONE);
        }else{
            pictureScroll.setVisibility(scroll == pictureScroll && selectedPaths.size() > 0? View.VISIBLE : View.GONE);
        }
        formScroll.setVisibility(scroll == formScroll ? View.VISIBLE : View.GONE);
    }

    public final void showPreviewImage(String name){
        // Loads the named asset into previewImage and shows it with sampleButton. A missing asset
        // is printed and both views stay shown.
        previewImage.setVisibility(View.VISIBLE);
        sampleButton.setVisibility(View.VISIBLE);

        try {
            try (InputStream in = getAssets().open(name)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                previewImage.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public final void showSampleImage(int index)
    {
        // An index from 0 to pageItems.size() − 1 shows the asset named by that item's parent
        // field. -1 or the item count hides the sample. Decode errors are printed.
        if(index>=0&&index<pageItems.size()){
            sampleImage.setVisibility(View.VISIBLE);

            JSONObject info = pageItems.get(index);
            try
            {
                Bitmap bitmap = null;
                String key = info.getString("parent");
                try (InputStream in = getAssets().open(key)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                sampleImage.setImageBitmap(bitmap);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }else{
            sampleImage.setVisibility(View.GONE);
        }


    }


    public final String resolveTitle(String path){
        String docSavePath = path;
        // With a card bag, entry 0's title gives the path through FileUtils.buildDocTitle,
        // replacing the path passed in. Otherwise the path is returned unchanged.
        if (cardBagType != -1) {
            try {
                String title = typeObjects.get(0).getString("title");
                String saveName = FileUtils.buildDocTitle(CameraActivity.this, title);
                docSavePath = saveName;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return docSavePath;
    }

    public final int defaultTypeIndex() {
        // Tile index to select first. Outside the Chinese UI it is 0. In the Chinese UI it is 1
        // without a card bag, because onTypeSelected turns a click on tile 0 there into opening
        // the type picker, and 0 with a card bag.
        boolean isChinese = getString(com.me.maccount.R.string.language_cur).equals(getString(com.me.maccount.R.string.language_cn));
        if (!isChinese) {
            return 0;
        }
        return cardBagType == -1 ? 1 : 0;
    }

    public final void onImageAdded() {
        // Runs after each new image. Mode 3 moves the sample to the next page item: with 2 items
        // and no card bag, the second capture makes selectedIndex 2, which becomes -1, and the
        // sample hides. Other modes continue to openNextPage when in single select, in mode 4, or
        // once mode 8 has three images.
        refreshThumbnailBar();
        if (cameraType == 3) {
            selectedIndex = selectedPaths.size();
            if (selectedIndex >= pageItems.size() && cardBagType == -1) {
                selectedIndex = -1;
            }
            showSampleImage(selectedIndex);
            previewImage.setVisibility(View.GONE);
            sampleButton.setVisibility(View.GONE);
        } else if (!multiSelect || cameraType == 4 || hasSelectDone()) {
            openNextPage();
        }
    }

    public final void clearSelection() {
        // Empties the selection and the bar. In mode 3 with a type, it restores the preview,
        // resets the sample index unless a card bag holds it, and shows the form strip again.
        selectedPaths.clear();
        refreshThumbnailBar();
        if (cameraType == 3 && currentType != null) {
            try {
                showPreviewImage(currentType.getString("simple"));
                if (cardBagType == -1){
                    selectedIndex = -1;
                }
                showSampleImage(selectedIndex);
                showScroll(formScroll);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void refreshThumbnailBar() {
        // Syncs the bar with selectedPaths. While a load is running, it retries every 100 ms
        // through a Handler on the calling thread's looper. Otherwise it marks loading and finds
        // names that lack a thumbnail. It then removes thumbnails whose names left the list, going
        // backwards so indexes stay valid, and loads the missing ones on ThumbnailLoaderThread.
        if (thumbnailsLoading) {
            new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    refreshThumbnailBar();
                }
            }.sendEmptyMessageDelayed(0,100);
        }else{
            thumbnailsLoading = true;
            ArrayList<String> missing = new ArrayList<String>();
            for (String path : selectedPaths) {
                boolean exists = false;
                for (int i = 0; i < thumbnailLayout.getChildCount(); i++) {
                    View thumbnailItem = thumbnailLayout.getChildAt(i);
                    ImageView image = (ImageView) thumbnailItem.findViewById(R.id.ve);
                    if (path.equals((String)image.getTag())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    missing.add(path);
                }
            }

            for (int i = thumbnailLayout.getChildCount() - 1; i >= 0; i--) {
                View thumbnailItem = thumbnailLayout.getChildAt(i);
                ImageView image = (ImageView) thumbnailItem.findViewById(R.id.ve);
                String path = (String)image.getTag();
                boolean exists = false;
                for (String p : selectedPaths) {
                    if (p.equals(path)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    thumbnailLayout.removeView(thumbnailItem);
                }
            }

            // Square thumbnails one seventh of the screen width (1080 / 7 = 154 px), with 2 dp
            // margins on the top, left and bottom.
            int imageSize = PubDevice.width(this)/7;
            int imageMargin = PubDevice.dip2px(CameraActivity.this, 2f);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
            params.topMargin = imageMargin;
            params.leftMargin = imageMargin;
            params.bottomMargin = imageMargin;

            ThumbnailHandler handler = new ThumbnailHandler(CameraActivity.this,params);
            new ThumbnailLoaderThread(missing,handler).start();
        }
    }

    public final void loadTypeItems(JSONObject info) {
        // Selects a type without a tile: flattens its pages into pageItems, reports
        // click_zhengjian_type_ plus the title, and shows its preview.
        currentType = info;
        pageItems.clear();
        try {
            JSONArray pages = currentType.optJSONArray("page");
            for (int i = 0; i < pages.length(); i++) {
                JSONArray items = pages.optJSONObject(i).optJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    pageItems.add(items.optJSONObject(j));
                }
            }
            String key = currentType.getString("simple");
            String eventName = "click_zhengjian_type_" + currentType.getString("title");
            ApiRequests.reportEvent(mActivity, eventName, new NoopResponseCallback());
            showPreviewImage(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public final void onTypeSelected(View item) {

        // Tile click. In the Chinese UI without a card bag, tile 0 opens the type picker instead.
        // Otherwise the tile's JSON tag becomes currentType, handled as in loadTypeItems, and the
        // border drawable marks the clicked tile among the LinearLayout children.
        if (cardBagType == -1&&item!=null&&getString(com.me.maccount.R.string.language_cur).equals(getString(com.me.maccount.R.string.language_cn))){
            ViewGroup parent = (ViewGroup) item.getParent();
            if (parent != null && parent.indexOfChild(item)==0){

                Intent selectType = new Intent(CameraActivity.this, ZjzTypes2Activity.class);
                startActivityForResult(selectType, 1024);
                return;
            }
        }

        try {
            currentType = (JSONObject) item.getTag();
            pageItems.clear();
            JSONArray pages = currentType.optJSONArray("page");
            for (int i = 0; i < pages.length(); i++) {
                JSONObject page = pages.optJSONObject(i);
                JSONArray items = page.optJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject pageItem = items.optJSONObject(j);
                    pageItems.add(pageItem);
                }
            }
            String key = currentType.getString("simple");
            String title = currentType.getString("title");
            String eventName =  "click_zhengjian_type_"+title;
            ApiRequests.reportEvent(mActivity,eventName,new NoopResponseCallback());
            showPreviewImage(key);
        } catch (Exception e) {
            e.printStackTrace();
        }


        for (int i = 0; i < typeLayout.getChildCount(); i++) {
            View child = typeLayout.getChildAt(i);
            // The class must match exactly, so only LinearLayout children, such as the tiles
            // createTabView builds, get a border change.
            if (child.getClass() == LinearLayout.class) {
                ImageView image = (ImageView) child.findViewById(com.yalantis.ucrop.R.id.imageview);
                image.setBackgroundResource(item == child ? com.me.maccount.R.drawable.shap_form_border : com.me.maccount.R.drawable.shap_form_none);
            }
        }
    }

    public final void onCameraTypeChanged(int type, int delay) {
        String eventName;
        // Switches mode. The usage event and the hiding of tips come first and happen even when
        // type equals the current mode. Mode 5 opens ZjzTypesActivity and returns without
        // switching. Otherwise the method records the mode and scrolls the tab list, at once or
        // after delay ms via CameraPageRunnable. It then clears the selection and sets the tips,
        // strips, multiSelect and select_filter for the mode.
        if (type == 8) {
            eventName = "CAMERA_sjhy";
        } else if (type == 13) {
            eventName = "CAMERA_work_check";
        } else if (type == 31) {
            eventName = "CAMERA_photo_count";
        } else if (type == 10) {
            eventName = "CAMERA_mingpian";
        } else if (type == 11) {
            eventName = "CAMERA_word";
        } else if (type == 1) {
            eventName = "CAMERA_txt";
        } else if (type == 3) {
            eventName = "CAMERA_zhengjian";
        } else if (type == 4) {
            eventName = "CAMERA_excel";
        } else if (type == 5) {
            eventName = "CAMERA_zjz";
        } else if (type == 6) {
            eventName = "CAMERA_batch";
        } else {
            eventName = "CAMERA_scan";
        }
        PaySEventUtils.onEvent(eventName);

        sjTipLayout.setVisibility(View.GONE);
        sjWordTipLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.rq)).setTag("");
        // On tablets, mode 3 shows the type list and loads typeObjects entry 0.
        if (type == 3 && PackageInfoUtils.isTablet(mActivity)) {
            typeRecycler.setVisibility(View.VISIBLE);
            loadTypeItems(typeObjects.get(0));
        } else {
            typeRecycler.setVisibility(View.GONE);
        }
        if (PackageInfoUtils.isTablet(mActivity)) {
            bottomModeLayout.setVisibility(View.GONE);
        } else {
            bottomModeLayout.setVisibility(View.VISIBLE);
        }
        if (type == 13 || type == 12) {
            multiSelect = false;
            bottomModeLayout.setVisibility(View.GONE);
        }
        if (type == 5) {
            startActivityForResult(new Intent(this, ZjzTypesActivity.class), requestCode_image_clip);
            return;
        }
        if (type == cameraType) {
            return;
        }
        cameraType = type;

        // position of the type in the bottom tab list
        int tabIndex;
        // Inverse of cameraTypeAt: mode 1 goes to tab 4, mode 3 to tab 1, and unlisted modes such
        // as 2 go to tab 2.
        switch (type) {
            case 8:
                tabIndex = 8;
                break;
            case 13:
                tabIndex = 9;
                break;
            case 21:
                tabIndex = 10;
                break;
            case 31:
                tabIndex = 11;
                break;
            case 10:
                tabIndex = 7;
                break;
            case 11:
                tabIndex = 0;
                break;
            case 1:
                tabIndex = 4;
                break;
            case 3:
                tabIndex = 1;
                break;
            case 4:
                tabIndex = 5;
                break;
            case 5:
                tabIndex = 6;
                break;
            case 6:
                tabIndex = 3;
                break;
            default:
                tabIndex = 2;
                break;
        }
        if (delay > 0) {
            bottomTabRecycler.postDelayed(new CameraPageRunnable(this, tabIndex), delay);
        } else {
            scrollToTab(tabIndex);
        }
        clearSelection();
        if (cameraType == 8) {
            // Tips keep showing until the close listeners save their flag. Mode 8 also turns on
            // multiple selection and marks the right tab.
            if (!getSharedPreferences("user_settings", MODE_PRIVATE).getBoolean("sj_tx", false)) {
                sjTipLayout.setVisibility(View.VISIBLE);
            }
            tabRightText.setBackgroundResource(R.drawable.cg);
            tabLeftText.setBackgroundResource(0);
            multiSelect = true;
        }
        if (cameraType == 11 && !getSharedPreferences("user_settings", MODE_PRIVATE).getBoolean("sj_tx_word", false)) {
            sjWordTipLayout.setVisibility(View.VISIBLE);
        }
        if (cameraType == 21) {
            tipLayout.setVisibility(View.VISIBLE);
        }
        if (cameraType == 2) {
            showScroll(pictureScroll);
        } else if (cameraType == 3) {
            // The first entry into mode 3 with tiles present selects the default tile and starts
            // the card-guide preview.
            if (firstLoad && typeLayout.getChildCount() > 0) {
                onTypeSelected(typeLayout.getChildAt(defaultTypeIndex()));
                firstLoad = false;
                showInitialPreview();
            }
            showScroll(formScroll);
        }
        if (cameraType == 3 && currentType != null) {
            try {
                showPreviewImage(currentType.getString("simple"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            previewImage.setVisibility(View.GONE);
            sampleButton.setVisibility(View.GONE);
        }
        if (cameraType == 6) {
            multiSelect = true;
            updateTabHighlight();
        }
        if (cameraType == 2) {
            multiSelect = false;
            updateTabHighlight();
        }
        // app_type 13 forces multiple selection whatever the mode.
        if (format.has("app_type")) {
            try {
                if (format.getInt("app_type") == 13) {
                    multiSelect = true;
                    updateTabHighlight();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showSampleImage(-1);
        if (PackageInfoUtils.isTablet(mActivity)) {
            bottomModeLayout.setVisibility(View.GONE);
        } else {
            // The mode tabs are hidden on tablets and in modes 3 and 4.
            bottomModeLayout.setVisibility(cameraType != 3 && cameraType != 4 ? View.VISIBLE : View.GONE);
        }
        // Import filter per mode: 2, 6 and 10 use 1, and 3 uses 5. Other modes leave the shared
        // select_filter as it was and do not store current_camera_type.
        int selectFilter;
        if (cameraType == 2) {
            selectFilter = 1;
        } else if (cameraType == 3) {
            selectFilter = 5;
        } else if (cameraType == 6 || cameraType == 10) {
            selectFilter = 1;
        } else {
            selectFilter = -1;
        }
        if (selectFilter > 0) {
            MainActivity.getAppParams(this).put("select_filter", selectFilter);
            MainActivity.getAppParams(this).put("useto_all", Boolean.TRUE);
            SettingsStore.saveIntAndTrackAd(this, cameraType, "current_camera_type");
        }
    }

    public final void updateTabHighlight() {
        // Marks the first tab in single mode and the second tab in multiple mode.
        tabFirstText.setBackground(this.multiSelect ? null : getResources().getDrawable(R.drawable.a6));
        tabSecondText.setBackground(this.multiSelect ? getResources().getDrawable(R.drawable.a6) : null);
    }

    public final boolean hasSelectDone() {
        // Mode 8 is done at three images: with 2 there is 1 left and it returns false, with 3 it
        // returns true. Other modes never finish on count.
        if(cameraType == 8){
            int remainCount = 3 - selectedPaths.size();
            Utils.logConcat("hasSelectDone: ",remainCount);
            return remainCount<=0;
        }
        return false;
    }

    public final void loadLanguages()
    {
        // Loads the stored language choices, which are empty when unset, and the cached list. If
        // the file does not parse, langList keeps its earlier value and the labels are not set.
        langFrom = SpUtils.getInstance(CameraActivity.this).getString("_key_trans_lang_from", "");
        langTo = SpUtils.getInstance(CameraActivity.this).getString("_key_trans_lang_to", "");

        String langListText = FileUtils.readText(PubDevice.getPath("text_cache/langlist"));

        try
        {
            langList = new JSONArray(langListText);
            showLanguageNames();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /** Shows the names of langFrom and langTo from langList on the two language buttons. */
    private void showLanguageNames() throws JSONException {
        for(int i=0;i<langList.length();i++){
            JSONObject info = langList.getJSONObject(i);
            // Both values are tested against each entry, so one pass labels both buttons. A value
            // with no matching entry leaves its label as it was.
            if(info.getString("value").equals(langFrom)){
                ((TextView)findViewById(R.id.aa9)).setText(info.getString(getString(com.me.maccount.R.string.lang_key)));
            }
            if(info.getString("value").equals(langTo)){
                ((TextView)findViewById(R.id.aap)).setText(info.getString(getString(com.me.maccount.R.string.lang_key)));
            }

        }
    }

    public final void scrollToTab(int index){
        // Vibrates for 50 ms, then finds the list position whose id equals index; with no match,
        // index itself is used. On pads, tab 4 (mode 1) is at position 2; on phones, positions
        // equal indexes. currentIndex takes the tab index, not the position.
        Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(50);

        int scrollPos = index;
        for(int i = 0;i<cameraTypeIds.size();i++){
            if (cameraTypeIds.get(i) == index){
                scrollPos = i;
                break;
            }
        }
        Utils.logConcat("scrollPos: ",scrollPos);
        bottomTabAdapter.selectedPosition = scrollPos;
        bottomTabAdapter.notifyDataSetChanged();
        bottomTabRecycler.smoothScrollToPosition(scrollPos);
        currentIndex = index;
    }

    public final void rotateControls(int newDegrees) {
        // Sets the final rotation on ten controls, then animates six of them from (old − new)
        // degrees back to 0, so they appear to turn from the old angle; going from 0 to 90 starts
        // at −90. An open dialog is shown again in the new orientation. rotationDegrees is updated
        // last, after the animation has read its old value.
        if (newDegrees == rotationDegrees)
            return;

        float newRotation = newDegrees;
        findViewById(R.id.fw).setRotation(newRotation);
        findViewById(R.id.ij).setRotation(newRotation);
        findViewById(R.id.i3).setRotation(newRotation);
        findViewById(R.id.eg).setRotation(newRotation);
        findViewById(R.id.gg).setRotation(newRotation);
        findViewById(R.id.is).setRotation(newRotation);
        findViewById(R.id.eq).setRotation(newRotation);
        findViewById(R.id.h7).setRotation(newRotation);
        findViewById(R.id.h1).setRotation(newRotation);
        findViewById(R.id.rm).setRotation(newRotation);

        RotateAnimation rotate = new RotateAnimation(rotationDegrees - newDegrees, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);

        findViewById(R.id.gg).startAnimation(rotate);
        findViewById(R.id.is).startAnimation(rotate);
        findViewById(R.id.eq).startAnimation(rotate);
        findViewById(R.id.h7).startAnimation(rotate);
        findViewById(R.id.h1).startAnimation(rotate);
        findViewById(R.id.rm).startAnimation(rotate);

        DialogHD currentDialog = dialog;
        if(currentDialog!=null){
            currentDialog.orientation = newDegrees;
            if (currentDialog.itemViews != null) {
                currentDialog.show();
            }
        }

        rotationDegrees = newDegrees;
    }

    public final void startAutoCapture() {
        // Restarts auto capture. Old timers are cancelled first. A daemon Timer then runs
        // AutoCaptureTask with a CameraPermissionHandler every second, starting after one second.
        // The point view's PointMoveTask runs every 40 ms with animating set.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
        CameraPermissionHandler autoCaptureHandler = new CameraPermissionHandler(CameraActivity.this);
        timerTask = new AutoCaptureTask(autoCaptureHandler);
        timer = new Timer(true);
        timer.schedule(timerTask, 1000, 1000);

        ScannerImagePointView view = pointView;
        if (view.animTimer != null) {
            view.animTimer.cancel();
            view.animTimer = null;
        }
        if (view.animTask != null) {
            view.animTask.cancel();
            view.animTask = null;
        }
        view.animating = true;
        view.animTask = new PointMoveTask(view);
        view.animTimer = new Timer(true);
        view.animTimer.schedule(view.animTask, 40, 40);
    }

    public final void stopAutoCapture() {
        // Cancels both timer pairs and clears the point view's animating flag; timers that are
        // already null are skipped.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
        ScannerImagePointView view = pointView;
        if (view.animTimer != null) {
            view.animTimer.cancel();
            view.animTimer = null;
        }
        if (view.animTask != null) {
            view.animTask.cancel();
            view.animTask = null;
        }
        view.animating = false;
    }

    public final LinearLayout createTabView(String title,String path) {
        // Builds a type tile: a vertical 70 dp column with a square image at 80% of that width,
        // loaded from the asset at path, above an 11 sp white title. The image gets the imageview
        // id that onTypeSelected looks up. At density 3 the tile is 210 px wide, with a 168 px
        // image and 12 px margins. A missing asset leaves the image empty.
        LinearLayout anyLinear = new LinearLayout(this);

        {
            int width = PubDevice.dip2px(CameraActivity.this, 70f);
            int imgW = (int) (width * 0.8f);
            int margin = PubDevice.dip2px(CameraActivity.this, 4f);
            LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            backParams.topMargin = margin;
            backParams.bottomMargin = margin;
            LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(imgW, imgW);


            anyLinear.setLayoutParams(backParams);
            anyLinear.setOrientation(LinearLayout.VERTICAL);
            anyLinear.setBackgroundResource(com.me.maccount.R.drawable.shap_form_none);
            anyLinear.setGravity(Gravity.CENTER);

            //        image
            ImageView anyImage = new ImageView(this);
            anyImage.setId(com.yalantis.ucrop.R.id.imageview);
            anyImage.setLayoutParams(fillParams);

            try {
                Bitmap bitmap = BitmapFactory.decodeStream(getAssets().open(path));
                anyImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            anyLinear.addView(anyImage);

//        text
            TextView anyText = new TextView(this);
            anyText.setLayoutParams(backParams);
            anyText.setTextSize(11f);
            anyText.setTextColor(Color.WHITE);
            anyText.setText(title);
            anyText.setGravity(Gravity.CENTER);
            anyLinear.addView(anyText);
        }
        return anyLinear;
    }

    public final void setupResult(final Activity activity, final ArrayList<Photo> photos, final int selectFilter, boolean isCrop) {
        // Imports picked photos on a ClipTask, behind a LoadingDialog. select_filter and is_crop
        // go to the shared map first, and more than one photo switches to multiple selection.
        AppLog.Logger.logObject("setupResult selectFilter: " + selectFilter);
        MainActivity.getAppParams(activity).put("select_filter", selectFilter);
        MainActivity.getAppParams(activity).put("is_crop", isCrop);
        if (photos != null && photos.size() > 1) {
            this.multiSelect = true;
            updateTabHighlight();
        }
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(activity);
        new ClipTask(activity, photos, loadingDialog) {
            @Override
            public final Void doInBackground(Void... voids) {
                // The batch path applies when format has no is_sign, fixedFormat is false,
                // app_type is absent or not 270, and mode 8 is not yet done. In any other case the
                // per-image path below runs.
                boolean isCountType = true;
                final int[] counter = {0};
                if (!format.has("is_sign") && !fixedFormat) {
                    if (format.has("app_type")) {
                        try {
                            if (format.getInt("app_type") != 270) {
                                isCountType = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isCountType = false;
                        }
                    } else {
                        isCountType = false;
                    }
                    if (!isCountType && !hasSelectDone()) {
                        if (photos.size() > 0) {
                            JSONArray imgArray = new JSONArray();
                            JSONObject listInfo = new JSONObject();
                            JSONObject filters = new JSONObject();
                            ArrayList<String> imageNames = new ArrayList<>();
                            ArrayList<String> filePaths = new ArrayList<>();
                            // Each photo is copied under a new image name, filtered with
                            // selectFilter (the result is also cached in imageIdMap) and given a
                            // saved thumbnail, with progress posted to the UI thread.
                            // SaveResultRunnable then receives the names, filters and file paths.
                            for (Photo photo : photos) {
                                String imageName = FileUtils.newImageName();
                                String filePath = FileUtils.toFilePath(imageName);
                                FileUtils.copyImage(photo.path, filePath);
                                filePaths.add(filePath);
                                imageNames.add(imageName);
                                imgArray.put(imageName);
                                Bitmap bitmap = FileUtils.decodeBitmap(filePath);
                                try {
                                    Integer filter = FileUtils.filterResult(selectFilter, bitmap);
                                    filters.put(imageName, filter);
                                    imageIdMap.put(imageName, filter);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                FileUtils.saveBitmap(FileUtils.toThumbPath(filePath), bitmap);
                                runOnUiThread(new ImportProgressRunnable(this, counter));
                            }
                            loadingDialog.dismiss();
                            MainActivity.getAppParams(activity).put("image_clip_list", imageNames);
                            MainActivity.getAppParams(activity).put("image_clip_listner", clipListener);
                            runOnUiThread(new SaveResultRunnable(this, listInfo, imgArray, filters, filePaths));
                        }
                        // Returns here even with no photos; onPostExecute closes the dialog in
                        // that case.
                        return null;
                    }
                }
                // Per-image path: copy, decode, scale, save a thumbnail, then hand the bitmap to
                // ClipProgressRunnable on the UI thread. The first image that fails to decode
                // shows load_error and stops the loop without dismissing the dialog; onPostExecute
                // dismisses it.
                Iterator<Photo> iterator = photos.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        loadingDialog.dismiss();
                        break;
                    }
                    Photo photo = iterator.next();
                    String imageName = FileUtils.newImageName();
                    String filePath = FileUtils.toFilePath(imageName);
                    FileUtils.copyImage(photo.path, filePath);
                    Bitmap bitmap = FileUtils.decodeBitmap(filePath);
                    if (bitmap == null) {
                        ToastUtils.showTextRes(com.yalantis.ucrop.R.string.load_error, mActivity);
                        break;
                    }
                    // Caps the width at minPreviewSize and keeps the aspect ratio. With 1080 and a
                    // 4000×3000 image, the height is 1080 / 4000 × 3000 = 810, giving 1080×810;
                    // narrower images keep their size.
                    int scaledHeight = (int) ((float) minPreviewSize / bitmap.getWidth() * bitmap.getHeight());
                    if (bitmap.getWidth() > minPreviewSize) {
                        bitmap = FileUtils.scaleBitmap(bitmap, minPreviewSize, scaledHeight);
                    }
                    FileUtils.saveBitmap(FileUtils.toThumbPath(filePath), bitmap);
                    activity.runOnUiThread(new ClipProgressRunnable(this, counter, bitmap, imageName));
                }
                return null;
            }

            @Override
            public final void onPostExecute(Void result) {
                super.onPostExecute(result);
                // This second dismiss covers the paths that return without dismissing.
                loadingDialog.dismiss();
            }
        }.execute();
    }

    public final void showFixedTitle(String title){
        // Replaces the bottom tab list with a fixed title.
        findViewById(R.id.a70).setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }


    /**
     * Closes the test-paper tip (sjTipLayout, shown for type 8). The "sj_tx" flag, which keeps the
     * tip from showing again, is saved only when the option box is ticked.
     */
    public static final class SjTipCloseListener implements View.OnClickListener {
        public final CameraActivity activity;

        public SjTipCloseListener(CameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            CameraActivity activity = this.activity;
            if (activity.optionCheckBox.isChecked()) {
                SettingsStore.saveFlag(activity, "sj_tx");
            }
            activity.sjTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the to-Word tip (sjWordTipLayout, shown for type 11). The "sj_tx_word" flag is saved
     * only when the second box is ticked.
     */
    public static final class SjWordTipCloseListener implements View.OnClickListener {
        public final CameraActivity activity;

        public SjWordTipCloseListener(CameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            CameraActivity activity = this.activity;
            if (activity.secondCheckBox.isChecked()) {
                SettingsStore.saveFlag(activity, "sj_tx_word");
            }
            activity.sjWordTipLayout.setVisibility(View.GONE);
        }
    }

    public static final class PopupDismissListener implements View.OnClickListener {
        public final CameraAllFuncPopup popup;

        public PopupDismissListener(CameraAllFuncPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onClick(View v) {
            // Closes the all-functions popup when its fc button is pressed.
            this.popup.dismiss();
        }
    }

    /**
     * Auto-capture tick: when no detection is running, the preview exists and the camera may be
     * used, one detection pass is started; its corners reach PointsUpdateHandler, which clears
     * pendingFlag again.
     */
    public static final class CameraPermissionHandler extends Handler {
        public final CameraActivity activity;

        public CameraPermissionHandler(CameraActivity camera) {
            activity = camera;
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            // All three checks must pass: no pass pending, a surface present and the camera
            // permission granted. Otherwise the tick does nothing.
            if (!this.activity.pendingFlag && this.activity.textureView.getSurfaceTexture() != null && ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                this.activity.pendingFlag = true;
                CameraOpenThread openThread = new CameraOpenThread(this.activity, new PointsUpdateHandler(this.activity));
                openThread.start();
            }
        }
    }

    /**
     * Adds thumbnails to the bar as ThumbnailLoaderThread reports them. Messages with what 0 carry
     * a map of name and bitmap; the final what 1 updates the counters and visibility. Messages are
     * handled on the looper of the thread that created the handler, which is the main thread when
     * refreshThumbnailBar runs there.
     */
    public static final class ThumbnailHandler extends Handler {
        public final CameraActivity activity;
        public final LinearLayout.LayoutParams layoutParams;

        public ThumbnailHandler(CameraActivity camera, LinearLayout.LayoutParams layoutParams) {
            this.activity = camera;
            this.layoutParams = layoutParams;
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            View itemView;
            HorizontalScrollView view = null;
            // The final message refreshes the counter and the button visibility from selectedPaths,
            // then clears thumbnailsLoading.
            if (msg.what == 1) {
                if (this.activity.cameraType == 3) {
                    view = this.activity.formScroll;
                }
                // With images present the picture strip shows. With none, mode 3 shows the form
                // strip and other modes hide both.
                this.activity.showScroll(this.activity.selectedPaths.size() != 0 ? this.activity.pictureScroll : view);
                ((TextView) this.activity.findViewById(R.id.a_y)).setText("" + this.activity.selectedPaths.size());
                this.activity.findViewById(R.id.i3).setVisibility(this.activity.selectedPaths.size() > 0 ? View.VISIBLE : View.GONE);
                this.activity.findViewById(R.id.z7).setVisibility(this.activity.selectedPaths.size() > 0 ? View.GONE : View.VISIBLE);
                this.activity.findViewById(R.id.a6m).setVisibility(this.activity.selectedPaths.size() > 0 ? View.VISIBLE : View.GONE);
                this.activity.findViewById(R.id.z2).setVisibility(this.activity.selectedPaths.size() > 0 ? View.GONE : View.VISIBLE);
                // This view is toggled only outside simple mode and only while cardBagType is -1.
                if (!PackageInfoUtils.isSimpleMode(this.activity.mActivity) && this.activity.cardBagType == -1) {
                    this.activity.findViewById(R.id.zq).setVisibility(this.activity.selectedPaths.size() > 0 ? View.GONE : View.VISIBLE);
                }
                if (PackageInfoUtils.isSimpleMode(this.activity.mActivity)) {
                    this.activity.hintView.setVisibility(View.GONE);
                } else {
                    itemView = this.activity.hintView;
                    int visibility = View.GONE;
                    // The hint shows only when there are no images and the mode is not 3.
                    if (this.activity.selectedPaths.size() == 0 && this.activity.cameraType != 3 && this.activity.cameraType != 3) {
                        visibility = View.VISIBLE;
                    }
                    itemView.setVisibility(visibility);
                }
                // In mode 3 with a card guide, the page index follows the captured count. It becomes
                // -1 only when nothing is captured and cardBagType is -1.
                if (this.activity.cameraType == 3) {
                    if (!(this.activity.currentType == null)) {
                        this.activity.selectedIndex = this.activity.selectedPaths.size();
                        if (this.activity.selectedPaths.size() == 0 && this.activity.cardBagType == -1) {
                            this.activity.selectedIndex = -1;
                        }
                        this.activity.showSampleImage(this.activity.selectedIndex);
                    }
                }
                this.activity.thumbnailsLoading = false;
                return;
            }
            Map thumbnail = (Map) msg.obj;
            String name = (String) thumbnail.get("name");
            Bitmap bitmap = (Bitmap) thumbnail.get("bitmap");
            // Simple mode keeps only the latest thumbnail, in the rq view, instead of adding
            // items.
            if (PackageInfoUtils.isSimpleMode(this.activity.mActivity)) {
                ImageView previewView = (ImageView) this.activity.findViewById(R.id.rq);
                previewView.setTag(name);
                previewView.setImageBitmap(bitmap);
                return;
            }
            // Each item comes from layout h7 and is tagged with the name on the item itself (for
            // findViewByTag), on its ve image and on its vj button. Clicks on ve and vj reach the
            // onClick branches for those ids. sideIcon shows the newest thumbnail.
            itemView = View.inflate(this.activity, R.layout.h7, null);
            itemView.setTag(name);
            itemView.setLayoutParams(this.layoutParams);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.ve);
            imageView.setTag(name);
            imageView.setImageBitmap(bitmap);
            imageView.setOnClickListener(this.activity);
            itemView.findViewById(R.id.vj).setTag(name);
            itemView.findViewById(R.id.vj).setOnClickListener(this.activity);
            this.activity.thumbnailLayout.addView(itemView);
            this.activity.sideIcon.setImageBitmap(bitmap);
        }

    }

    /**
     * Loads a thumbnail at size 100 for each name in order, sending one message per name and then
     * what 1. new Message() has what 0, so the per-name messages never match the final check.
     */
    public static final class ThumbnailLoaderThread extends Thread {
        public final List paths;
        public final Handler handler;

        public ThumbnailLoaderThread(ArrayList imageNames, ThumbnailHandler thumbnailHandler) {
            paths = imageNames;
            handler = thumbnailHandler;
        }

        @Override
        public final void run() {
            Iterator it = paths.iterator();
            while (it.hasNext()) {
                String name = (String) it.next();
                String path = FileUtils.getImagePath(name);
                String editPath = AdEventDispatcher.passwordKey(path, "_edit");
                // prefer the edited image, then the cropped one
                if (Utils.fileExists(editPath)) {
                    path = editPath;
                } else if (new File(AdEventDispatcher.passwordKey(path, "_crop")).exists()) {
                    path = AdEventDispatcher.passwordKey(path, "_crop");
                }
                Bitmap bitmap = FileUtils.loadThumbnail(100, path);
                Map thumbnail = new HashMap();
                thumbnail.put("bitmap", bitmap);
                thumbnail.put("name", name);
                Message message = new Message();
                message.obj = thumbnail;
                handler.sendMessage(message);
            }
            handler.sendEmptyMessage(1);
        }
    }

    /** Told how many of the picked images have been imported. */
    public interface ProgressListener {
        void onProgress(int completed, int total);
    }

    /**
     * Imports picked album images in the background (see setupResult). Progress goes to the
     * loading dialog; ClipProgressRunnable and SaveResultRunnable finish each image and the batch.
     */
    public abstract class ClipTask extends AsyncTask<Void, Void, Void> {
        /**
         * Inner class that holds the activity. It snapshots cameraType and multiSelect at
         * creation, so later mode changes do not alter these fields.
         */
        public final CameraActivity cameraActivity;
        public final Activity hostActivity;
        public final ArrayList<Photo> paths;
        public final LoadingDialog loadingDialog;
        public final int taskType;
        public final boolean isMultiple;
        public ProgressListener progressListener;

        public ClipTask(Activity hostActivity, ArrayList<Photo> paths, final LoadingDialog loadingDialog) {
            this.cameraActivity = CameraActivity.this;
            this.hostActivity = hostActivity;
            this.paths = paths;
            this.loadingDialog = loadingDialog;
            this.taskType = cameraType;
            this.isMultiple = multiSelect;
            // Progress reported here updates the completed and total counts on the loading dialog.
            this.progressListener = new ProgressListener() {
                @Override
                public void onProgress(int completed, int total) {
                    loadingDialog.updateProgress(completed, total);
                }
            };
        }
    }
}
