/*
 * Lets the user place signatures, seals, logos or a stamp split across pages onto a set of page
 * images, then writes the edited pages back. Page images arrive as the "data" intent extra and are
 * shown one at a time in a SignViewPager. The selected tab picks one of four signature
 * directories, whose files are listed as tappable thumbnails under the pager, and tapping one
 * hands its path to the current AnnotPageView. A landscape drawing mode reuses that view as a
 * board for drawing a new signature. Bitmap-heavy work runs on a plain thread and reports back
 * through a Handler created on the calling thread, and several values pass between screens through
 * the shared map returned by MainActivity.getAppParams.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.AdEventDispatcher;
import app.ui.SignColorCallback;
import app.ui.SignDiscardListener;
import app.ui.SignPageChangeListener;
import app.ui.SignViewPagerListener;
import app.ui.TabSelectedListener;
import app.ui.Utils;
import app.ui.ViewHelper;

import utils.FileComparator;
import app.document.FileUtils;
import app.document.PermissionConstants;
import app.document.SpUtils;
import app.document.ViewUtils;

import app.dialog.ListPopupDialog;
import app.log.AppLog;
import statusbar.StatusBarUtil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import talvaria.imagetotext.pdfscanner.camera.scanner.model.QfzBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SignViewPager;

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

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements View.OnClickListener so every registered view routes its clicks to onClick. It also
 * implements EasyPermissions.PermissionCallbacks so results forwarded from
 * onRequestPermissionsResult arrive at onPermissionsGranted and onPermissionsDenied.
 */
