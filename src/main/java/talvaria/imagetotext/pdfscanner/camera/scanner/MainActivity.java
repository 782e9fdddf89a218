/*
 * Hosts the home screen. It builds a five-tab bottom bar whose tabs run as child activities
 * embedded in contentLayout, and routes shared or opened files, shortcuts and permission results
 * to the screens that act on them. onCreate sets up theme, login, layout and skin-specific
 * buttons, then feeds the launch intent through onNewIntent, the same path later intents take;
 * shared images go to SaveImagesThread and other files to ImportFilesThread. State is shared
 * through the application-wide map from getAppParams and the static PubBaseMainActivity.activity,
 * set in onCreate and onResume and cleared in onDestroy. Permission requests carry codes whose
 * grants onPermissionsGranted replays on whichever list or tool screen instance is live.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.AlbumObserver;
import app.document.ApiRequests;
import app.document.ApiUrls;
import app.document.CloudSync;
import app.document.EventBus;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.PackageInfoUtils;
import app.document.PermissionConstants;
import app.document.SettingsStore;
import app.document.SpUtils;
import app.document.ToastUtils;
import app.document.ViewUtils;
import app.log.Logger;
import app.config.CrashReportHelper;
import app.channel2.AppConfig;
import app.constants.AppConstants;
import app.event.EventMessage;
import messages.RecycleEvent;
import app.event.RefreshEvent;
import cloud.dalvetec.DocSyncManager;
import prefs.AppSettings;
import statusbar.NavigationBarUtil;
import statusbar.StatusBarUtil;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV3Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicCompressActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.AppBackPopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.RatingDialogHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

import com.auto.crop.SmartCropper;
import com.document.cam.scanner.WxBean;
import com.document.cam.scanner.WxEvent;
import com.document.cam.scanner.imagetotext.R;
import com.google.android.material.snackbar.Snackbar;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.UUIDUtil;
import com.me.maccount.VipActivityV2Pdf;
import com.obmeren.channel.activity.LibBaseMainActivity;
import com.obmeren.channel.ad.LibAppOpenManager;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends LibBaseMainActivity implements EasyPermissions.PermissionCallbacks {
    public Intent currentIntent;
    /**
     * Shortcut type read from the current intent's "shortType" extra; 0 means the intent did not
     * come from a shortcut.
     */
    public int shortType;
    /**
     * The "type" of the document that shared images are being appended to (read by ImageSaveThread
     * from the stored list); 8 sends more than 10 appended images to the paper screen.
     */
    public int pendingFlag;
    /**
     * When non-null, a back press only calls its OooO00o and does nothing else.
     */
    public com.binioter.guideview.OooO0o_2 guideView;
    public AlbumObserver mediaObserver;
    public RelativeLayout screenShotLayout;
    public View loadingView;
    /**
     * When true, onDestroy clears PubBaseMainActivity.activity. When false, that one destroy
     * leaves the reference in place and sets the flag back to true.
     */
    public static boolean keepActivityRef = true;
    /**
     * Always created, but registered only outside the scanner package; onDestroy checks the same
     * condition before unregistering.
     */
    public WifiReceiver wifiReceiver;
    public ShortcutManager shortcutManager;

    public MainActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                System.out.println("show Toast:" + (String) msg.obj);
                String err = (String) msg.obj;
                Toast.makeText(MainActivity.this, err, 2000).show();
            }
        };
    }

    /**
     * Starts the tab class as an embedded child activity with no data extra.
     */
    public static void openTab(MainActivity activity, Class cls) {
        activity.startActivity(cls, null);
    }

    /**
     * Returns the params map held on ScannerApplication, creating it on first use, so every caller
     * shares one map. The context must be an Activity whose application is ScannerApplication, or
     * the casts throw ClassCastException.
     */
    public static Map<String, Object> getAppParams(Context context) {
        ScannerApplication application = (ScannerApplication) ((Activity) context).getApplication();
        if (application.mParams == null) {
            application.mParams = new HashMap<>();
        }
        return application.mParams;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void showSyn() {
        findViewById(R.id.a9n).setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideSyn() {
        findViewById(R.id.a9n).setVisibility(View.GONE);
    }

    /**
     * Runs on the posting thread and only starts work. WxFileDownloadThread receives the event's
     * file list, the shown dialog and an empty paths list.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onWx(WxEvent event) {
        Logger.logObject(event.wxBean);
        LibAppOpenManager.skipNextStart = true;
        List<WxBean.WxFile> files = event.wxBean.files;
        ArrayList<String> paths = new ArrayList<>();
        LoadingDialog dlg = new LoadingDialog();
        dlg.showProgress(MainActivity.this);
        WxFileDownloadThread thread = new WxFileDownloadThread(MainActivity.this, files, dlg, paths, event);
        thread.start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logObject("main oncreate---------");
        EventBus.setThemeColor(this, AppSettings.getSettingInstance(this).getThemeColor());
        AppConstants.init(this);
        Tiny.getInstance().init(PubBaseApplication.instance);
        // An ad code of 1 switches forceLogin, vipShowAgree and hideAd off for this run.
        int fromAdCode = SpUtils.getInstance(MainActivity.this).getFromAdCode();
        if (fromAdCode == 1) {
            AppConfig.forceLogin = false;
            AppConfig.vipShowAgree = false;
            AppConfig.hideAd = false;
        }
        // Read before the layout code below, which branches on the values "v1" to "v5".
        skinStyle = PackageInfoUtils.getSkinStyle(this);
        EventBus.register(this);
        String versionUrl = PubApi.HOST_COS + getString(R.string.v_);
        checkVersion(versionUrl);
        SmartCropper.init(this);
        initMobPolicy();

        // Outside the scanner package, each start posts uuid, member id, channel and the current
        // epoch milliseconds to the report URL. Any error while building or sending is swallowed
        // so startup continues.
        if (!AppConfig.isScannerPackage()) {
            String uuid = UUIDUtil.getUUID(this);
            int memberId = UserResultData.getUserId();
            String url = ApiUrls.reportUrl;

            ReportResponseCallback cb = new ReportResponseCallback();
            try {
                JSONObject object = new JSONObject();
                object.put("uuid", uuid);
                object.put("memberId", memberId);
                object.put("channel", AppConfig.channel);
                object.put("reportTime", System.currentTimeMillis());
                String postData = object.toString();

                HttpClient2.postJson(this, url, postData, cb);
            } catch (Throwable e) {

            }
        }
        // In the scanner package, a logged-in user with an empty token is also logged in again by
        // uuid; elsewhere only the login flag counts. Users who need no login instead get their id
        // attached to crash reports.
        boolean autoLogin = AppConfig.isScannerPackage()
                ? !UserResultData.isLogin(this) || "".equals(UserResultData.getToken())
                : !UserResultData.isLogin(this);
        if (autoLogin) {
            try {
                Logger.logObject("启动自动登录 = 开始");
                String uuid = UUIDUtil.getUUID(this);
                ApiRequests.loginByUuid(this, uuid, new LoginResponseHandler(this));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            CrashReportHelper.setReportUser(this, "" + UserResultData.getUserId());
        }

        applyStatusBarStyle(0);

        // order_set reads 0 until it is written, so both sort keys are seeded with 1 only on the
        // first launch.
        if (SettingsStore.getInt(this, "order_set") == 0) {
            SettingsStore.saveIntAndTrackAd(this, 1, "order_set");
            SettingsStore.saveIntAndTrackAd(this, 1, "last_order");
        }

        setContentView(R.layout.b7);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Set right after the layout and before any tab starts, since receivePdf, receiveImages
        // and the permission requests use this static reference as their activity.
        PubBaseMainActivity.activity = MainActivity.this;
        contentLayout = findViewById(R.id.a1d);
        cameraLayout = findViewById(R.id.a9u);
        screenShotLayout = findViewById(R.id.a09);
        rootLayout = findViewById(R.id.a6l);
        bottomBar = findViewById(R.id.c1);

        // Tints the bottom-bar image from the theme color. Each RGB channel is multiplied by the
        // theme channel over a fixed divisor, and alpha by 0.88; for example, theme red 32 gives
        // 32/64 = 0.5.
        int mainColor = ViewUtils.getColorByKey(this, "color_main_function");
        float red = (float) Color.red(mainColor) / 64f;
        float green = (float) Color.green(mainColor) / 132f;
        float blue = (float) Color.blue(mainColor) / 251f;
        float[] colorMatrix = {
                red, 0, 0, 0, 0,
                0, green, 0, 0, 0,
                0, 0, blue, 0, 0,
                0, 0, 0, 0.88f, 0
        };
        ColorMatrix combinedMatrix = new ColorMatrix();
        combinedMatrix.postConcat(new ColorMatrix(colorMatrix));
        // 创建初始的矩阵
        ColorMatrix scaleMatrix = new ColorMatrix();
        // The scale is concatenated after the tint, so red and green are multiplied by 1.2 on top
        // of their tint factors (0.5 becomes 0.6), while blue and alpha keep theirs.
        scaleMatrix.setScale(1.2f, 1.2f, 1f, 1f);
        combinedMatrix.postConcat(scaleMatrix);

// 加载原始的 drawable 图片
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.nd_main_blue);

// 创建一个新的 Bitmap，用于接收调整后的图片
        Bitmap targetBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);

// 创建一个 ColorMatrixColorFilter，并将颜色矩阵应用到它上面
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(combinedMatrix);

// 创建一个 Canvas，并在新的 Bitmap 上进行绘制
        Canvas canvas = new Canvas(targetBitmap);

// 创建一个 Paint，并应用滤镜
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(filter);

// 使用颜色滤镜在 Canvas 上绘制原始的 drawable 图片
        canvas.drawBitmap(originalBitmap, 0, 0, paint);

// 创建一个 BitmapDrawable，并使用 targetBitmap
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), targetBitmap);

// 设置 BitmapDrawable 为 LinearLayout 的背景
        bottomBar.setBackground(bitmapDrawable);

        ImageView xaView = findViewById(R.id.xa);
        v3Button = findViewById(R.id.w1);
        loadingView = findViewById(R.id.loading);
        v4Button = findViewById(R.id.w2);
        v5Button = findViewById(R.id.w3);
        ImageView closeScreen = findViewById(R.id.w7);
        closeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenShotLayout.setVisibility(View.GONE);
            }
        });
        // Tapping the screenshot prompt opens the image picker in screenshot mode and hides the
        // prompt.
        screenShotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImageSelect(true);
                screenShotLayout.setVisibility(View.GONE);
            }
        });


        // Only skin v2 shows the floating camera layout.
        if (skinStyle.equals("v2")) {
            cameraLayout.setVisibility(View.VISIBLE);
        }

        // Index order must match tabViews, tabIcons, tabTexts and the currentTab numbers set in
        // tabClickListener, because updateTabSelection pairs them by index.
        tabIconRes = new int[5];
        tabIconRes[0] = com.me.maccount.R.drawable.ic_tab0;
        tabIconRes[1] = com.me.maccount.R.drawable.ic_tab1;
        tabIconRes[2] = com.me.maccount.R.drawable.ic_tabai;
        tabIconRes[3] = com.me.maccount.R.drawable.ic_tab2;
        tabIconRes[4] = com.me.maccount.R.drawable.ic_tab3;
        tabIconSelectedRes = new int[5];
        tabIconSelectedRes[0] = com.me.maccount.R.drawable.ic_tab0_se;
        tabIconSelectedRes[1] = com.me.maccount.R.drawable.ic_tab1_se;
        tabIconSelectedRes[2] = com.me.maccount.R.drawable.ic_tabai_sel;
        tabIconSelectedRes[3] = com.me.maccount.R.drawable.ic_tab2_se;
        tabIconSelectedRes[4] = com.me.maccount.R.drawable.ic_tab3_se;

        tabViews = new View[5];
        tabViews[0] = findViewById(R.id.a9p);
        tabViews[1] = findViewById(R.id.a9q);
        tabViews[2] = findViewById(R.id.a9t);
        tabViews[3] = findViewById(R.id.a9r);
        tabViews[4] = findViewById(R.id.a9s);
        tabIcons = new ImageView[5];
        tabIcons[0] = findViewById(R.id.t4);
        tabIcons[1] = findViewById(R.id.t5);
        tabIcons[2] = findViewById(R.id.t8);
        tabIcons[3] = findViewById(R.id.t6);
        tabIcons[4] = findViewById(R.id.t7);
        tabTexts = new TextView[5];
        tabTexts[0] = findViewById(R.id.a_j);
        tabTexts[1] = findViewById(R.id.a_k);
        tabTexts[2] = findViewById(R.id.a_m);
        tabTexts[3] = findViewById(androidx.media.R.id.text2);
        tabTexts[4] = findViewById(R.id.a_l);
        for (View view : tabViews) {
            view.setOnClickListener(tabClickListener);
        }

        Logger.logObject("tab_layout == " + tabViews.length + ", " + tabViews[0]);
        // The simulated tap opens Tab0Main and sets currentTab to 0. This happens before the
        // posted runnable below indexes tabViews with currentTab, which would otherwise read index
        // -1.
        tabClickListener.onClick(tabViews[0]);
        // Skins v3, v4 and v5 show their own camera button and hide tabs 1 and 2; v2 hides only
        // tab 2.
        if (skinStyle.equals("v3")) {
            v3Button.setVisibility(View.VISIBLE);
            tabViews[1].setVisibility(View.GONE);
            tabViews[2].setVisibility(View.GONE);
        } else if (skinStyle.equals("v4")) {
            v4Button.setVisibility(View.VISIBLE);
            tabViews[1].setVisibility(View.GONE);
            tabViews[2].setVisibility(View.GONE);
        } else if (skinStyle.equals("v5")) {
            v5Button.setVisibility(View.VISIBLE);
            tabViews[1].setVisibility(View.GONE);
            tabViews[2].setVisibility(View.GONE);
        } else if (skinStyle.equals("v2")) {
            tabViews[2].setVisibility(View.GONE);
        }

        LinearLayout botLayout = findViewById(com.me.maccount.R.id.bot_layout);
        // Posted so it runs after layout, when botLayout has a real height; the content then gets
        // a bottom margin equal to the bar so the bar does not cover it.
        botLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                params.bottomMargin = botLayout.getHeight();
                contentLayout.setLayoutParams(params);

                findViewById(com.me.maccount.R.id.bot_layout).setBackgroundColor(ViewUtils.getColorByKey(MainActivity.this, "color_background"));

                findViewById(R.id.line).setBackgroundColor(ViewUtils.getColorByKey(MainActivity.this, "color_line"));
                ImageView importView = findViewById(R.id.w4);
                importView.setColorFilter(ViewUtils.getColorByKey(MainActivity.this, "color_main_function"));

                tabTextColor = ViewUtils.getColorByKey(MainActivity.this, "color_text_tab");

                // The skin lookup replaces only the unselected icons; the selected icons keep the
                // fixed resources set earlier.
                tabIconRes[0] = ViewUtils.getColorByKey(MainActivity.this, "drawable_tab0");
                tabIconRes[1] = ViewUtils.getColorByKey(MainActivity.this, "drawable_tab1");
                tabIconRes[2] = ViewUtils.getColorByKey(MainActivity.this, "drawable_tabai");
                tabIconRes[3] = ViewUtils.getColorByKey(MainActivity.this, "drawable_tab2");
                tabIconRes[4] = ViewUtils.getColorByKey(MainActivity.this, "drawable_tab3");
                // Reapplies icons and text colors with the values just loaded, for the tab chosen
                // by the earlier simulated tap.
                updateTabSelection(tabViews[currentTab]);

                // 刷新当前tab
                Activity currentActivity = getLocalActivityManager().getCurrentActivity();
                ((BaseNavigationActivity) currentActivity).setSkin();
            }
        });


        CN_loadTTBackAd();
        GP_loadBackNativeAd();

        // 打分
        if (!SpUtils.getInstance(PubBaseApplication.instance).getBoolean("review_finish", false)) {
            // Counts launches until review_finish is set. Launch n reads n (default 1) and stores
            // n+1, so the rating dialog appears on launches 8, 16, 24 and so on.
            int count = SpUtils.getInstance(PubBaseApplication.instance).getInt("review_count", 1);
            SpUtils.getInstance(PubBaseApplication.instance).putInt2(count + 1, "review_count");
            int remainder = count % 8;
            Logger.logObject("count:" + count + ",count % RATE_SPACE : " + remainder);
            if (remainder == 0) {
                RatingDialogHelper.show(MainActivity.this);
            }
        }
        // The launch intent goes through the same handling as later intents, so a share, file open
        // or shortcut that starts the app is processed here.
        onNewIntent(getIntent());
        // 相机
        cameraLayout.setOnClickListener(v -> {
            PaySEventUtils.onEvent("HOME_Button_camera");
            openCamera(2, 0);
        });
        // Each camera button passes its own type to openCamera: 2 for the floating layout and v3,
        // 8 for v4 and 6 for v5.
        v3Button.setOnClickListener(v -> {
            PaySEventUtils.onEvent("HOME_Button_camera");
            openCamera(2, 0);
        });
        v4Button.setOnClickListener(v -> {
            PaySEventUtils.onEvent("HOME_Button_camera");
            openCamera(8, 0);
        });
        v5Button.setOnClickListener(v -> {
            PaySEventUtils.onEvent("HOME_Button_camera");
            openCamera(6, 0);
        });
        // The fixed album and camera bar is shown for skin v1 or the scanner package. The guide
        // runnable is posted so it runs after the bar is laid out.
        if (PackageInfoUtils.getSkinStyle(this).equals("v1") || AppConfig.isScannerPackage()) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.post(new ShowGuideRunnable(this));
            // 相册
            findViewById(R.id.ik).setOnClickListener(new AlbumButtonListener(this));
            // 拍照
            findViewById(R.id.f3).setOnClickListener(new CameraButtonListener(this));
        }

        // 注册 ContentObserver
        registerMediaObserver();

        // On API 25 and later, four dynamic shortcuts each launch this activity with a different
        // shortType extra (6, 1, 21, 4); onNewIntent hands that extra to openCameraFromShortcut.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            shortcutManager = getSystemService(ShortcutManager.class);

            ShortcutInfo shortcut1 = new ShortcutInfo.Builder(this, "id1")
                    .setShortLabel(getString(com.me.maccount.R.string.banner_title1))
                    .setLongLabel(getString(com.me.maccount.R.string.banner_title1))
                    .setIcon(Icon.createWithResource(this, com.me.maccount.R.drawable.ic_app_1_4))
                    .setIntent(new Intent(this, MainActivity.class).setAction(Intent.ACTION_VIEW).putExtra("shortType", 6))
                    .build();
            ShortcutInfo shortcut2 = new ShortcutInfo.Builder(this, "id2")
                    .setShortLabel(getString(com.me.maccount.R.string.doc_textscan))
                    .setLongLabel(getString(com.me.maccount.R.string.doc_textscan))
                    .setIcon(Icon.createWithResource(this, com.me.maccount.R.drawable.ic_app_0_0))
                    .setIntent(new Intent(this, MainActivity.class).setAction(Intent.ACTION_VIEW).putExtra("shortType", 1))
                    .build();
            ShortcutInfo shortcut3 = new ShortcutInfo.Builder(this, "id3")
                    .setShortLabel(getString(com.me.maccount.R.string.camera_type_trans))
                    .setLongLabel(getString(com.me.maccount.R.string.camera_type_trans))
                    .setIcon(Icon.createWithResource(this, com.me.maccount.R.drawable.ic_app_0_1))
                    .setIntent(new Intent(this, MainActivity.class).setAction(Intent.ACTION_VIEW).putExtra("shortType", 21))
                    .build();
            ShortcutInfo shortcut4 = new ShortcutInfo.Builder(this, "id4")
                    .setShortLabel(getString(com.me.maccount.R.string.to_excel))
                    .setLongLabel(getString(com.me.maccount.R.string.to_excel))
                    .setIcon(Icon.createWithResource(this, com.me.maccount.R.drawable.ic_app_1_2))
                    .setIntent(new Intent(this, MainActivity.class).setAction(Intent.ACTION_VIEW).putExtra("shortType", 4))
                    .build();

            if (shortcutManager != null) {
                shortcutManager.setDynamicShortcuts(Arrays.asList(shortcut1, shortcut2, shortcut3, shortcut4));
            }
        }

        wifiReceiver = new WifiReceiver();
        if (!AppConfig.isScannerPackage()) {
            registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }

        // Reports the start event; the listener ignores the result.
        ApiRequests.reportEvent(this, "start_mainactivity", new NoOpResponseListener());

        // A logged-in user without VIP, outside review mode, is sent to VipActivityV2Pdf when
        // needV2PdfVip returns true.
        if (UserResultData.isLogin() && !UserResultData.isVip() && !AppConfig.isReview) {
            if (PackageInfoUtils.needV2PdfVip(this)) {
                Logger.logObject("checkV2PdfVip");
                startActivity(new Intent(this, VipActivityV2Pdf.class));
            }
        }

        // The loading view covers the screen only until onCreate has set it up.
        loadingView.setVisibility(View.GONE);
    }

    public TextView[] tabTexts;
    public int tabTextColor;
    public View[] tabViews;
    public ImageView[] tabIcons;
    /**
     * Starts at -1 until the first tab tap; tabClickListener compares against it to tell a repeat
     * tap on the current tab from a switch.
     */
    public int currentTab = -1;
    public int[] tabIconRes;
    public int[] tabIconSelectedRes;

    /**
     * Hides the fixed bar on every tap and shows it again only for tab 0 under skin v1 or the
     * scanner package. Tapping the tab already shown calls that tab's goHome instead of starting
     * it again.
     */
    public final View.OnClickListener tabClickListener = v -> {
        this.bottomBar.setVisibility(View.GONE);
        updateTabSelection(v);
        switch (v.getId()) {
            case R.id.a9p:
                if (currentTab == 0) {
                    Tab0Main.goHome();
                } else {
                    currentTab = 0;
                    openTab(this, Tab0Main.class);
                }
                applyStatusBarStyle(0);
                if (PackageInfoUtils.getSkinStyle(this).equals("v1") || AppConfig.isScannerPackage()) {
                    this.bottomBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.a9t:
                applyStatusBarStyle(2);
                if (currentTab == 2) {
                    TabAiMain.goHome();
                } else {
                    currentTab = 2;
                    openTab(this, TabAiMain.class);
                }
                break;
            case R.id.a9s:
                applyStatusBarStyle(4);
                if (currentTab == 4) {
                    Tab3Main.goHome();
                } else {
                    currentTab = 4;
                    openTab(this, Tab3Main.class);
                }
                break;
            case R.id.a9r:
                applyStatusBarStyle(3);
                if (currentTab == 3) {
                    Tab2Main.goHome();
                } else {
                    currentTab = 3;
                    openTab(this, Tab2Main.class);
                }
                break;

            case R.id.a9q:
                applyStatusBarStyle(1);
                if (currentTab == 1) {
                    Tab1Main.goHome();
                } else {
                    currentTab = 1;
                    openTab(this, Tab1Main.class);
                }
                break;
        }
    };

    /**
     * Matches tabs by view id. The selected tab gets its selected icon and the main theme color;
     * all others get the unselected icon and tabTextColor.
     */
    public final void updateTabSelection(View selectedTab) {
        for (int i = 0; i < tabViews.length; i++) {
            if (selectedTab.getId() == tabViews[i].getId()) {
                tabIcons[i].setImageResource(tabIconSelectedRes[i]);
                PackageInfoUtils.getSkinStyle(this);
                tabTexts[i].setTextColor(ViewUtils.getColorByKey(MainActivity.this, "color_main_function"));
            } else {
                tabIcons[i].setImageResource(tabIconRes[i]);
                tabTexts[i].setTextColor(tabTextColor);
            }
        }
    }


    /**
     * Reads from currentIntent, so onNewIntent must set it first. Without camera and storage
     * permission it asks with code 22, and that grant calls this method again on the same stored
     * intent.
     */
    public final void openCameraFromShortcut() {
        shortType = currentIntent.getIntExtra("shortType", 0);
        if (shortType != 0) {
            if (!EasyPermissions.hasPermissions(this,
                    Manifest.permission.CAMERA, PermissionConstants.storagePermission)) {
                PermissionUtils.requestCameraAndStoragePermissionsWithCode(PubBaseMainActivity.activity, 22);
            } else {
                Intent intent = new Intent(this, CameraActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("shortType", shortType);
                startActivity(intent);
            }
        }
    }

    /**
     * Creates the observer once and registers it for external images only while storage permission
     * is held. Called from onCreate and every onResume; onPause unregisters it.
     */
    public final void registerMediaObserver() {
        if (mediaObserver == null) {
            mediaObserver = new AlbumObserver(new Handler());
        }
        // 初始化 ContentObserver
        if (EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
            getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    true, mediaObserver
            );
        }
    }

    /**
     * Without permission it requests with code 2 and records the type on any live
     * DocListV2Activity or DocListActivity, so onPermissionsGranted can replay the camera with it.
     */
    public final void openCamera(int type, int mode) {
        if (!EasyPermissions.hasPermissions(this,
                Manifest.permission.CAMERA, PermissionConstants.storagePermission)) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(PubBaseMainActivity.activity, 2);
            DocListV2Activity docListV2 = DocListV2Activity.sInstance;
            if (docListV2 != null) {
                docListV2.cameraType = type;
            }
            DocListActivity docList = DocListActivity.instance;
            if (docList != null) {
                docList.pendingCameraType = type;
            }
            return;
        }
        // The format JSON is stored under "camera_format" in the shared params before
        // CameraActivity starts; a title and app_type 17 are added only while a HomeV3Activity
        // instance exists.
        try {
            JSONObject object = new JSONObject();
            object.put("id", 0);
            object.put("type", type);
            object.put("more", 0);
            if (HomeV3Activity.instance != null) {
                object.put("title", getString(com.me.maccount.R.string.camera_type_2));
                object.put("app_type", 17);
            }
            getAppParams(this).put("camera_format", object);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skins v3, v4 and v5 on tab 0 get a translucent status bar and colorHome on both bars. Every
     * other case uses the skin's color_background for the status and navigation bars.
     */
    public final void applyStatusBarStyle(int tab) {
        String skinStyle = PackageInfoUtils.getSkinStyle(this);
        StatusBarUtil.clearTopMargin(getWindow());
        if (skinStyle.equals("v3") || skinStyle.equals("v4") || skinStyle.equals("v5")) {
            if (tab == 0) {
                StatusBarUtil.setTranslucentStatus(getWindow(), true);
                NavigationBarUtil.setNavBarLight(getWindow(), false);
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(com.me.maccount.R.color.colorHome));
                getWindow().setNavigationBarColor(getResources().getColor(com.me.maccount.R.color.colorHome));
            } else {
                StatusBarUtil.setTranslucentStatus(getWindow(), false);
                NavigationBarUtil.setNavBarLight(getWindow(), false);
                StatusBarUtil.setStatusBarColor(this, ViewUtils.getColorByKey(this, "color_background"));
                // 设置导航栏颜色
                getWindow().setNavigationBarColor(ViewUtils.getColorByKey(this, "color_background"));
            }

        } else {
            StatusBarUtil.setTranslucentStatus(getWindow(), false);
            NavigationBarUtil.setNavBarLight(getWindow(), false);
            StatusBarUtil.setStatusBarColor(this, ViewUtils.getColorByKey(this, "color_background"));
            // 设置导航栏颜色
            getWindow().setNavigationBarColor(ViewUtils.getColorByKey(this, "color_background"));
        }
    }


    /**
     * The dialog is shown on the static activity before the thread starts, so the worker's
     * progress callbacks and result runnables have a dialog to update and dismiss.
     */
    public final void receivePdf(String filepath) {
        Logger.logObject("receivePdf1: " + filepath);
        LoadingDialog dialog = new LoadingDialog();
        dialog.showProgress(PubBaseMainActivity.activity);

        ImportFilesThread importFilesThread = new ImportFilesThread(this, filepath, dialog);
        importFilesThread.start();
    }

    /**
     * The one-element arrays start as 0 and the empty string, and targetPath starts empty. All are
     * handed with the shared paths and the dialog to SaveImagesThread, which runs off the UI
     * thread.
     */
    public final void receiveImages(ArrayList<String> sharePaths) {
        Logger.logObject("receiveImage1: " + sharePaths);

        LoadingDialog dialog = new LoadingDialog();
        dialog.showProgress(PubBaseMainActivity.activity);

        int[] size = {0};
        String[] path = {""};
        ArrayList<String> targetPath = new ArrayList<String>();
        SaveImagesThread saveImagesThread = new SaveImagesThread(this, path, sharePaths, targetPath, size, dialog);
        saveImagesThread.start();
    }


    // 分享
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set before openCameraFromShortcut, which reads the shortcut type from it; this method
        // also runs from onCreate with the launch intent.
        currentIntent = intent;

        openCameraFromShortcut();


        String action = intent.getAction();
        String type = intent.getType();
        // A "recreate" action rebuilds the activity, and handling still continues below for the
        // same intent.
        if (TextUtils.equals(action, "recreate")) {
            recreate();
        }
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            System.out.println("RCV SHARE type:" + type);
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            System.out.println("RCV SHARE uri:" + uri);
            File file = uri == null ? null : FileUtils.getFileFromUri(PubBaseMainActivity.activity, uri);
            if (type.startsWith("image/")) {
                if (file != null) {
                    ArrayList<String> sharePaths = new ArrayList<>();
                    sharePaths.add(file.getPath());
                    receiveImages(sharePaths);
                }
            } else {
                if (file != null) {
                    receivePdf(file.getPath());
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            // Multiple streams are handled only for image types. Uris that resolve to no file are
            // skipped, and nothing starts if none resolve.
            System.out.println("RCV SHARE type:" + type);
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            System.out.println("RCV SHARE multi:" + (uris == null ? 0 : uris.size()));
            if (uris != null && type.startsWith("image/")) {
                ArrayList<String> sharePaths = new ArrayList<>();
                for (Uri uri : uris) {
                    File file = uri == null ? null : FileUtils.getFileFromUri(PubBaseMainActivity.activity, uri);
                    if (file != null) {
                        sharePaths.add(file.getPath());
                    }
                }
                if (sharePaths.size() > 0) {
                    receiveImages(sharePaths);
                }
            }
        }
        // Opening a file follows the same split as a single share, but reads the uri from the
        // intent data instead of the stream extra.
        if (Intent.ACTION_VIEW.equals(action) && type != null) {
            System.out.println("RCV OPEN type:" + type);
            Uri uri = intent.getData();
            System.out.println("RCV OPEN uri:" + uri);
            if (uri == null) {
                return;
            }
            if (type.startsWith("image/")) {
                File file = FileUtils.getFileFromUri(PubBaseMainActivity.activity, uri);
                if (file != null) {
                    ArrayList<String> filepaths = new ArrayList<String>();
                    filepaths.add(file.getPath());
                    receiveImages(filepaths);
                }
            } else {
                File file = FileUtils.getFileFromUri(PubBaseMainActivity.activity, uri);
                if (file != null) {
                    System.out.println("RCV - file path:" + file.getPath());
                    receivePdf(file.getPath());
                }
            }
        }
    }

    /**
     * Without storage permission it only requests access, using no request code, and does not open
     * the picker.
     */
    public final void openImageSelect(boolean isScreenShot) {
        if (!EasyPermissions.hasPermissions(this,
                PermissionConstants.storagePermission)) {
            PermissionUtils.requestStorageAccess(PubBaseMainActivity.activity);
        } else {
            Intent intent = new Intent(this, ImageSelectInterfaceActivity.class);
            intent.putExtra("isScreenShot", isScreenShot);
            startActivity(intent);
        }
    }

    /**
     * Outside the scanner package CN_showTTAd runs and the existing backView is used; in the
     * scanner package backView is inflated here. Button lg finishes the activity and lq only
     * dismisses the popup; the scanner package also fills container a35 with a back ad.
     */
    public final void showBackPopup() {
        if (!AppConfig.isScannerPackage()) {
            CN_showTTAd();
        } else {
            backView = ViewUtils.inflateView(null, R.layout.dg, MainActivity.this);
        }
        AppBackPopup appPopup = new AppBackPopup(this);
        appPopup.setContentView(backView);
        appPopup.setPopupGravity(Gravity.BOTTOM);
        appPopup.findViewById(R.id.lg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.finish();
            }
        });
        appPopup.findViewById(R.id.lq).setOnClickListener(new BackPopupCancelListener(appPopup));
        if (AppConfig.isScannerPackage()) {
            GP_showBackAd(appPopup.getContentView(), R.id.a35);
        }
        appPopup.showPopupWindow();
    }


    @Override
    public final void onBackPressed() {
        // Back first closes an open guide. Next it leaves edit mode on the first list screen found
        // in edit mode, checked in the order below, and only then shows the back popup or does a
        // normal back. Any exception finishes the activity.
        com.binioter.guideview.OooO0o_2 guide = guideView;
        if (guide != null) {
            guide.OooO00o();
            return;
        }
        try {
            if (HomeV2Activity.instance != null) {
                if (HomeV2Activity.instance.listDoc.getEditMode()) {
                    HomeV2Activity.instance.onBackPressed();
                    return;
                }
            }
            if (DocListActivity.instance != null) {
                if (DocListActivity.instance.docListView.getEditMode()) {
                    DocListActivity.instance.onBackPressed();
                    return;
                }
            }
            if (DocListV4Activity.instance != null) {
                if (DocListV4Activity.instance.docListView.getEditMode()) {
                    DocListV4Activity.instance.onBackPressed();
                    return;
                }
            }
            if (DocListV5Activity.currentActivity != null) {
                if (DocListV5Activity.currentActivity.syncListView.getEditMode()) {
                    DocListV5Activity.currentActivity.onBackPressed();
                    return;
                }
            }


            if (AppConfig.showBackDialog) {
                showBackPopup();
            } else {
                super.onBackPressed();
            }

        } catch (Throwable e) {
            MainActivity.this.finish();
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.logObject("================= MainDestory");
        if (keepActivityRef) {
            PubBaseMainActivity.activity = null;
        } else {
            keepActivityRef = true;
        }
        // Drops the event-bus subscriptions registered in onCreate.
        EventBus.unregister(MainActivity.this);

        // the receiver is only registered outside the scanner package
        if (wifiReceiver != null && !AppConfig.isScannerPackage()) {
            unregisterReceiver(wifiReceiver);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with registerMediaObserver, which runs again in onResume.
        if (mediaObserver != null) {
            getContentResolver().unregisterContentObserver(mediaObserver);
        }
    }

    /**
     * Undoes addBottom: removes the view from container ca and shows the skin's camera button and
     * the tab bar again; a null view changes nothing.
     */
    @Override
    public void removeBottom(View bottom) {
        if (bottom == null) {
            return;
        }
        LinearLayout viewById = findViewById(R.id.ca);
        viewById.removeView(bottom);
        if (skinStyle.equals("v3")) {
            v3Button.setVisibility(View.VISIBLE);
        }

        if (skinStyle.equals("v4")) {
            v4Button.setVisibility(View.VISIBLE);
        }
        if (skinStyle.equals("v5")) {
            v5Button.setVisibility(View.VISIBLE);
        }
        findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Puts an extra bottom view into container ca and hides the skin's camera button and the tab
     * bar while it is attached.
     */
    @Override
    public void addBottom(View bottom) {
        LinearLayout viewById = findViewById(R.id.ca);
        viewById.addView(bottom);
        String skinStyle = PackageInfoUtils.getSkinStyle(this);
        if (skinStyle.equals("v3")) {
            v3Button.setVisibility(View.GONE);
        }
        if (skinStyle.equals("v4")) {
            v4Button.setVisibility(View.GONE);
        }
        if (skinStyle.equals("v5")) {
            v5Button.setVisibility(View.GONE);
        }
        findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.GONE);
    }

    /**
     * cls.toString() is the child id. The child's decor view replaces the content and fills it.
     * Non-null data goes into the "data_key" extra.
     */
    private void startActivity(Class<?> cls, String data) {

        Intent intent = new Intent(this, cls);
        // openTab always passes null, so embedded tabs get no "data_key" extra.
        if (data != null) {
            intent.putExtra("data_key", data);
        }

        if (cls == null) {
            Logger.logObject("cls == " + cls);
            return;
        }
        View decorView = getLocalActivityManager().startActivity(cls.toString(), intent).getDecorView();
        decorView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.removeAllViews();
        contentLayout.addView(decorView);
    }

    /**
     * The event index selects a tab by its position in tabViews, as if it were tapped, so it must
     * be in the range 0 to 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPin(EventMessage event) {
        tabClickListener.onClick(tabViews[event.index]);
    }

    /**
     * Shows a long snackbar whose action, labelled by my_recycle, is handled by
     * OpenRecycleListListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecycle(RecycleEvent event) {
        Snackbar
                .make(rootLayout, getString(com.me.maccount.R.string.resolve_doc), Snackbar.LENGTH_LONG)
                .setAction(getString(com.me.maccount.R.string.my_recycle), new OpenRecycleListListener(this))
                .show();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.logObject("onresume ------------ ");
        // Each return to the home screen clears "go_image_list" and points the static activity
        // back at this instance.
        getAppParams(this).remove("go_image_list");
        PubBaseMainActivity.activity = MainActivity.this;

        refreshGPSubsState();

        ComponentName callingActivity = getCallingActivity();
        if (callingActivity != null) {
            final String className = callingActivity.getClassName();
        }
        if (PubBaseMainActivity.activity != null) {
            boolean storagePermission = EasyPermissions.hasPermissions(PubBaseMainActivity.activity,
                    PermissionConstants.storagePermission);
        }

        // Starts cloud sync only when DocSyncManager holds no sync bean, the same check
        // WifiReceiver makes.
        if (DocSyncManager.Holder.INSTANCE.syncBean == null) {
            CloudSync.InstanceHolder.instance.startSync(this);
        }

        // Logged-in users have their member info fetched again with their token on every resume.
        if (UserResultData.isLogin()) {
            ApiRequests.fetchMemberInfo(this, UserResultData.getToken(), new SimpleLoginResponseHandler());
        }

        registerMediaObserver();
        try {
            // Shows a toast when the API host contains a fixed substring; any error in this check
            // is ignored.
            if (!TextUtils.isEmpty(PubApi.HOST) && PubApi.HOST.contains("pdffreeconvert")) {
                ToastUtils.showToast(this, "测试HOST");
            }
        } catch (Throwable e) {
        }
    }


    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * On a network-state broadcast that reports a connected network, starts the same sync as
     * onResume when no sync bean is held.
     */
    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE); //获取系统的WIFI管理服务
            // 获取网络连接状态
            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null && info.isConnected()) {
                if (DocSyncManager.Holder.INSTANCE.syncBean == null) {
                    CloudSync.InstanceHolder.instance.startSync(MainActivity.this);
                }
            }

        }
    }

    public LinearLayout contentLayout;
    public LinearLayout cameraLayout;
    public String skinStyle;

    public RelativeLayout rootLayout;

    public ImageView v3Button;
    public ImageView v4Button;
    public ImageView v5Button;

    public LinearLayout bottomBar;

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // include EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // Every grant first posts RefreshEvent. The request code then picks which pending action
        // to replay on the screen instances that exist at that moment.
        EventBus.post(new RefreshEvent());
        // Code 2 comes from openCamera. With both permissions held, each live list screen reopens
        // the camera with the type it recorded, and the HomeV3 screen opens its paper camera.
        if (requestCode == 2) {
            app.ui.Utils.logConcat("requestCode = ", requestCode);
            String storagePermission = PermissionConstants.storagePermission;
            if (EasyPermissions.hasPermissions(PubBaseMainActivity.activity, storagePermission,
                    Manifest.permission.CAMERA)) {
                if (DocListV2Activity.sInstance != null) {
                    DocListV2Activity.sInstance.startCamera(DocListV2Activity.sInstance.cameraType, DocListV2Activity.sInstance.pageType);
                }
                if (DocListV4Activity.instance != null) {
                    DocListV4Activity.instance.openCamera(DocListV4Activity.instance.pendingCameraType, DocListV4Activity.instance.pendingPintu);
                }
                if (DocListActivity.instance != null) {
                    DocListActivity.instance.openCameraWithType(DocListActivity.instance.pendingCameraType, DocListActivity.instance.pendingPintu);
                }
                if (HomeV3Activity.instance != null) {
                    HomeV3Activity.instance.startCameraFormat(6, 17, getString(com.me.maccount.R.string.camera_type_2), "HOME_App_paper");
                }
                if (DocListV5Activity.currentActivity != null) {
                    DocListV5Activity.currentActivity.openCamera(DocListV5Activity.currentActivity.cameraType, DocListV5Activity.currentActivity.cameraPintu);
                }
            }

        } else if (requestCode == 22) {
            openCameraFromShortcut();
        } else if (requestCode == 3) {
            app.ui.Utils.logConcat("requestCode = ", requestCode);
            if (EasyPermissions.hasPermissions(PubBaseMainActivity.activity, PermissionConstants.storagePermission)) {
                if (DocListV2Activity.sInstance != null) {
                    DocListV2Activity.sInstance.openImageSelect();
                }
                if (DocListActivity.instance != null) {
                    DocListActivity.instance.openAlbum();
                }
            }
        } else if (requestCode == 666) {
            app.ui.Utils.logConcat("requestCode = ", requestCode);
            if (DocListV2Activity.sInstance != null) {
                DocListV2Activity.sInstance.openFilePicker();
            }
            if (DocListActivity.instance != null) {
                DocListActivity.instance.sortDocs(DocListActivity.instance.sortType);
            }
        } else if (requestCode == 13) {
            // Code 13 starts PDF import on the home screen and opens the PDF picker from the doc
            // list. If the doc list's context still lacks storage permission, it asks again with
            // the same code.
            app.ui.Utils.logConcat("requestCode = ", requestCode);
            if (EasyPermissions.hasPermissions(PubBaseMainActivity.activity, PermissionConstants.storagePermission)) {
                if (HomeV2Activity.instance != null) {
                    HomeV2Activity.instance.startPdfImport();
                }
                Context context = DocListActivity.instance;
                if (context != null) {
                    if (!EasyPermissions.hasPermissions(context, PermissionConstants.storagePermission)) {
                        PermissionUtils.requestStorageAccessWithCode(PubBaseMainActivity.activity, 13);
                    } else {
                        Intent intent = new Intent(context, PdfSelectInterfaceActivity.class);
                        intent.putExtra("app_type", 0);
                        intent.putExtra("title", context.getString(com.me.maccount.R.string.camera_import_doc));
                        context.startActivity(intent);
                    }
                }
            }
        } else if (requestCode == 4) {
            // Codes 4 and 5 reopen the tool chosen on AppsActivity from its pending fields; 8
            // reloads the doc list's PDFs and 88 opens image compression.
            app.ui.Utils.logConcat("requestCode = ", requestCode);
            if (EasyPermissions.hasPermissions(PubBaseMainActivity.activity, PermissionConstants.storagePermission,
                    Manifest.permission.CAMERA)) {
                if (AppsActivity.currentInstance != null) {
                    AppsActivity.currentInstance.openTool(AppsActivity.currentInstance.pendingType, AppsActivity.currentInstance.pendingAppType, AppsActivity.currentInstance.pendingTitle);
                }
            }
        } else if (requestCode == 5) {
            app.ui.Utils.logConcat("requestCode = ", requestCode);
            if (EasyPermissions.hasPermissions(PubBaseMainActivity.activity, PermissionConstants.storagePermission)) {
                if (AppsActivity.currentInstance != null) {
                    AppsActivity.currentInstance.openPdfTool(AppsActivity.currentInstance.pendingAppType, AppsActivity.currentInstance.pendingTitle);
                }
            }
        } else if (requestCode == 8) {
            if (EasyPermissions.hasPermissions(PubBaseMainActivity.activity, PermissionConstants.storagePermission)) {
                if (DocListActivity.instance != null) {
                    DocListActivity.instance.loadPdfList();
                }
            }
        } else if (requestCode == 88) {
            if (EasyPermissions.hasPermissions(PubBaseMainActivity.activity, PermissionConstants.storagePermission)) {
                if (AppsActivity.currentInstance != null) {
                    AppsActivity.currentInstance.startActivity(new Intent(AppsActivity.currentInstance, PicCompressActivity.class));
                }
            }
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.logObject("requestCode = " + requestCode + " list: " + perms);
        // Counts the refusals, then shows one warning toast for whichever of camera or storage
        // permission appears first in the denied list.
        SpUtils.getInstance(PubBaseMainActivity.activity).increasePermissionRefuseTimes(perms);
        if (perms.size() > 0) {
            for (String perm : perms) {
                if (Manifest.permission.CAMERA.equals(perm)) {
                    ToastUtils.showWarningToast(this, getString(com.me.maccount.R.string.camera_permission_denied));
                    break;
                }
                if (PermissionConstants.storagePermission.equals(perm)) {
                    ToastUtils.showWarningToast(this, getString(com.me.maccount.R.string.storage_permission_denied) + PermissionConstants.storagePermission);
                    break;
                }
            }
        }
    }

    /**
     * Album button of the fixed bar: logs the event and opens the image picker for a normal,
     * non-screenshot selection.
     */
    static class AlbumButtonListener implements View.OnClickListener {
        public final MainActivity mainActivity;

        public AlbumButtonListener(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public void onClick(View v) {
            PaySEventUtils.onEvent("HOME_Button_media");
            mainActivity.openImageSelect(false);
        }
    }

    /**
     * Camera button of the fixed bar: logs the same event and uses camera type 2, like the
     * floating camera button.
     */
    static class CameraButtonListener implements View.OnClickListener {
        public final MainActivity mainActivity;

        public CameraButtonListener(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public void onClick(View v) {
            PaySEventUtils.onEvent("HOME_Button_camera");
            mainActivity.openCamera(2, 0);
        }
    }

    static class BackPopupCancelListener implements View.OnClickListener {
        public final AppBackPopup appPopup;

        public BackPopupCancelListener(AppBackPopup appPopup) {
            this.appPopup = appPopup;
        }

        @Override
        public void onClick(View view) {
            appPopup.dismiss();
        }
    }
}
