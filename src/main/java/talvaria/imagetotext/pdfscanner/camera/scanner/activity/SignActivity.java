/*
 * Lets the user place signatures, seals, logos and cross-page stamps on one page image, or draw a
 * new signature full screen. onCreate picks the image file to show and builds the page view, the
 * pen-size seek bar and the four library tabs. Clicks are routed through onClick into the pen
 * mode, colour, absorb and full-screen toggles, which all end up pushing colour, width and mode
 * into the page view. Saved items live in one directory per tab, and refreshSignList rebuilds the
 * thumbnail strip from the directory of the selected tab. Some values are handed between screens
 * through the shared map from MainActivity.getAppParams.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.AdEventDispatcher;
import app.ui.ColorPickListener;
import app.ui.SignDeleteListener;
import app.ui.SignDoneHandler;
import app.ui.SignSaveThread;
import app.ui.SignTabListener;
import app.ui.ViewHelper;

import utils.FileComparator;
import app.document.FileUtils;
import app.document.PermissionConstants;
import app.document.SpUtils;
import app.document.ViewUtils;

import app.dialog.ListPopupDialog;
import app.log.Logger;
import statusbar.StatusBarUtil;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import com.document.cam.scanner.imagetotext.R;
import com.google.android.material.tabs.TabLayout;
import com.me.maccount.PaySEventUtils;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import top.defaults.colorpicker.OooO0O0_2;

public class SignActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Page view that draws the image, placed signs and freehand paths; it also keeps the undo/redo
     * history.
     */
    public AnnotPageView pageView;
    public AnnotPageView.PageModel pageModel;
    /**
     * Current pen colour; starts black, changed by swatches, the colour picker dialog or the
     * absorb tool through applyColor.
     */
    public int penColor;
    public LinearLayout signListLayout;

    /**
     * Library directories in tab order: sign, seal, logo, cross-page stamp. selectedIndex picks
     * one, so this order must match the order of the tabs added in onCreate.
     */
    public ArrayList signPaths;

    /**
     * Path of the page image, read from the shared params at creation.
     */
    public String signImage;
    public SeekBar seekBar;
    /**
     * Set when the save thread is started so repeated taps on the done button start only one
     * thread.
     */
    public boolean payPending;
    /**
     * True while the absorb (colour pick from page) tool is active; any click other than the
     * absorb button turns it off.
     */
    public boolean absorbEnabled;
    /**
     * True while a cross-page stamp is placed but not yet committed, so Back cancels it instead of
     * leaving.
     */
    public boolean hasPendingSign;
    public boolean fullScreen;

    /**
     * Undo and redo icons tinted with the theme colour, shown when the action is available.
     */
    public Bitmap leftBitmap;
    public Bitmap rightBitmap;
    public int selectedIndex;
    /**
     * Chooses between the two pen modes; each mode keeps its own seek bar value.
     */
    public boolean textMode;
    /**
     * Seek bar value for text mode (true); penSizeFallback holds the value for the other mode, 8
     * and 30 at start.
     */
    public int penSize;
    public int penSizeFallback;

    public SignActivity() {
        penColor = Color.BLACK;
        hasPendingSign = false;
        selectedIndex = DEFAULT_INDEX;
        textMode=true;
        penSize= 8;
        penSizeFallback=30;
    }

    @Override
    public final void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getThemeColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getThemeColor(this, "color_toolbar_top"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bx);
        signPaths = new ArrayList();
        signPaths.add(FileUtils.getSignDir(""));
        signPaths.add(FileUtils.getSealDir());
        signPaths.add(FileUtils.getLogoDir());
        signPaths.add(FileUtils.getCrossPageStampDir());
        // The image path is read and then removed from the shared map, so it is used by this
        // screen only once.
        signImage = (String) MainActivity.getAppParams(this).get("sign_image");
        Logger.logObject("sign image:" + this.signImage);
        Logger.logObject("getCallActivity:" + getCallActivity());
        MainActivity.getAppParams(this).remove("sign_image");
        Resources res = getResources();
        Bitmap bmpLeft = BitmapFactory.decodeResource(res, com.me.maccount.R.drawable.ic_gleft);
        this.leftBitmap = PdfUtils.tintBitmap(bmpLeft, ViewUtils.getThemeColor(this, "color_main_function"));
        Bitmap bmpRight = BitmapFactory.decodeResource(res, com.me.maccount.R.drawable.ic_gright);
        this.rightBitmap = PdfUtils.tintBitmap(bmpRight, ViewUtils.getThemeColor(this, "color_main_function"));
        ImageButton back = (ImageButton) findViewById(com.yalantis.ucrop.R.id.btn_back);
        ImageButton undo = (ImageButton) findViewById(R.id.h3);
        ImageButton redo = (ImageButton) findViewById(R.id.h6);
        TextView title = (TextView) findViewById(com.yalantis.ucrop.R.id.text_title);
        this.signListLayout = (LinearLayout) findViewById(R.id.a7s);
        this.seekBar = (SeekBar) findViewById(R.id.a80);
        this.seekBar.setMax(100);
        // The seek bar helper is called only from API 26 (O) up.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            ViewHelper.setSeekBarMinOne(seekBar);
        }
        // textMode starts true, so the bar starts at penSize, which is why the label below shows
        // penSize.
        this.seekBar.setProgress(textMode?penSize:penSizeFallback);
        TextView penSizeText = (TextView) findViewById(R.id.aad);
        penSizeText.setText(this.penSize + "");
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView penSizeText = (TextView) findViewById(R.id.aad);
                penSizeText.setText(progress + "");
                // getPenWidth reads the bar, which already holds the new progress here, so the
                // page gets the new width at once.
                pageView.updateStyle(penColor, getPenWidth(), textMode);
                // The value is stored for the current mode only, so switching mode restores that
                // mode's own size.
                if(textMode) {
                    penSize = progress;
                }else{
                    penSizeFallback=progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Prefer the edited, then the cropped version of the image if present
        String imageFilePath = this.signImage;
        // An "_edit" file wins over a "_crop" one; if neither exists the original path stays.
        String destEdit = AdEventDispatcher.passwordKey(imageFilePath, "_edit");
        if (new File(destEdit).exists()) {
            imageFilePath = destEdit;
        } else {
            String destCopy = AdEventDispatcher.passwordKey(imageFilePath, "_crop");
            if (new File(destCopy).exists()) {
                imageFilePath = destCopy;
            }
        }
        // When launched from an image list a "_temp" file overrides the choice above, e.g. with
        // both "_edit" and "_temp" present the "_temp" one is shown.
        if(this.isImageListLaunch()) {
            String destTemp = AdEventDispatcher.passwordKey(imageFilePath, "_temp");
            if (new File(destTemp).exists()) {
                imageFilePath = destTemp;
            }
        }

        // The model must be built from the chosen path before it is handed to the view; the
        // listeners are set first so early callbacks reach this activity.
        this.pageModel = new AnnotPageView.PageModel(imageFilePath);
        this.pageView = (AnnotPageView) findViewById(R.id.a4_);
        this.pageView.setAnnotPageListner(this.pageListener);
        this.pageView.setAnnotDrawListner(this.drawListener);
        this.pageView.setModel(this.pageModel);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.f_).setOnClickListener(this);
        findViewById(R.id.h3).setOnClickListener(this);
        findViewById(R.id.h6).setOnClickListener(this);
        findViewById(R.id.ea).setOnClickListener(this);
        findViewById(R.id.uj).setOnClickListener(this);
        findViewById(R.id.um).setOnClickListener(this);
        findViewById(R.id.u_).setOnClickListener(this);
        findViewById(R.id.ua).setOnClickListener(this);
        findViewById(R.id.ub).setOnClickListener(this);
        findViewById(R.id.uc).setOnClickListener(this);
        findViewById(R.id.ud).setOnClickListener(this);
        findViewById(R.id.ue).setOnClickListener(this);
        findViewById(R.id.uf).setOnClickListener(this);
        findViewById(R.id.ie).setOnClickListener(this);
        findViewById(R.id.l7).setOnClickListener(this);

        List<String> tabList = new ArrayList<>();
        tabList.add(getString(com.me.maccount.R.string.text_sign));
        tabList.add(getString(com.me.maccount.R.string.sign_seal));
        tabList.add("Logo");
        tabList.add(getString(com.me.maccount.R.string.sign_cross_page_stamp));
        TabLayout signTab = findViewById(R.id.a9y);
        // The tab listener is attached before the tabs are added.
        signTab.addOnTabSelectedListener(new SignTabListener(this));
        for (String tabText : tabList) {
            signTab.addTab(signTab.newTab().setText(tabText));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // VIP users do not see this view.
        if (UserResultData.isVip()) {
            findViewById(R.id.su).setVisibility(View.GONE);
        }
        // Posted so it runs after layout: refreshSignList sizes each thumbnail from the strip's
        // height, which is zero before the view is measured.
        this.signListLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshSignList();
            }
        });
    }

    @Override
    public final void onBackPressed() {
        // Back first leaves full screen, turning absorb off before that, then cancels a pending
        // cross-page stamp, and only then closes the screen.
        if (this.fullScreen) {
            if (this.absorbEnabled) {
                this.toggleAbsorb();
            }
            this.toggleFullScreen();
            return;
        }
        if (this.hasPendingSign) {
            this.hasPendingSign = false;
            this.pageView.cancelCrossPageSign();
            return;
        }
        super.onBackPressed();

    }


    /**
     * The checks are separate ifs, not else-ifs, so every click also passes the absorb check
     * below.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            this.onBackPressed();
        }
        if (v.getId() == R.id.f_) {
            // In full screen the drawing is saved into the library and full screen is closed;
            // otherwise the page is saved on a background thread whose result goes to
            // SignDoneHandler.
            if (this.fullScreen) {
                saveSign(this.pageView.saveDrawing());
                toggleFullScreen();
            } else {
                PaySEventUtils.onEvent("VIP_FROM_SIGN", true);
                // Guards against starting a second save thread while one is pending.
                if (!payPending) {
                    payPending = true;
                    showLoading();
                    SignDoneHandler handler = new SignDoneHandler(this);
                    new SignSaveThread(this, handler).start();
                }

            }

        }
        // After undo or redo the icons are refreshed, since history state decides whether each is
        // tinted.
        if (v.getId() == R.id.h3) {
            this.pageView.pathHistory.undo();
            updateUndoRedo();
        }
        if (v.getId() == R.id.h6) {
            this.pageView.pathHistory.redo();
            updateUndoRedo();
        }
        if (v.getId() == R.id.uj) {
            // Opens the colour picker dialog seeded with the current pen colour; the chosen colour
            // comes back through ColorPickListener.
            OooO0O0_2.OooO00o_2 builder = new OooO0O0_2.OooO00o_2(this);
            builder.OooO0O0 = this.penColor;
            builder.OooO0OO = true;
            builder.OooO0Oo = getString(com.me.maccount.R.string.btn_correct);
            builder.OooO0o0 = getString(com.yalantis.ucrop.R.string.btn_cancle);
            builder.OooO0o = true;
            builder.OooO0oO = true;
            new OooO0O0_2(builder).OooO0O0(new ColorPickListener(this));
        }
        // Tapping the absorb button toggles it; tapping anything else while absorb is on switches
        // it off, so the tool never stays active behind another action.
        if (v.getId() == R.id.um) {
            this.toggleAbsorb();
        } else if (this.absorbEnabled) {
            this.toggleAbsorb();
        }
        if (v.getId() == R.id.u_) {
            pickColorFromSwatch(v.getId());
        }
        if (v.getId() == R.id.ua) {
            pickColorFromSwatch(v.getId());
        }
        if (v.getId() == R.id.ub) {
            pickColorFromSwatch(v.getId());
        }
        if (v.getId() == R.id.uc) {
            pickColorFromSwatch(v.getId());
        }
        if (v.getId() == R.id.ud) {
            pickColorFromSwatch(v.getId());
        }
        if (v.getId() == R.id.ue) {
            pickColorFromSwatch(v.getId());
        }
        if (v.getId() == R.id.uf) {
            pickColorFromSwatch(v.getId());
        }
        if(v.getId()==R.id.ie){
            setTextMode(true);
        }
        if(v.getId()==R.id.l7){
            setTextMode(false);
        }
        // Thumbnail and delete views carry their file path as a tag, set in refreshSignList.
        if (v.getId() == R.id.ve) {
            String signPath = (String) v.getTag();
            this.addSign(signPath);

        }
        if (v.getId() == R.id.vj) {
            String signPath = (String) v.getTag();
            // Deletion is done by SignDeleteListener only after the user confirms in this dialog.
            DialogCheck dialog = new DialogCheck((Context) this);
            dialog.setTitleText(getString(com.me.maccount.R.string.pop_sign_remove_title));
            dialog.setContentText(getString(com.me.maccount.R.string.pop_sign_remove_content));
            dialog.listener = new SignDeleteListener(this, signPath);
            dialog.show();

        }
        if (v.getId() == R.id.ea) {
            // Publishes the directory of the selected tab for the creation screens; the key is
            // removed again in onDestroy.
            MainActivity.getAppParams(this).put("current_sign_path", this.signPaths.get(this.selectedIndex));
            ArrayList<String> menus = new ArrayList<String>();
            menus.add(getString(com.me.maccount.R.string.sign_create_0));
            menus.add(getString(com.me.maccount.R.string.sign_create_1));
            menus.add(getString(com.me.maccount.R.string.sign_create_2));
            Point loc = FileUtils.getViewLocation(findViewById(R.id.ea));
            ListPopupDialog popWindow = new ListPopupDialog(this, menus, -1, loc.x, loc.y);
            popWindow.listener = new SignOptionListener(this);
            popWindow.show();
        }

    }

    /**
     * Reads the colour from the first child's background, so that child must have a ColorDrawable
     * background or the cast fails.
     */
    public final void pickColorFromSwatch(int viewId) {
        LinearLayout layout = (LinearLayout) findViewById(viewId);
        View v = layout.getChildAt(0);
        ColorDrawable colorDrawable = (ColorDrawable) v.getBackground();
        int color = colorDrawable.getColor();
        applyColor(color);
    }

    /**
     * Updates the colour preview, the stored pen colour and the page style together so they stay
     * in step.
     */
    public final void applyColor(int color) {
        View btnColorPick = findViewById(R.id.uk);
        btnColorPick.setBackgroundColor(color);
        penColor = color;

        this.pageView.updateStyle(penColor, getPenWidth(), this.textMode);
    }

    /**
     * Enabling switches the page to the Xiguan state; disabling restores the state for the current
     * pen mode through setTextMode rather than a fixed state.
     */
    public final void toggleAbsorb() {
        this.absorbEnabled = !this.absorbEnabled;
        if (this.absorbEnabled) {
            ImageView absorb = (ImageView) findViewById(R.id.um);
            absorb.setColorFilter(ViewUtils.getThemeColor(SignActivity.this, "color_main_function"));
            this.pageView.setPageState(AnnotPageView.PageState.Xiguan);
        } else {
            ImageView absorb = (ImageView) findViewById(R.id.um);
            absorb.setColorFilter(ViewUtils.getThemeColor(SignActivity.this, "color_third_text"));
            this.setTextMode(this.textMode);
        }
    }

    /**
     * Also resets the seek bar to the stored size of the chosen mode, which fires
     * onProgressChanged and pushes the new width to the page.
     */
    public final void setTextMode(boolean on) {
        this.textMode = on;
        this.seekBar.setProgress(on?penSize:penSizeFallback);
        this.pageView.updateStyle(this.penColor, getPenWidth(), this.textMode);
        // On: the text button is highlighted, view nt is shown and the page goes to Pan. Off: the
        // other button is highlighted, nt is hidden and the page goes to Xiangpi.
        if (on) {
            findViewById(R.id.ie).setBackgroundResource(com.me.maccount.R.drawable.shape_btn_func);
            findViewById(R.id.l7).setBackgroundResource(com.me.maccount.R.drawable.shape_btn_third_font_border);
            Button textBtn = (Button) findViewById(R.id.ie);
            textBtn.setTextColor(Color.WHITE);
            Button drawBtn = (Button) findViewById(R.id.l7);
            drawBtn.setTextColor(ViewUtils.getThemeColor(SignActivity.this, "color_second_text"));
            findViewById(R.id.nt).setVisibility(View.VISIBLE);
            this.pageView.setPageState(AnnotPageView.PageState.Pan);


        } else {
            findViewById(R.id.l7).setBackgroundResource(com.me.maccount.R.drawable.shape_btn_func);
            findViewById(R.id.ie).setBackgroundResource(com.me.maccount.R.drawable.shape_btn_third_font_border);
            Button textBtn = (Button) findViewById(R.id.l7);
            textBtn.setTextColor(Color.WHITE);
            Button drawBtn = (Button) findViewById(R.id.ie);
            drawBtn.setTextColor(ViewUtils.getThemeColor(SignActivity.this, "color_second_text"));
            findViewById(R.id.nt).setVisibility(View.GONE);
              this.pageView.setPageState(AnnotPageView.PageState.Xiangpi);
        }
    }

    /**
     * Maps the bar's 0..100 progress to a 0..1 fraction and interpolates between 60 dp and 1 dp in
     * pixels; for example progress 8 gives a fraction of 0.08.
     */
    public final float getPenWidth() {
        float basePenWidth = PubDevice.dip2px(this, 1.0F);
        float textMaxWidth = PubDevice.dip2px(this, 60.0F);
        float textMinWidth = basePenWidth;
        float progress = this.seekBar.getProgress() / 100F;
        float penWidth = AdEventDispatcher.interpolate(textMaxWidth, textMinWidth, progress, basePenWidth);
        return penWidth;
    }

    /**
     * Any active path means undo is possible and any inactive one means redo is possible; both can
     * be true at once, and an empty list leaves both icons plain.
     */
    public final void updateUndoRedo() {
        boolean canUndo = false;
        boolean canRedo = false;
        for (AnnotDrawView.AnnotPath path : this.pageView.getPaths()) {
            if (path.isActive) {
                canUndo = true;
            } else {
                canRedo = true;
            }
        }
        if (canUndo) {
            ((ImageView) findViewById(R.id.h3)).setImageBitmap(this.leftBitmap);
        } else {
            ((ImageView) findViewById(R.id.h3)).setImageResource(com.me.maccount.R.drawable.ic_gleft);
        }
        if (canRedo) {
            ((ImageView) findViewById(R.id.h6)).setImageBitmap(this.rightBitmap);
        } else {
            ((ImageView) findViewById(R.id.h6)).setImageResource(com.me.maccount.R.drawable.ic_gright);
        }
    }

    /**
     * Entering full screen switches to landscape, allows zoom, shows the undo/redo buttons, hides
     * the bottom bar and dims the page to 30% so it reads as a drawing pad.
     */
    public final void toggleFullScreen() {
        this.fullScreen = !this.fullScreen;
        if (this.fullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.pageView.setScaleAble(true);
            findViewById(R.id.nu).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(com.yalantis.ucrop.R.id.btn_back)).setImageResource(com.me.maccount.R.drawable.ic_cancle);
            findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.h3).setVisibility(View.VISIBLE);
            findViewById(R.id.h6).setVisibility(View.VISIBLE);
            // Reapplied so the page state and width match the current pen mode on entering.
            this.setTextMode(this.textMode);
            this.pageView.pageImageView.setAlpha(0.3F);
        } else {
            // Leaving resets the page to Normal and clears the path history, so strokes from one
            // drawing session cannot be undone in the next.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            findViewById(R.id.nu).setVisibility(View.GONE);
            ((ImageView) findViewById(com.yalantis.ucrop.R.id.btn_back)).setImageResource(com.me.maccount.R.drawable.ic_back_black);
            findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.h3).setVisibility(View.GONE);
            findViewById(R.id.h6).setVisibility(View.GONE);
            this.pageView.setScaleAble(false);
            this.pageView.setPageState(AnnotPageView.PageState.Normal);
            this.pageView.pathHistory.clear();
            this.pageView.pageImageView.setAlpha(1F);
        }
        // Run in both branches so the icons match the history after it is cleared.
        updateUndoRedo();
    }

    /**
     * Callbacks from the page for the absorb tool: a picked colour is applied, then the tool is
     * switched off once picking ends.
     */
    public final AnnotPageView.AnnotPageListener pageListener = new AnnotPageView.AnnotPageListener() {
        @Override
        public void onAbsorbFinished() {
            if (SignActivity.this.absorbEnabled) {
                toggleAbsorb();
            }
        }

        @Override
        public void onColorAbsorbed(int color) {
            applyColor(color);
        }
    };
    /**
     * Refreshes the undo/redo icons when a finger lifts, after a stroke has been added.
     */
    public final AnnotDrawView.AnnotDrawListener drawListener = new AnnotDrawView.AnnotDrawListener() {
        @Override
        public void onDrawTouch(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                updateUndoRedo();
            }
        }
    };

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 14 is the camera-and-storage request made by launchCameraSign; both permissions are
        // checked again before the camera flow is retried.
        if (requestCode == 14) {
            if (EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission, Manifest.permission.CAMERA)) {
                launchCameraSign();
            }
        } else if (requestCode == 15) {
            boolean hasPermission = EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission);
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.logObject("requestCode = " + requestCode);
        // Each denied permission is counted in shared preferences.
        SpUtils.getInstance(SignActivity.this).increasePermissionRefuseTimes(perms);
        if (perms.size() > 0) {
            for (String permission : perms) {
                if (Manifest.permission.CAMERA.equals(permission) || PermissionConstants.storagePermission.equals(permission)) {

                }
            }
        }
    }

    /**
     * Without both permissions this asks for them with code 14 and returns; the grant callback
     * retries this method.
     */
    public final void launchCameraSign() {
        boolean hasPerm = EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission, Manifest.permission.CAMERA);
        if (!hasPerm) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(this, 14);
            return;
        }
        // The clip listener goes to the clip screen through the shared map; the old clip list is
        // removed so no stale images are reused.
        MainActivity.getAppParams(this).put("image_clip_listner", imageClipListener);
        MainActivity.getAppParams(this).put("sign_get_type", "camera");
        MainActivity.getAppParams(this).remove("image_clip_list");
        startActivity(new Intent(SignActivity.this, ImageClipSignActivity.class));
    }

    /**
     * Each clipped image is turned into a sign image, placed on the page and copied into the
     * library; a null list does nothing.
     */
    public final ImageClipActivity.ClipListener imageClipListener = new ImageClipActivity.ClipListener() {
        @Override
        public void onImagesClipped(List<String> srcImages) {
            if (srcImages != null) {
                for (String srcImage : srcImages) {
                    String destImage = FileUtils.toSignImage(srcImage);
                    addSign(destImage);
                    saveSign(destImage);
                }

            }

        }

        @Override
        public void onBack() {

        }
    };

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 returns a created sign path in the "signPath" extra, which is placed on the
        // page when present.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            String signPath = data.getStringExtra("signPath");
            if (signPath != null) {
                addSign(signPath);
            }
        }
    }



    public final void addSign(String signPath) {
        // Index 3 is the cross-page stamp tab
        if (this.selectedIndex != 3) {
            this.pageView.addSign(signPath);
        } else {
            // Marks the stamp as pending so Back cancels it through the page view.
            this.hasPendingSign = true;
            this.pageView.addCrossPageSign(signPath);
        }
    }

    /**
     * Copies the file into the save location derived from its file name, then rebuilds the
     * thumbnail strip to show it.
     */
    public final void saveSign(String signPath) {
        Logger.logObject("sign path :" + signPath);
        String signPreviewFile = FileUtils.getFileName(signPath);
        String signSaveFile = FileUtils.getSignSavePath(SignActivity.this, signPreviewFile);
        FileUtils.copyFile(signPath, signSaveFile);
        refreshSignList();
    }

    /**
     * Rebuilds the strip from the directory of the selected tab, sorted with FileComparator;
     * errors are printed and leave the strip as far as it was built.
     */
    public final void refreshSignList() {
        try {
            this.signListLayout.removeAllViews();
            String currentDir = (String) this.signPaths.get(this.selectedIndex);
            File dir = new File(currentDir);
            int itemMargin = PubDevice.dip2px(this, 2.0F);
            // Items are square and fill the strip's height less top and bottom margins; for
            // example with a 2 dp margin of 6 px and a height of 150 px each item is 138 px wide,
            // with a 30 px left margin.
            int itemWidth = this.signListLayout.getHeight() - itemMargin * 2;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            lp.topMargin = itemMargin;
            lp.leftMargin = itemMargin * 5;
            lp.bottomMargin = itemMargin;
            File[] files = dir.listFiles();
            Arrays.sort(files, new FileComparator());
            for (File f : files) {
                View iw = View.inflate(this, R.layout.h7, null);
                iw.setLayoutParams(lp);
                ImageView im = iw.findViewById(R.id.ve);
                im.setTag(f.getPath());
                im.setScaleType(ImageView.ScaleType.FIT_XY);
                // Thumbnails are loaded with size 200 and stretched to fill the square.
                im.setImageBitmap(FileUtils.loadThumbnail(200, f.getPath()));
                im.setOnClickListener(this);
                View del = iw.findViewById(R.id.vj);
                del.setTag(f.getPath());
                del.setOnClickListener(this);
                this.signListLayout.addView(iw);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the directory key published when the create menu opened, so it does not outlive
        // this screen.
        if (MainActivity.getAppParams(this).containsKey("current_sign_path")) {
            MainActivity.getAppParams(this).remove("current_sign_path");
        }
    }
}