public class SignPageActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Page shown first when the intent carries no "current" extra.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Entry i is page i; saveAndFinish, composeSignPages and onBackPressed derive each page's temp
     * and output paths from these entries.
     */
    public String[] imagePaths;
    public LinearLayout thumbnailContainer;
    public SeekBar sizeSeekBar;

    public int penColor = Color.BLACK;
    /**
     * Index into signPaths, from 0 to 3; tab 3 is the cross-page stamp tab, which applySign
     * handles differently from the others.
     */
    public int currentTab = 0;
    /**
     * Zero-based index of the shown page; the previous and next buttons keep it between 0 and
     * imagePaths.length - 1.
     */
    public int currentIndex;
    /**
     * True while the um button's Xiguan page state is active; only toggleColorFilter flips it.
     */
    public boolean colorFilterOn;
    /**
     * Set when a cross-page stamp has been placed but not yet cut into pages. While it is set,
     * applySign ignores further cross-page stamps, and both back and save run composeSignPages
     * first.
     */
    public boolean isSignPending = false;
    /**
     * imagePaths.length, or 0 when the intent had no "data" extra; used only for the page counter
     * text.
     */
    public int pageCount;
    /**
     * Undo and redo icons tinted with the main function color in onCreate; updateUndoRedoIcons
     * shows them when there is something to undo or redo.
     */
    public Bitmap leftArrowBitmap;
    public Bitmap rightArrowBitmap;

    /**
     * Page view that signatures, strokes and style settings are applied to.
     */
    public AnnotPageView pageView;
    public SignViewPager viewPager;
    /**
     * Four signature directory paths in tab order, built in onCreate.
     */
    public ArrayList signPaths;
    /**
     * Guards saveAndFinish against starting a second save thread before the first one reports
     * back.
     */
    public boolean isSaving;
    /**
     * True while the landscape drawing board is shown.
     */
    public boolean landscapeMode;
    /**
     * True selects the Pan page state and false selects Xiangpi; setPanMode keeps this flag, the
     * buttons and the page state in step.
     */
    public boolean isPenMode = true;
    /**
     * Last seek bar position for the Pan mode; setPanMode restores it, and the seek bar listener
     * updates it. The default is 8 out of 100.
     */
    public int defaultPenSize = 8;

    /**
     * Last seek bar position for the Xiangpi mode, with a default of 30 out of 100.
     */
    public int alternateSize = 30;

    /**
     * Receives clipped images from ImageClipSignActivity, which gets this listener through the
     * shared map in openCameraForSign.
     */
    public final ImageClipActivity.ClipListener imageClipListener = new ImageClipActivity.ClipListener() {
        @Override
        public final void onImagesClipped(List<String> result) {
            if (result != null) {
                for (String path : result) {
                    // Each clipped image is placed on the page. A PNG thumbnail is then written at
                    // the same cache path, and the thumbnail row is rebuilt.
                    String outPath = FileUtils.toCachePath(path);
                    applySign(outPath);
                    addSignFromPath(outPath);
                }
            }
        }

        @Override
        public final void onBack() {

        }
    };

    /**
     * Paints the uk swatch, remembers the pen color and restyles the page. The width argument
     * comes from AdEventDispatcher.computeSeekValue, given 60dp, 1dp, the seek bar progress as a
     * fraction of 100 and 1dp again; progress 50 passes 0.5.
     */
    public final void applyColor(int color) {
        findViewById(R.id.uk).setBackgroundColor(color);
        penColor = color;
        float minWidth = PubDevice.dip2px(SignPageActivity.this, 1);
        pageView.updateStyle(color, AdEventDispatcher.computeSeekValue(PubDevice.dip2px(SignPageActivity.this, 60), minWidth, sizeSeekBar.getProgress() / 100f, minWidth), isPenMode);
    }

    /**
     * Needs both storage and camera permission. Without them it asks with request code 14, and
     * onPermissionsGranted calls this method again once both are held.
     */
    public final void openCameraForSign() {
        String[] perms = {PermissionConstants.storagePermission, Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(this, 14);
        } else {
            // The listener, the "camera" source type and a cleared "image_clip_list" entry are
            // left in the shared map before the next activity starts, so it finds them there.
            MainActivity.getAppParams(this).put("image_clip_listner", imageClipListener);
            MainActivity.getAppParams(this).put("sign_get_type", "camera");
            MainActivity.getAppParams(this).remove("image_clip_list");
            startActivity(new Intent(this, ImageClipSignActivity.class));
        }
    }

    /**
     * Cuts the pending cross-page stamp into one slice per page and draws slice i onto page i on a
     * worker thread, writing each result to the page's temp path. The Handler, bound to the
     * caller's Looper, then points the pager at those files and clears isSignPending. With
     * isFinish set, it continues through saveAndFinish; isSignPending is already false by then, so
     * that call takes the normal save branch instead of composing again.
     */
    public final void composeSignPages(boolean isFinish) {
        showLoading();
        // Read on the calling thread before the worker starts. When it is null, the worker sends
        // an empty list and no page changes.
        final QfzBean qbz = pageView.getQfzBean();
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                isSignPending = false;
                hiddenLoading();
                List<String> paths = (List<String>) msg.obj;
                AppLog.i("dealQfz: " + paths.toString());
                for (int i = 0; i < paths.size(); i++) {
                    String imagePath = paths.get(i);
                    // Position i in the result list matches page i because the worker adds one
                    // path per page in page order.
                    viewPager.imagePaths[i] = imagePath;
                    viewPager.adapter.notifyDataSetChanged();

                }
                if (isFinish) {
                    saveAndFinish();
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                List<String> paths = new ArrayList();
                if (qbz != null) {
                    for (int i = 0; i < imagePaths.length; i++) {
                        String imagePath = imagePaths[i];
                        AppLog.i("getQfzBitmap: " + qbz.toString());
                        Bitmap source = FileUtils.readBitmap(imagePath);
                        // A mutable ARGB_8888 copy of the page to draw onto, since Canvas requires
                        // a mutable bitmap.
                        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(source, 0f, 0f, null);
                        // cut the stamp into one vertical slice per page
                        Bitmap stamp = qbz.bitmap;
                        int count = imagePaths.length;
                        int width = stamp.getWidth();
                        int height = stamp.getHeight();
                        // Integer division drops leftover columns. A 300px stamp over 3 pages
                        // gives 100px slices starting at x 0, 100 and 200; a 302px stamp over 3
                        // pages also gives 100px slices, and its last 2 columns are never drawn.
                        int sliceWidth = width / count;
                        Bitmap[] slices = new Bitmap[count];
                        for (int j = 0; j < count; j++) {
                            slices[j] = Bitmap.createBitmap(stamp, j * sliceWidth, 0, sliceWidth, height);
                        }
                        // Only slice i is used for page i; the other slices from this pass are not
                        // drawn.
                        Bitmap slice = slices[i];
                        // the slice sits at the right edge of the page
                        Rect dest = new Rect(source.getWidth() - qbz.dest.width(),
                                (int) (source.getHeight() * qbz.yp), source.getWidth(),
                                (int) (source.getHeight() * qbz.yp + qbz.dest.height()));
                        // qbz.src selects the part of the slice that is scaled into dest. dest
                        // spans qbz.dest's width back from the right edge, with its top at qbz.yp
                        // times the page height; yp 0.4 on a 2000px page puts the top at y 800,
                        // with qbz.dest's height below it.
                        canvas.drawBitmap(slice, qbz.src, dest, null);
                        // saveAndFinish reads this temp file for pages whose view the pager does
                        // not hold, and onBackPressed deletes it.
                        String outPath = FileUtils.getTempPath(imagePath);
                        FileUtils.writeBitmap(outPath, bitmap);
                        paths.add(outPath);
                    }
                }
                Message message = new Message();
                message.obj = paths;
                handler.sendMessage(message);
            }
        }.start();

    }

    /**
     * Handles three cases in priority order. A pending cross-page stamp is composed first, and the
     * save resumes afterwards. In landscape, the drawing is stored as a signature and the board
     * closes without leaving the activity. Otherwise every page is written out on a worker thread,
     * and the activity finishes with RESULT_OK.
     */
    public final void saveAndFinish() {
        if (isSignPending) {
            //保存当前面板
            composeSignPages(true);

        } else if (landscapeMode) {
            //保存签名板
            String signPath = pageView.saveDrawing();
            addSignFromPath(signPath);
            toggleFullScreen();

        } else {
            // Reports the event each time this branch is reached, including repeat taps that the
            // isSaving check then ignores.
            PaySEventUtils.onEvent("VIP_FROM_SIGN", true);
            if (isSaving) {
                return;
            }
            isSaving = true;
            showLoading();
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    isSaving = false;
                    hiddenLoading();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            };
            new Thread() {
                @Override
                public void run() {

                    for (int i = 0; i < imagePaths.length; i++) {
                        int pageIndex = i;
                        // Pages are found by their integer tag. A page whose view the pager holds
                        // is rendered from that view, and any other page falls back to its
                        // composed temp file. A page with neither is skipped and left as it was.
                        AnnotPageView page = viewPager.findViewWithTag(pageIndex);
                        String filePath;
                        Bitmap renderBitmap;
                        String tempPath;
                        if (page != null) {
                            renderBitmap = page.renderBitmap();
                            filePath = page.getModel().imagePath;
                        } else {
                            filePath = imagePaths[pageIndex];
                            tempPath = FileUtils.getTempPath(filePath);
                            if (Utils.fileExists(tempPath)) {
                                renderBitmap = FileUtils.readBitmap(tempPath);
                            } else {
                                continue;
                            }
                        }
                        if (renderBitmap != null) {
                            String outPath = FileUtils.getOutputPath(filePath);
                            // isImageListLaunch() picks the destination: getOutputPath when it is
                            // true, getImageListPath otherwise.
                            if (isImageListLaunch()) {
                                FileUtils.writeBitmap(outPath, renderBitmap);
                            } else {
                                String imageListPath = FileUtils.getImageListPath(filePath);
                                FileUtils.writeBitmap(imageListPath, renderBitmap);
                            }
                            try {
                                // The open list JSON, whose path comes from the shared map, is
                                // re-read and saved for each written page. A JSONException is
                                // printed, and the loop goes on to the next page.
                                String openListPath = (String) MainActivity.getAppParams(SignPageActivity.this).get("open_list_path");
                                String content = FileUtils.readJsonText(openListPath);
                                JSONObject openListJson = new JSONObject(content);
                                FileUtils.saveOpenListJson(filePath, openListPath, openListJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            AppLog.i("signResult:".concat(filePath));
                        }
                    }
                    // Sent only after the loop, so the activity finishes once every page has been
                    // handled.
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    /**
     * Rebuilds the thumbnail row from the files in the current tab's signature directory, ordered
     * by FileComparator. Each item is a square of the row height minus 2dp above and below, with a
     * 10dp left margin; a 120px row at density 2 gives 112px items. Any exception is caught: a
     * null file list for a missing directory leaves the row empty, and a later failure keeps the
     * items added so far.
     */
    public final void refreshThumbnails() {
        try {
            thumbnailContainer.removeAllViews();
            File imgDir = new File((String) signPaths.get(currentTab));
            int padding = PubDevice.dip2px(this, 2);
            int size = thumbnailContainer.getHeight() - padding * 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.topMargin = padding;
            params.leftMargin = padding * 5;
            params.bottomMargin = padding;
            File[] files = imgDir.listFiles();
            Arrays.sort(files, new FileComparator());

            for (File file : files) {
                View itemView = View.inflate(this, R.layout.h7, null);
                itemView.setLayoutParams(params);
                ImageView imageContainer = itemView.findViewById(R.id.ve);
                // The image view carries the file path that onClick passes to applySign, and the
                // vj view carries the same path for the removal dialog.
                imageContainer.setTag(file.getPath());
                imageContainer.setScaleType(ImageView.ScaleType.FIT_XY);
                imageContainer.setImageBitmap(FileUtils.loadScaledBitmap(200, file.getPath()));
                imageContainer.setOnClickListener(this);
                itemView.findViewById(R.id.vj).setTag(file.getPath());
                itemView.findViewById(R.id.vj).setOnClickListener(this);
                thumbnailContainer.addView(itemView);
            }
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Switches between the portrait page view and the landscape drawing board. Entering the board
     * makes the page scalable, shows the undo and redo buttons, restores the current Pan or
     * Xiangpi state and dims the page image to 30%. Leaving restores Normal state and full
     * opacity, and both directions refresh the undo and redo icons.
     */
    public final void toggleFullScreen() {
        landscapeMode = !landscapeMode;
        if (landscapeMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            pageView.setScaleAble(true);
            findViewById(R.id.nu).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(com.yalantis.ucrop.R.id.btn_back)).setImageResource(com.me.maccount.R.drawable.ic_cancle);
            findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.h3).setVisibility(View.VISIBLE);
            findViewById(R.id.h6).setVisibility(View.VISIBLE);
            setPanMode(isPenMode);
            pageView.pageImageView.setAlpha(0.3f);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            findViewById(R.id.nu).setVisibility(View.GONE);
            ((ImageView) findViewById(com.yalantis.ucrop.R.id.btn_back)).setImageResource(com.me.maccount.R.drawable.ic_back_black);
            findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.h3).setVisibility(View.GONE);
            findViewById(R.id.h6).setVisibility(View.GONE);
            pageView.setScaleAble(false);
            pageView.setPageState(AnnotPageView.PageState.Normal);
            // Clearing the history here means strokes drawn on the board can no longer be undone
            // or redone after leaving it.
            pageView.pathHistory.clear();
            pageView.pageImageView.setAlpha(1f);
        }
        updateUndoRedoIcons();
    }

    /**
     * Loads the thumbnail stored under this path's key and writes it as a PNG to the same path. It
     * then rebuilds the row, which lists only the current tab's directory.
     */
    public final void addSignFromPath(String outPath) {
        AppLog.i("sign path :" + outPath);
        Bitmap bitmap = FileUtils.loadThumbnail(this, FileUtils.getThumbnailKey(outPath));
        FileUtils.saveBitmapAs(bitmap, outPath, Bitmap.CompressFormat.PNG);
        refreshThumbnails();
    }


    /**
     * Moves the seek bar to the size last used in the chosen mode. setProgress fires
     * onProgressChanged, which writes the same value back into that mode's field. The selected
     * mode's button gets the filled background and white text, and nt is visible only in Pan mode.
     */
    public final void setPanMode(boolean isPenMode) {
        this.isPenMode = isPenMode;
        sizeSeekBar.setProgress(isPenMode ? defaultPenSize : alternateSize);
        float minWidth = PubDevice.dip2px(SignPageActivity.this, 1);
        // Read after setProgress so the style uses the new mode's size; the width arguments match
        // those in applyColor.
        int progress = sizeSeekBar.getProgress();
        pageView.updateStyle(penColor, AdEventDispatcher.computeSeekValue(PubDevice.dip2px(SignPageActivity.this, 60), minWidth, progress / 100f, minWidth), this.isPenMode);
        if (this.isPenMode) {
            findViewById(R.id.ie).setBackgroundResource(com.me.maccount.R.drawable.shape_btn_func);
            findViewById(R.id.l7).setBackgroundResource(com.me.maccount.R.drawable.shape_btn_third_font_border);
            ((Button) findViewById(R.id.ie)).setTextColor(Color.WHITE);
            ((Button) findViewById(R.id.l7)).setTextColor(ViewUtils.getColorByName(this, "color_second_text"));
            findViewById(R.id.nt).setVisibility(View.VISIBLE);
            pageView.setPageState(AnnotPageView.PageState.Pan);
        } else {
            findViewById(R.id.l7).setBackgroundResource(com.me.maccount.R.drawable.shape_btn_func);
            findViewById(R.id.ie).setBackgroundResource(com.me.maccount.R.drawable.shape_btn_third_font_border);
            ((Button) findViewById(R.id.l7)).setTextColor(Color.WHITE);
            ((Button) findViewById(R.id.ie)).setTextColor(ViewUtils.getColorByName(this, "color_second_text"));
            findViewById(R.id.nt).setVisibility(View.GONE);
            pageView.setPageState(AnnotPageView.PageState.Xiangpi);
        }
    }

    /**
     * Entering the Xiguan state tints the um icon with the main function color. Leaving goes
     * through setPanMode, which restores the Pan or Xiangpi state together with its seek bar size.
     */
    public final void toggleColorFilter() {
        colorFilterOn = !colorFilterOn;
        if (colorFilterOn) {
            ((ImageView) findViewById(R.id.um)).setColorFilter(ViewUtils.getColorByName(this, "color_main_function"));
            pageView.setPageState(AnnotPageView.PageState.Xiguan);
        } else {
            ((ImageView) findViewById(R.id.um)).setColorFilter(ViewUtils.getColorByName(this, "color_third_text"));
            setPanMode(isPenMode);
        }
    }

    /**
     * Outside tab 3, each call adds a signature to the current page. On tab 3, only the first call
     * before a compose takes effect, because isSignPending blocks further cross-page stamps until
     * composeSignPages clears it.
     */
    public final void applySign(String path) {
        if (currentTab != 3) {
            pageView.addSign(path);
        } else {
            if (!isSignPending) {
                isSignPending = true;
                pageView.addCrossPageSign(path);
            }
        }
    }

    /**
     * Scans the page's stroke list once and picks the tinted bitmap or the default drawable for
     * each arrow. With no strokes, both arrows show the default drawables.
     */
    public final void updateUndoRedoIcons() {
        List<AnnotDrawView.AnnotPath> paths = this.pageView.getPaths();
        boolean hasUndo = false;
        boolean hasRedo = false;

        for (AnnotDrawView.AnnotPath path : paths) {
            // An active path counts toward undo, an undone one toward redo; either icon
            // is tinted as soon as one such path exists.
            if (path.isActive) {
                hasUndo = true;
            } else {
                hasRedo = true;
            }
        }

        if (hasUndo) {
            ((ImageView) findViewById(R.id.h3)).setImageBitmap(leftArrowBitmap);
        } else {
            ((ImageView) findViewById(R.id.h3)).setImageResource(com.me.maccount.R.drawable.ic_gleft);
        }

        if (hasRedo) {
            ((ImageView) findViewById(R.id.h6)).setImageBitmap(rightArrowBitmap);
        } else {
            ((ImageView) findViewById(R.id.h6)).setImageResource(com.me.maccount.R.drawable.ic_gright);
        }
    }

    /**
     * Used for the seven swatches u_ to uf. The first child of the given layout must have a
     * ColorDrawable background, and its color goes through applyColor.
     */
    public final void pickColorFromView(int viewId) {
        LinearLayout colorLayout = findViewById(viewId);
        ColorDrawable background = (ColorDrawable) colorLayout.getChildAt(0).getBackground();
        int color = background.getColor();
        applyColor(color);
    }

    /**
     * Colors both the status bar and the navigation bar with the theme's "color_toolbar_top".
     */
    @Override
    public final void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColorByName(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getColorByName(this, "color_toolbar_top"));
    }

    /**
     * Request code 111 with RESULT_OK returns a signature file path in the "signPath" extra; a
     * null path is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            String outPath = data.getStringExtra("signPath");
            if (outPath != null) {
                applySign(outPath);
            }
        }
    }

    /**
     * Back steps out one level at a time. It first leaves the drawing board, dropping the Xiguan
     * state if it is on. Next it composes a pending cross-page stamp without leaving. Only when
     * neither applies does it delete every page's temp file and close.
     */
    @Override
    public final void onBackPressed() {
        if (landscapeMode) {
            if (colorFilterOn) {
                toggleColorFilter();
            }
            toggleFullScreen();
            return;
        }
        if (isSignPending) {
            //保存当前面板
            composeSignPages(false);
            return;
        }
        for (int i = 0; i < imagePaths.length; i++) {
            // Deleting the temp files discards pages composed with a cross-page stamp but never
            // saved.
            String tempPath = FileUtils.getTempPath(imagePaths[i]);
            File file = new File(tempPath);
            if (file.exists()) {
                file.delete();
            }
        }
        super.onBackPressed();
    }

    /**
     * Builds the screen from the intent: page paths come from "data" and the start page from
     * "current".
     */
    @Override
    public final void onCreate(Bundle info) {
        super.onCreate(info);
        setContentView(R.layout.by);
        signPaths = new ArrayList();
        // Index k here is the directory for tab k, matching the order of the tab labels added
        // below.
        signPaths.add(FileUtils.getSignPath(""));
        signPaths.add(FileUtils.getSignPathTwo());
        signPaths.add(FileUtils.getSignPathThree());
        signPaths.add(FileUtils.getSignPathFour());
        imagePaths = getIntent().getStringArrayExtra("data");
        if (imagePaths != null) {
            pageCount = imagePaths.length;
        }

        currentIndex = getIntent().getIntExtra("current", DEFAULT_INDEX);

        AppLog.i("sign image:" + Arrays.toString(imagePaths));
        AppLog.i("getCallActivity:" + getCallActivity());
        // Decoded and tinted once so updateUndoRedoIcons can swap in the bitmaps without repeating
        // the work.
        leftArrowBitmap = BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_gleft);
        leftArrowBitmap = PdfUtils.tintBitmap(leftArrowBitmap, ViewUtils.getColorByName(this, "color_main_function"));
        rightArrowBitmap = BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_gright);
        rightArrowBitmap = PdfUtils.tintBitmap(rightArrowBitmap, ViewUtils.getColorByName(this, "color_main_function"));

        ImageButton inBackBtn = findViewById(com.yalantis.ucrop.R.id.btn_back);
        ImageButton undoBtn = findViewById(R.id.h3);
        ImageButton redoBtn = findViewById(R.id.h6);
        TextView nTitle = findViewById(com.yalantis.ucrop.R.id.text_title);
        thumbnailContainer = findViewById(R.id.a7s);
        sizeSeekBar = findViewById(R.id.a80);
        // The progress range is 0 to 100; applyColor and setPanMode divide the progress by 100 to
        // get a fraction.
        sizeSeekBar.setMax(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewHelper.setSeekBarMinOne(sizeSeekBar);
        }
        sizeSeekBar.setProgress(isPenMode ? defaultPenSize : alternateSize);
        ((TextView) findViewById(R.id.aad)).setText(String.valueOf(defaultPenSize));
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((TextView) findViewById(R.id.aad)).setText(String.valueOf(progress));
                // Each change is stored in the active mode's field, so switching modes and back
                // restores the size last used in each.
                if (isPenMode) {
                    defaultPenSize = progress;
                } else {
                    alternateSize = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.f_).setOnClickListener(this);
        findViewById(R.id.h3).setOnClickListener(this);
        findViewById(R.id.h6).setOnClickListener(this);
        findViewById(R.id.ea).setOnClickListener(this);
        findViewById(R.id.wm).setOnClickListener(this);
        findViewById(R.id.ws).setOnClickListener(this);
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
        ArrayList listStr = new ArrayList();
        listStr.add(getString(com.me.maccount.R.string.text_sign));
        listStr.add(getString(com.me.maccount.R.string.sign_seal));
        listStr.add("Logo");
        listStr.add(getString(com.me.maccount.R.string.sign_cross_page_stamp));
        TabLayout indicatorTab = findViewById(R.id.a9y);
        indicatorTab.addOnTabSelectedListener(new TabSelectedListener(this));
        // Tabs are added in the same order as signPaths, so a tab's position equals its directory
        // index.
        for (Object tabText : listStr) {
            indicatorTab.addTab(indicatorTab.newTab().setText((String) tabText));
        }
        viewPager = findViewById(R.id.ahp);
        viewPager.addOnPageChangeListener(new SignPageChangeListener(this));
        // The pager opens at currentIndex with SignViewPagerListener as its callback. The counter
        // below shows one-based numbers, so currentIndex 0 with 5 pages reads "1/5".
        viewPager.setAdapterData(imagePaths, currentIndex, new SignViewPagerListener(this));
        ((TextView) findViewById(R.id.aej)).setText(currentIndex + 1 + "/" + pageCount);
    }

    /**
     * Every id is checked in its own if, so one click can run several blocks. Any click other than
     * um turns off an active Xiguan state before the swatch, mode, thumbnail, create and
     * navigation handlers below it run.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        if (view.getId() == R.id.f_) {
            saveAndFinish();
        }
        if (view.getId() == R.id.h3) {
            pageView.pathHistory.undo();
            updateUndoRedoIcons();
        }
        if (view.getId() == R.id.h6) {
            pageView.pathHistory.redo();
            updateUndoRedoIcons();
        }
        if (view.getId() == R.id.uj) {
            // Opens the color picker seeded with the current pen color and with confirm and cancel
            // labels; SignColorCallback receives the result.
            top.defaults.colorpicker.OooO0O0_2.OooO00o_2 colorPickerBuilder = new top.defaults.colorpicker.OooO0O0_2.OooO00o_2(SignPageActivity.this);
            colorPickerBuilder.OooO0O0 = penColor;
            colorPickerBuilder.OooO0OO = true;
            colorPickerBuilder.OooO0Oo = (getString(com.me.maccount.R.string.btn_correct));
            colorPickerBuilder.OooO0o0 = (getString(com.yalantis.ucrop.R.string.btn_cancle));
            colorPickerBuilder.OooO0o = true;
            colorPickerBuilder.OooO0oO = true;
            new top.defaults.colorpicker.OooO0O0_2(colorPickerBuilder).OooO0O0(new SignColorCallback(SignPageActivity.this));
        }
        if (view.getId() == R.id.um) {
            toggleColorFilter();
        } else {
            if (colorFilterOn) {
                toggleColorFilter();
            }
        }
        if (view.getId() == R.id.u_) {
            pickColorFromView(view.getId());
        }
        if (view.getId() == R.id.ua) {
            pickColorFromView(view.getId());
        }
        if (view.getId() == R.id.ub) {
            pickColorFromView(view.getId());
        }
        if (view.getId() == R.id.uc) {
            pickColorFromView(view.getId());
        }
        if (view.getId() == R.id.ud) {
            pickColorFromView(view.getId());
        }
        if (view.getId() == R.id.ue) {
            pickColorFromView(view.getId());
        }
        if (view.getId() == R.id.uf) {
            pickColorFromView(view.getId());
        }
        if (view.getId() == R.id.ie) {
            setPanMode(true);
        }
        if (view.getId() == R.id.l7) {
            setPanMode(false);
        }
        if (view.getId() == R.id.ve) {
            applySign((String) view.getTag());
        }
        // Removal goes through a confirmation dialog, and SignDiscardListener receives the file
        // path.
        if (view.getId() == R.id.vj) {
            String filePath = (String) view.getTag();
            DialogCheck dialog = new DialogCheck((Context) this);
            dialog.setTitleText(getString(com.me.maccount.R.string.pop_sign_remove_title));
            dialog.setContentText(getString(com.me.maccount.R.string.pop_sign_remove_content));
            dialog.listener = new SignDiscardListener(SignPageActivity.this, filePath);
            dialog.show();
        }
        if (view.getId() == R.id.ea) {
            // Stores the current tab's directory in the shared map before the creation popup
            // opens; onDestroy removes it again.
            MainActivity.getAppParams(this).put("current_sign_path", signPaths.get(currentTab));
            ArrayList options = new ArrayList();
            options.add(getString(com.me.maccount.R.string.sign_create_0));
            options.add(getString(com.me.maccount.R.string.sign_create_1));
            options.add(getString(com.me.maccount.R.string.sign_create_2));
            Point targetLocation = FileUtils.getViewLocation(findViewById(R.id.ea));
            // The popup lists three creation options at the ea button's screen location, and
            // SignPageOptionListener handles the choice.
            ListPopupDialog popMenu = new ListPopupDialog(this, options, -1, targetLocation.x, targetLocation.y);
            popMenu.listener = new SignPageOptionListener(SignPageActivity.this);
            popMenu.show();
        }
        if (view.getId() == R.id.wm) {
            // The index is changed before the pager is moved, and the bounds checks keep it within
            // the page range.
            if (currentIndex > 0) {
                viewPager.setCurrentItem(--currentIndex);
            }
        }
        if (view.getId() == R.id.ws) {
            if (currentIndex < imagePaths.length - 1) {
                viewPager.setCurrentItem(++currentIndex);
            }
        }
    }

    /**
     * Removes the directory that the ea button stored in the shared map.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (MainActivity.getAppParams(this).containsKey("current_sign_path")) {
            MainActivity.getAppParams(this).remove("current_sign_path");
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> list) {
        // Request code 14 matches the request in openCameraForSign. The retry happens only when
        // both storage and camera are now held.
        if (requestCode == 14) {
            String[] perms = {PermissionConstants.storagePermission, Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(this, perms)) {
                openCameraForSign();
            }
        } else if (requestCode == 15) {
            String perm = PermissionConstants.storagePermission;
            EasyPermissions.hasPermissions(this, perm);
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        AppLog.i("requestCode = " + requestCode);
        // Adds the denied permissions to the refusal counts kept by SpUtils.
        SpUtils.getInstance(this).increasePermissionRefuseTimes(perms);
        if (perms.size() > 0) {
            for (String perm : perms) {
                if (Manifest.permission.CAMERA.equals(perm) || PermissionConstants.storagePermission.equals(perm)) {
                    break;
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // VIP users get the su view hidden.
        if (UserResultData.isVip()) {
            findViewById(R.id.su).setVisibility(View.GONE);
        }
        // Posted so the row has been laid out before refreshThumbnails reads its height; each
        // resume also re-lists the current directory.
        thumbnailContainer.post(new Runnable() {
            @Override
            public void run() {
                refreshThumbnails();
            }
        });
    }

}
