/*
 * Shows the pages of one scanned document, stored as a JSON file whose "img" array lists image
 * names, in two switchable views, and lets the user add, reorder, duplicate, share, print and
 * convert those pages. loadImageList reads the document path from the shared MainActivity app
 * params, resolves each name to its "_edit", "_crop" or original image file, and passes the
 * resulting beans to setupAdapters, which builds or refreshes both adapters. Reorders, whether
 * from a drag or from the static move helpers, end in saveOrderAsync, which writes the new "img"
 * order back to the file. The loading flag blocks reloads while that write or an album import is
 * running. Other screens receive their input through app-param keys set just before startActivity,
 * and resume, task-change and text-recognition events all reload from disk.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.ClearDataCallback;
import app.ui.DragSortCallback;
import app.ui.HandSortCallback;
import app.ui.ImageDeleteCallback;
import app.ui.ImageListMenuListener;
import app.ui.ImageListMenuSelectListener;
import app.ui.ImageListOneScrollListener;
import app.ui.ImageOrderInputListener;
import app.ui.ImagePasswordHandler;
import app.ui.ListMenuListener;
import app.ui.ListOneAdapterListener;
import app.ui.PasswordConfirmListener2;
import app.ui.PhotoProcessTask;
import app.ui.RenameFileCallback;
import app.ui.SaveImagesThread;
import app.ui.SetTitleRunnable;
import app.ui.StringHelper;
import app.ui.Utils;
import app.ui.VipSwitchListener2;

import app.document.EventBus;
import app.document.FileUtils;
import app.document.ImageManager;
import app.document.PackageInfoUtils;
import app.document.PermissionConstants;
import app.document.SettingsStore;
import app.document.SpUtils;
import app.document.ToastUtils;

import app.log.Logger;
import app.channel2.AppConfig;
import app.config.AdIds;
import app.imageloader.GlideImageLoader;
import app.wechat.MiniProgramLauncher;
import app.event.TaskChangeEvent;
import app.events.TextRecChangeEvent;
import org.greenrobot.eventbus.Subscribe;

import picker.PickerSettings;
import albumpicker.PhotoPickerFactory;
import app.picker.PickerCallback;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ListOneListRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.SimpleItemTouchHelperCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.RatingDialogHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHandSort;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogSelectFileType;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SpacesItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ZoomRecyclerView;

import app.dialog.ListPopupDialog;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.me.maccount.R;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageListOne extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * Type of the open document. It is replaced by the document's "type" value on every load and
     * is passed to the camera as the "type" of the capture format; openPintu treats 3 as the card
     * type.
     */
    public int fileType = 3;

    /**
     * Parsed document JSON. It holds the "img" array of page names in display order and is
     * rewritten in place by saveOrderAsync and by the duplicate action before they save the file.
     */
    public JSONObject pageData;
    public String pageVersion;

    /**
     * Path of the document JSON. It is taken from the "open_list_path" app param on each load, and
     * every path lookup in this class depends on whether it equals cameraFilePath.
     */
    public String openListPath;
    /**
     * Set while an order save or an album import runs, so that loadImageList skips reloading from
     * disk when resume or events fire during that work.
     */
    public boolean loading = false;

    /**
     * Temporary document used for camera captures. When openListPath equals it, page images are
     * looked up in the temp directory rather than the regular image directory.
     */
    public String cameraFilePath = null;

    public RecyclerView recyclerView;
    public ZoomRecyclerView zoomRecyclerView;
    public ImageView gridModeButton;
    public ImageView listModeButton;
    public TextView viewModeText;
    public TextView pageCountText;
    public DragRecyclerViewAdapter gridAdapter;
    public ListOneListRecyclerViewAdapter listAdapter;
    public final int gridColumns = 2;
    public boolean isGridMode = true;
    /**
     * Page number shown on the left of the page indicator; the v5 edit action passes it on as
     * "open_list_current2".
     */
    public int currentPosition = 1;
    /**
     * One-shot request, read from and removed from the "show_select" app param, to open the screen
     * directly in select mode.
     */
    public boolean showSelect = false;

    /**
     * Whether the selection toolbar is showing. While it is, back leaves select mode instead of
     * closing the screen, and sharing works on the selected pages only.
     */
    public boolean selectMode;
    /**
     * Target state of the select-all toggle. enterSelectMode resets it to false, so the first tap
     * after entering always selects everything.
     */
    public boolean allSelected;

    /**
     * Builds a confirmation dialog whose confirm action is handled by ClearDataCallback. Nothing
     * is cleared until the user confirms there.
     */
    public static void showClearDataDialog(ImageListOne one) {
        DialogCheck check = new DialogCheck((Context) one);
        check.setTitleText(one.getString(R.string.pop_clear_pic_data));
        check.setOkText(one.getString(R.string.pop_clear_pic_data_button));
        check.setContentText(one.getString(R.string.pop_clear_pic_data_sure));
        check.listener = new ClearDataCallback(one);
        check.show();
    }

    // Asks for the document password first when one is set, otherwise continues directly
    public static void confirmPassword(ImageListOne one) {
        ImagePasswordHandler handler = new ImagePasswordHandler(one);
        // Looks up the stored password for this document path. A non-empty result routes through
        // the confirm dialog, where PasswordConfirmListener2 compares the input with it and
        // receives the same handler, so both branches continue through that one handler.
        String password = SettingsStore.getPassword(one, one.openListPath);
        if (!password.equals("")) {
            DialogInputMore more = new DialogInputMore(one);
            more.title = one.getString(R.string.input_title_password_confirm);
            // The "%t" placeholder in the prompt is replaced by the document's file name.
            more.content = one.getString(R.string.input_content_password_confirm)
                    .replace("%t", FileUtils.getFileName(one.openListPath));
            more.addTypedItem(129, one.getString(R.string.input_hint_password_confirm), "");
            more.callback = new PasswordConfirmListener2(one, password, handler, more);
            more.show();
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    // Moves all selected images to the start (toTop) or to the end of the list
    public static void moveSelectedToEdge(ImageListOne one, boolean toTop) {
        ArrayList<ImageBean> selected = new ArrayList<>();
        List<ImageBean> images = one.gridAdapter.imageList;
        int start = 0;
        int first = -1;
        for (int i = 0; i < images.size(); i++) {
            ImageBean bean = images.get(i);
            if (bean.isSelect) {
                if (first == -1) {
                    first = i;
                }
                selected.add(bean);
            }
        }
        // Skips the move when the first selected page is already at index 0 (top), or when it sits
        // at size minus selected count, meaning the selection already forms the trailing block. In
        // either case the list, the adapter and the file are left untouched.
        if (toTop ? first != 0 : first != images.size() - selected.size()) {
            images.removeAll(selected);
            // Inserting at images.size() after removal appends the selection at the end; start
            // keeps the top case at index 0.
            images.addAll(!toTop ? images.size() : start, selected);
            one.gridAdapter.notifyDataSetChanged();
            // The in-memory reorder only becomes permanent once the new name order has been
            // written to the document file.
            one.saveOrderAsync();
        }
    }

    /**
     * Opens a single-field position prompt. ImageOrderInputListener receives the forward flag and
     * the dialog so it can read the entered position when the user confirms.
     */
    public static void showMoveToDialog(ImageListOne one, boolean forward) {
        DialogInputMore more = new DialogInputMore(one);
        more.title = one.getString(R.string.move_to_title);
        more.addTypedItem(2, one.getString(R.string.input_hint_position), "");
        more.callback = new ImageOrderInputListener(one, forward, more);
        more.show();
    }

    // Moves the selected images one position up or down
    public static void moveSelectedOneStep(ImageListOne one, boolean up) {
        ArrayList<ImageBean> selected = new ArrayList<>();
        List<ImageBean> images = one.gridAdapter.imageList;
        int first = -1;
        for (int i = 0; i < images.size(); i++) {
            ImageBean bean = images.get(i);
            if (bean.isSelect) {
                if (first == -1) {
                    first = i;
                }
                selected.add(bean);
            }
        }
        // The down case is skipped when first equals size minus selected count. Otherwise first is
        // below that value, so first+1 never exceeds the length of the shortened list and addAll
        // stays in range.
        if (up ? first != 0 : first != images.size() - selected.size()) {
            images.removeAll(selected);
            if (up) {
                first--;
            } else {
                first++;
            }
            images.addAll(first, selected);
            one.gridAdapter.notifyDataSetChanged();
            one.saveOrderAsync();
        }
    }

    /**
     * Writes a one-page copy of the document to a temp file for TextViewActivity. Only the
     * in-memory copy is trimmed; the document file itself is not changed. A position outside
     * "img", or a page without an entry in "text", throws JSONException, and then nothing is
     * opened.
     */
    public static void openTextView(ImageListOne one, int position) {
        try {
            String jsonstr = FileUtils.readFile(one.openListPath);
            JSONObject original = new JSONObject(jsonstr);
            JSONArray newImgs = new JSONArray();
            JSONObject newText = new JSONObject();
            String image = original.getJSONArray("img").getString(position);
            newImgs.put(image);
            String text = original.getJSONObject("text").getString(image);
            newText.put(image, text);
            original.put("img", newImgs);
            original.put("text", newText);
            String tempFilePath = FileUtils.getTempPath("temp_text");
            // The viewer finds the temp file through the "text_view_path" app param, so this key
            // must be set before the activity starts.
            MainActivity.getAppParams(one).put("text_view_path", tempFilePath);
            FileUtils.writeFile(tempFilePath, original.toString());
            Intent intent = new Intent(one, TextViewActivity.class);
            // When an interstitial is ready, it is shown over TextViewActivity once that has
            // been started.
            one.startActivity(intent);
            if (one.isAdmobIntersLoaded()) {
                one.showAdmobIntersAd(one);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Once an ad closes, the VIP button is shaken to draw attention back to it.
     */
    @Override
    public final void adCloseCallback() {
        super.adCloseCallback();
        shakeButton();
    }

    /**
     * In grid mode the zoomable list (listAdapter) and the page counter are shown and the
     * two-column recyclerView with gridAdapter is hidden; list mode does the reverse. The two mode
     * icons and the label swap accordingly.
     */
    public final void updateViewMode() {
        zoomRecyclerView.setVisibility(isGridMode ? View.VISIBLE : View.GONE);
        pageCountText.setVisibility(isGridMode ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isGridMode ? View.GONE : View.VISIBLE);
        gridModeButton.setImageResource(isGridMode ? R.mipmap.ic_grid : R.mipmap.ic_list);
        listModeButton.setImageResource(isGridMode ? R.mipmap.ic_list : R.mipmap.ic_grid);
        viewModeText.setText(isGridMode ? "列表" : "缩略图");
    }

    /**
     * Collects page names in current display order from the grid adapter's list. printImages uses
     * it when printing every page.
     */
    public final ArrayList getAllNames() {
        List<ImageBean> allItems = gridAdapter.imageList;
        ArrayList allNames = new ArrayList<>();
        for (ImageBean bean : allItems) {
            allNames.add(bean.name);
        }
        return allNames;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.am);

        if (!AppConfig.isScannerPackage()) {
            // Two per-day counters drive the interstitial: how many have been loaded today, and
            // how many times this screen was opened today. An ad is loaded only while the first is
            // under the daily limit and the second is a multiple of the spacing; with a spacing of
            // 3, opening counts 0, 3 and 6 qualify.
            String dailyKey = SettingsStore.buildDailyKey("AD_COUNT_CHA_IMAGE_ONE");
            int count = SettingsStore.getInt(ImageListOne.this, dailyKey);
            String dailyKeyClk = SettingsStore.buildDailyKey("AD_COUNT_CHA_IMAGE_ONE_CLICK");
            int clkCount = SettingsStore.getInt(ImageListOne.this, dailyKeyClk);
            if (count < kotlin.reflect.InterstitialAdLimits.maxImageInterstitials && clkCount % kotlin.reflect.InterstitialAdLimits.imageInterstitialSpacing == 0) {
                CN_initAndLoadNewChaAd(AdIds.rewardAdId, true);
                SettingsStore.saveIntAndTrackAd(ImageListOne.this, (count + 1),
                        SettingsStore.buildDailyKey("AD_COUNT_CHA_IMAGE_ONE"));
            }
            // The opening counter is incremented on every entry, whether or not an ad was loaded,
            // so the spacing check advances with each visit.
            SettingsStore.saveIntAndTrackAd(ImageListOne.this, (clkCount + 1),
                    SettingsStore.buildDailyKey("AD_COUNT_CHA_IMAGE_ONE_CLICK"));
        }

        pageVersion = PackageInfoUtils.getVariantName(this);
        // Computed before any loading so that loadImageList can tell the camera temp document
        // apart from regular documents.
        cameraFilePath = FileUtils.getTempPath("camera_file");
        // Clears the marker returnWithPath leaves for the previous screen, so a stale path does
        // not survive into a new instance.
        MainActivity.getAppParams(this).remove("last_image_list_one_path");
        recyclerView = findViewById(R.id.rec);
        zoomRecyclerView = findViewById(com.document.cam.scanner.imagetotext.R.id.ais);
        pageCountText = findViewById(com.document.cam.scanner.imagetotext.R.id.aa_);
        gridModeButton = findViewById(com.document.cam.scanner.imagetotext.R.id.h5);
        listModeButton = findViewById(com.document.cam.scanner.imagetotext.R.id.ro);
        viewModeText = findViewById(com.document.cam.scanner.imagetotext.R.id.adn);

        gridModeButton.setOnClickListener(this);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);

        findViewById(com.document.cam.scanner.imagetotext.R.id.h4).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ie).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.hr).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ht).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.f3).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.f4).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ik).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.kb).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.l0).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.l1).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ih).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.im).setOnClickListener(this);

        findViewById(com.document.cam.scanner.imagetotext.R.id.jb).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.a7d).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.a7g).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.g8).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.a7_).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.a79).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.a7b).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.a7a).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.a7c).setOnClickListener(this);

        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j4).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.a7e).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.a7f).setOnClickListener(this);

        findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j_).setOnClickListener(this);

        findViewById(com.document.cam.scanner.imagetotext.R.id.j9).setOnClickListener(this);


        // The extra is read, but its value is not used.
        getIntent().getBooleanExtra("isSj", false);
        // Paired with the unregister in onDestroy; the two @Subscribe handlers below depend on
        // this registration to trigger reloads.
        EventBus.register(this);

        if (AppConfig.isScannerPackage()) {
            // Counts entries to this screen in the scanner package. times is read before it is
            // incremented, so the rating dialog can appear only on the sixth entry, and only if no
            // review has been recorded.
            int times = SpUtils.getInstance(PubBaseApplication.instance).getInt("in_page_list_one", 0);
            if (times == 5) {
                boolean review = SpUtils.getInstance(PubBaseApplication.instance).getBoolean("review_finish", false);
                if (!review) {
                    RatingDialogHelper.show(this);
                }
            }
            SpUtils.getInstance(PubBaseApplication.instance).putInt2(times + 1, "in_page_list_one");
        }
        // The stored grid preference and the first-variant override only set the mode shown before
        // the first load; setupAdapters recomputes it from the page count.
        isGridMode = SpUtils.getInstance(this).getBoolean("_key_list_one_is_grid", true);
        if (PackageInfoUtils.isFirstVariant(this)) {
            isGridMode = false;
        }
        updateViewMode();
        // The v5 variant hides the grid toggle, the menu and the bottom bar, shows the cb bar
        // instead, and anchors both lists above cb so they do not run beneath it.
        if (pageVersion.equals("v5")) {
            gridModeButton.setVisibility(View.GONE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.hr).setVisibility(View.GONE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.c1).setVisibility(View.GONE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.cb).setVisibility(View.VISIBLE);
            findViewById(R.id.bot_layout).setVisibility(View.GONE);
            RelativeLayout.LayoutParams recParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            recParams.addRule(RelativeLayout.ABOVE, findViewById(com.document.cam.scanner.imagetotext.R.id.cb).getId());
            recyclerView.setLayoutParams(recParams);
            RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) zoomRecyclerView.getLayoutParams();
            zoomParams.addRule(RelativeLayout.ABOVE, findViewById(com.document.cam.scanner.imagetotext.R.id.cb).getId());
            zoomRecyclerView.setLayoutParams(zoomParams);
        } else {
            findViewById(R.id.bot_layout).setVisibility(View.VISIBLE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.cb).setVisibility(View.GONE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.c1).setVisibility(View.VISIBLE);
        }
        // The VIP upsell button is shown only when an ad app id is configured, ads are not hidden,
        // the build is not in review, and the user is not already VIP.
        if (!TextUtils.isEmpty(AdIds.appId) && !AppConfig.hideAd && !AppConfig.isReview) {
            final View button = findViewById(com.document.cam.scanner.imagetotext.R.id.b1);
            if (!UserResultData.isVip()) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The VIP flow runs only after app setup has finished; otherwise a toast
                        // explains why nothing happened. A successful purchase hides the clicked
                        // button.
                        if (isAppInited) {
                            gotoVip(0, new ToggleCallback() {
                                @Override
                                public void onSuccess() {
                                    v.setVisibility(View.GONE);
                                }

                                @Override
                                public void onFailed() {
                                }
                            });
                        } else {
                            showToast(getString(R.string.not_init_inters_ad));
                        }
                    }
                });
                Switch aswitch = findViewById(com.document.cam.scanner.imagetotext.R.id.fd);
                aswitch.setChecked(false);
                aswitch.setOnCheckedChangeListener(new VipSwitchListener2(ImageListOne.this, aswitch, 1));
            } else {
                button.setVisibility(View.GONE);
            }
            // The first_shake preference makes the attention shake happen on the first qualifying
            // launch only.
            boolean first = SpUtils.getInstance(this).getBoolean("first_shake", true);
            if (first) {
                shakeButton();
                SpUtils.getInstance(this).commitBoolean("first_shake", false);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request codes 9 and 10 must match the codes passed in openCamera and openAlbum. Code 9
        // re-checks camera and storage together, code 10 only storage, before resuming.
        if (requestCode == 9) {
            Utils.logConcat("requestCode = ", requestCode);
            String[] perm = new String[]{PermissionConstants.storagePermission, Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(mActivity, perm)) {
                openCamera();
            }
        } else if (requestCode == 10) {
            Utils.logConcat("requestCode = ", requestCode);
            String[] perm = new String[]{PermissionConstants.storagePermission};
            if (EasyPermissions.hasPermissions(mActivity, perm)) {
                openAlbum();

            }
        }
    }

    /**
     * Without camera and storage permission this requests them with code 9, and
     * onPermissionsGranted calls back here once both are held.
     */
    public final void openCamera() {
        if (!EasyPermissions.hasPermissions(
                this, Manifest.permission.CAMERA, PermissionConstants.storagePermission)) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(mActivity, 9);
            return;
        }
        try {
            JSONObject format = new JSONObject();
            format.put("id", 0);
            format.put("type", fileType);
            format.put("more", 0);
            // "is_add" carries the current document path, and "open_list_current" the current page
            // count, so the camera flow can add captures to this document instead of starting a
            // new one.
            format.put("is_add", this.openListPath);
            MainActivity.getAppParams(this).put("camera_format", format);
            MainActivity.getAppParams(this).put("go_image_list", true);
            int count = gridAdapter.getItemCount();
            MainActivity.getAppParams(this).put("open_list_current", count);
            // onActivityResult only forwards to super, so the new pages appear through the reload
            // in onResume when this screen returns.
            startActivityForResult(new Intent(this, CameraActivity.class), 111);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.logObject("requestCode = " + requestCode);
        // Records the refusal for each denied permission, then shows at most one toast: the loop
        // stops at the first camera or storage entry, whichever comes first in perms.
        SpUtils.getInstance(this).increasePermissionRefuseTimes(perms);
        if (perms.size() > 0) {
            for (String permission : perms) {
                if (Manifest.permission.CAMERA.equals(permission)) {
                    ToastUtils.showToast(this, getString(R.string.camera_permission_denied));
                    break;
                }
                if (PermissionConstants.storagePermission.equals(permission)) {
                    ToastUtils.showToast(this, getString(R.string.storage_permission_denied) + PermissionConstants.storagePermission);
                    break;
                }
            }
        }
    }

    /**
     * Without storage permission this requests it with code 10, and onPermissionsGranted calls
     * back here once it is held.
     */
    public final void openAlbum() {
        if (!EasyPermissions.hasPermissions(
                this, PermissionConstants.storagePermission)) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(mActivity, 10);
            return;
        }
        AlbumBuilder builder = PhotoPickerFactory.create(this, GlideImageLoader.getInstance(), false);
        // These are static picker settings, so the camera tile being hidden and the 300-image
        // limit also apply to any later picker that reads them.
        PickerSettings.showCameraItem = false;
        PickerSettings.maxCount = 300;
        builder.OooO0Oo();
        builder.OooO0o(new PickerCallback(0) {
            @Override
            public final void onCancel() {
                Logger.logObject("cancel --");
            }

            @Override
            public final void onResult(ArrayList photos, int cont, boolean isCrop) {
                Logger.logObject("onresult --");
                // A cancelled or empty pick does nothing. Otherwise the chosen filter and crop
                // flag are stored as app params for the processing, and the progress dialog plus a
                // shared counter array are handed to PhotoProcessTask.
                if (photos != null && photos.size() > 0) {
                    int code = ImageListOne.DEFAULT_CODE;
                    LoadingDialog ld = new LoadingDialog();
                    ld.showProgress(mActivity);
                    final int[] count = {0};
                    MainActivity.getAppParams(mActivity).put("select_filter", cont);
                    MainActivity.getAppParams(mActivity).put("is_crop", isCrop);
                    // Set before the task starts so that the reload triggered by onResume, when
                    // the picker closes, is skipped while the new images are still being
                    // processed.
                    loading = true;
                    new PhotoProcessTask(ImageListOne.this, photos, count, ld, cont, isCrop, mActivity).execute();
                }
            }
        });
    }

    /**
     * Rebuilds both page lists from the document file. It returns early while loading is set, and
     * finishes the activity when the file is missing or its "img" array is empty.
     */
    public final void loadImageList() {
        if (loading) {
            return;
        }
        showLoading();
        this.openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        // show_select is consumed here, so a later reload of the same instance does not re-enter
        // select mode.
        if (MainActivity.getAppParams(this).containsKey("show_select")) {
            this.showSelect = (boolean) MainActivity.getAppParams(this).get("show_select");
            MainActivity.getAppParams(this).remove("show_select");
        }
        // With no document path there is nothing to show: the spinner is hidden and the views keep
        // whatever they showed before.
        if (TextUtils.isEmpty(this.openListPath)) {
            hiddenLoading();
            return;
        }
        // The camera temp document takes its title from the event bus's current path; any other
        // document is titled with its file name.
        String title = EventBus.getCurrentPath();
        if (!this.openListPath.equals(cameraFilePath)) {
            title = FileUtils.getFileName(this.openListPath);
        }
        runOnUiThread(new SetTitleRunnable(this, title));
        try {
            if (!new File(this.openListPath).exists()) {
                finish();
                return;
            }
            String jsonString = FileUtils.readFile(this.openListPath);
            this.pageData = new JSONObject(jsonString);
            fileType = pageData.getInt("type");
            JSONArray imgs = this.pageData.getJSONArray("img");
            if (imgs.length() == 0) {
                finish();
                return;
            }
            String imagePath = FileUtils.resolveImagePath("");
            if (this.openListPath.equals(cameraFilePath)) {
                imagePath = FileUtils.getTempPath("");
            }
            ArrayList<ImageBean> imgList = new ArrayList<>();
            ArrayList<String> filterList = new ArrayList<>();
            // For each name, the shown file is "<name>_edit" if it exists, else "<name>_crop" if
            // it exists, else the original. For "p1.jpg" with only "p1.jpg_crop" on disk, the bean
            // shows the crop; the sort label is the 1-based index as text, and lastModified always
            // comes from the original file.
            for (int i = 0; i < imgs.length(); i++) {
                String name = imgs.getString(i);
                String originalPath = imagePath + "/" + name;
                String optimizePath = originalPath + "_edit";
                boolean exitEdit = new File(optimizePath).exists();
                if (!exitEdit) {
                    optimizePath = originalPath;
                    boolean exitCrop = new File(originalPath + "_crop").exists();
                    if (exitCrop) {
                        optimizePath = originalPath + "_crop";
                    }
                }
                final File file = new File(originalPath);
                ImageBean bean = new ImageBean(name, optimizePath, String.valueOf(i + 1));
                bean.lastModified = file.lastModified();
                imgList.add(bean);
                filterList.add(optimizePath);
            }
            setupAdapters(imgList);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The first call creates both adapters and wires their listeners, drag support and
     * decorations. Later calls give the existing adapters the new data, including the same new
     * list object, so those listeners and decorations are not attached twice.
     */
    public final void setupAdapters(ArrayList<ImageBean> imgList) {
        hiddenLoading();
        if (this.gridAdapter == null) {
            gridAdapter = new DragRecyclerViewAdapter(mActivity, imgList, pageData);
            gridAdapter.listener = new DragSortCallback(this);
            // 保留当前滚动位置
            int visiblePosition = 0;
            if (recyclerView.getLayoutManager() != null) {
                // The cast also works while a GridLayoutManager is installed, because that class
                // extends LinearLayoutManager. On the first call there is no manager yet and the
                // position stays 0.
                visiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
            // 设置网格布局
            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, gridColumns, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // 恢复滚动位置
            recyclerView.scrollToPosition(visiblePosition);
            recyclerView.setAdapter(gridAdapter);
            // Long-press drag on the grid goes through this helper, which calls back into
            // gridAdapter; onDragStart and onItemMoved are the activity side of that flow.
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(gridAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);


            listAdapter = new ListOneListRecyclerViewAdapter(mActivity, imgList, pageData);
            zoomRecyclerView.setAdapter(listAdapter);
            zoomRecyclerView.setEnableScale(true);
            zoomRecyclerView.addItemDecoration(new SpacesItemDecoration(PubDevice.dip2px(this, 6), PubDevice.dip2px(this, 6), PubDevice.dip2px(this, 4)));
            listAdapter.listener = new ListOneAdapterListener(this);
            // The scroll listener is attached only once, together with the adapter, which keeps
            // currentPosition and the page counter from being updated multiple times per scroll.
            zoomRecyclerView.addOnScrollListener(new ImageListOneScrollListener(this));
            updatePageIndicator();
        } else {
            this.gridAdapter.taskJson = this.pageData;
            this.gridAdapter.context = this.mActivity;
            this.gridAdapter.imageList = imgList;
            this.gridAdapter.notifyDataSetChanged();

            this.listAdapter.images = imgList;
            this.listAdapter.notifyDataSetChanged();
            updatePageIndicator();
        }
        // Entering select mode happens after the data swap, so it clears and redraws the selection
        // on the new beans.
        if (showSelect) {
            enterSelectMode(-1);
        }
        // The view mode is recomputed from the page count on every load, overriding both the
        // stored preference and the user's toggle: 10 pages gives grid mode, 11 gives list mode.
        // Views are refreshed here to match the result.
        isGridMode = imgList.size() <= 10;
        updateViewMode();
    }

    /**
     * Shows currentPosition over the list adapter's item count minus one; an adapter count of 6
     * with currentPosition 2 gives "2/5".
     */
    public final void updatePageIndicator() {
        pageCountText.setText((currentPosition) + "/" + (listAdapter.getItemCount() - 1));
    }

    @Override
    public final void onResume() {
        // Drops the selection hand-off keys left for screens opened from here, so they do not leak
        // into the next action.
        MainActivity.getAppParams(this).remove("select_images");
        MainActivity.getAppParams(this).remove("image_selected_item");
        super.onResume();
        try {
            // Every return to this screen reloads from disk. Failures are swallowed here so a bad
            // document cannot crash onResume.
            loadImageList();
        } catch (Throwable e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChange(TaskChangeEvent event) {
        StringHelper.appendAndLog(new StringBuilder("onTaskChange: "), event.taskName); // 输出任务名
        // The grid adapter receives the updated task list before the reload, so the redraw
        // reflects the changed task.
        gridAdapter.taskTypeList = ImageManager.instance.taskList;
        loadImageList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextRecChange(TextRecChangeEvent event) {
        // 文字识别完成后刷新列表
        Logger.logObject("onTextRecChange");
        loadImageList();
    }

    @Override
    public final void onBackPressed() {
        if (selectMode) {
            exitSelectMode();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Clears every selection flag and edit mode, then restores the title bar and the bottom bar.
     * The c1 bar comes back only when the app is not the second variant, and the bottom bar is
     * re-enabled after being disabled on entry.
     */
    public final void exitSelectMode() {
        this.selectMode = false;
        findViewById(com.document.cam.scanner.imagetotext.R.id.abs).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
        gridAdapter.isEditMode = false;
        for (ImageBean item : gridAdapter.imageList) {
            item.isSelect = false;
        }
        gridAdapter.notifyDataSetChanged();

        findViewById(com.document.cam.scanner.imagetotext.R.id.ca).setVisibility(View.GONE);
        findViewById(R.id.bot_layout).setVisibility(View.VISIBLE);
        if (!PackageInfoUtils.isSecondVariant(mActivity))
            findViewById(com.document.cam.scanner.imagetotext.R.id.c1).setVisibility(View.VISIBLE);
        FileUtils.setViewGroupEnabled((ViewGroup) findViewById(R.id.bot_layout), true);
    }

    /**
     * With nothing selected, the action bar is dimmed to 30% and disabled. The select-all icon
     * shows as checked only when the adapter's item count equals the number of selected items, so
     * 4 selected out of 4 items shows checked and 3 out of 4 shows unchecked.
     */
    public final void updateSelectionUi() {
        int count = gridAdapter.getSelectedItems().size();
        String selectText = getString(R.string.image_to_text_select).replace("%t", "" + count);
        ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aac)).setText(selectText);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ca).setAlpha(count == 0 ? 0.3f : 1);
        FileUtils.setViewGroupEnabled((ViewGroup) findViewById(com.document.cam.scanner.imagetotext.R.id.ca), count > 0);
        ImageView imageView = findViewById(com.document.cam.scanner.imagetotext.R.id.sm);
        if (gridAdapter.getItemCount() == gridAdapter.getSelectedItems().size()) {
            imageView.setImageResource(R.drawable.draw_check_radio_func_selected);
        } else {
            imageView.setImageResource(R.drawable.draw_check_radio_func_unselected);
        }
    }

    /**
     * Saves the page order once a drag has settled, so a drag over several rows writes the
     * document once instead of once per step.
     */
    public final Runnable orderSaver = new Runnable() {
        @Override
        public void run() {
            // The runnable can fire up to 600 ms after a move, so it checks whether the screen is
            // closing or the adapter is gone before writing.
            if (!isFinishing() && gridAdapter != null) {
                saveOrderAsync();
            }
        }
    };

    /**
     * A long press starts a drag on the grid. Outside select mode it enters select mode with the
     * pressed page selected, where the pages can then be dragged into a new order.
     */
    public final void onDragStart(int position) {
        // Drags while already in select mode, and positions outside the page list (such as a
        // trailing extra cell), leave the mode unchanged.
        if (selectMode || gridAdapter == null) {
            return;
        }
        if (position < 0 || position >= gridAdapter.imageList.size()) {
            return;
        }
        enterSelectMode(position);
    }

    /**
     * A page was moved in the grid: the list view follows the new order, and the order is written
     * to the document shortly after the last move.
     */
    public final void onItemMoved() {
        // The list view is redrawn so it shows the same order as the grid after the move.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        // Removing the pending save before re-posting makes the 600 ms timer restart on each move:
        // moves 200 ms apart produce one save, 600 ms after the last of them.
        recyclerView.removeCallbacks(orderSaver);
        recyclerView.postDelayed(orderSaver, 600);
    }

    /**
     * The trailing add cell of the grid: asks whether to take a photo or pick from the album.
     */
    public final void addImage() {
        showSelectFileTypeDialog();
    }

    /**
     * Starts select mode with a clean selection. An index of -1 or one past the end selects
     * nothing; otherwise only that page is marked, and only that item is redrawn.
     */
    public final void enterSelectMode(int index) {
        selectMode = true;
        allSelected = false;
        findViewById(R.id.top_layout).setVisibility(View.INVISIBLE);
        findViewById(com.document.cam.scanner.imagetotext.R.id.abs).setVisibility(View.VISIBLE);
        gridAdapter.isEditMode = true;
        for (ImageBean item : gridAdapter.imageList) {
            item.isSelect = false;
        }
        gridAdapter.notifyDataSetChanged();
        if (index != -1 && index < gridAdapter.imageList.size()) {
            ImageBean imageBean = gridAdapter.imageList.get(index);
            boolean isSelect = imageBean.isSelect;
            if (!isSelect) {
                imageBean.isSelect = true;
                gridAdapter.notifyItemChanged(index);
            }
        }

        findViewById(com.document.cam.scanner.imagetotext.R.id.ca).setVisibility(View.VISIBLE);
        findViewById(R.id.bot_layout).setVisibility(View.INVISIBLE);
        findViewById(com.document.cam.scanner.imagetotext.R.id.c1).setVisibility(View.GONE);
        // The hidden bottom bar is also disabled, so its buttons cannot be triggered while the
        // selection bar is on top.
        FileUtils.setViewGroupEnabled((ViewGroup) findViewById(R.id.bot_layout), false);
        updateSelectionUi();
    }


    /**
     * Each view id is checked in its own if without else, and every id matches only one branch, so
     * a single click runs exactly one action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.h5) {
            reportEvent("click_page1_menu_gird");
            // Flips the mode and saves it as a preference. The next load overrides it again based
            // on page count.
            isGridMode = !isGridMode;
            updateViewMode();
            SpUtils.getInstance(this).commitBoolean("_key_list_one_is_grid", isGridMode);
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.h4) {
            reportEvent("click_page1_menu_gird");
            isGridMode = !isGridMode;
            updateViewMode();
            SpUtils.getInstance(this).commitBoolean("_key_list_one_is_grid", isGridMode);
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.ie) {
            String path = this.openListPath;
            final File file = new File(path);

            DialogInputMore dialogMore = new DialogInputMore(this);
            dialogMore.title = getString(R.string.text_rename);
            // The rename prompt is prefilled with the current title, and its hint depends on
            // whether the path is a directory. RenameFileCallback receives the path and file to
            // rename.
            dialogMore.addTypedItem(0,
                    getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, true),
                    ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());
            dialogMore.callback = new RenameFileCallback(this, path, file, dialogMore);
            dialogMore.show();

        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.hr) {
            reportEvent("click_page1_menu_more");
            ArrayList<String> items = new ArrayList<>();
            items.add(getString(R.string.image_to_text_select_one));
            // The second menu entry names whichever layout is not active at the moment, so its
            // label follows the current value of isGridMode.
            items.add(getString(isGridMode ? R.string.list_layout : R.string.grid_layout));
            items.add(getString(R.string.text_add_tag));
            items.add(getString(R.string.text_lock));
            items.add(getString(R.string.text_print));
            items.add(getString(R.string.text_save_photo));
            items.add(getString(R.string.image_list_order));
            items.add(getString(R.string.mul_edit));
            Point point = FileUtils.getViewLocation(findViewById(com.document.cam.scanner.imagetotext.R.id.hr));
            int x = point.x;
            int y = point.y;
            ListPopupDialog listPopupDialog = new ListPopupDialog(this, items, -1, x, y);
            listPopupDialog.listener = new ImageListMenuSelectListener(this);
            listPopupDialog.show();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.ht) {
            reportEvent("click_page1_menu_more");
            // Each app variant gets its own menu with its own listener. An app that is neither
            // variant shows no menu for this button.
            if (PackageInfoUtils.isFirstVariant(this)) {
                ArrayList<String> items = new ArrayList<>();
                items.add("打印");
                items.add("拼图");
                items.add("加锁");
                items.add("排序");
                items.add("批量编辑");
                Point point = FileUtils.getViewLocation(findViewById(com.document.cam.scanner.imagetotext.R.id.ht));
                int x = point.x;
                int y = point.y;
                ListPopupDialog listPopupDialog = new ListPopupDialog(this, items, -1, x, y);
                listPopupDialog.listener = new ImageListMenuListener(this);
                listPopupDialog.show();
            } else if (PackageInfoUtils.isSecondVariant(this)) {
                ArrayList<String> items = new ArrayList<>();
                items.add("添加标签");
                items.add("调整顺序");
                items.add("打印");
                items.add("设置密码");
                Point point = FileUtils.getViewLocation(findViewById(com.document.cam.scanner.imagetotext.R.id.ht));
                int x = point.x;
                int y = point.y;
                ListPopupDialog listPopupDialog = new ListPopupDialog(this, items, -1, x, y);
                listPopupDialog.listener = new ListMenuListener(this);
                listPopupDialog.show();
            }
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.f3) {
            showSelectFileTypeDialog();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.f4) {
            showSelectFileTypeDialog();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.ik) {
            openAlbum();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.kb) {
            reportEvent("click_page1_menu_ocr");
            MainActivity.getAppParams(this).remove("image_clip_list");
            try {
                Class clazz = ImageClipBlackActivity.class;
                // A document with a single page goes to ImageClipBlackActivity and any other to
                // ImageToTextActivity, which starts with the clip list cleared.
                if (this.pageData.getJSONArray("img").length() == 1) {
                    clazz = ImageClipBlackActivity.class;
                } else {
                    clazz = ImageToTextActivity.class;
                }
                startActivity(new Intent(this, clazz));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.l0) {
            reportEvent("click_page1_menu_2word");
            toWord();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.l1) {
            reportEvent("click_page1_menu_2word");
            toWord();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.ih) {
            reportEvent("click_page1_menu_2pdf");
            Intent intent = new Intent(this, PDFPreviewRecycleActivity.class);
            intent.putExtra("pdf_name", FileUtils.getFileName(openListPath));
            startActivity(intent);
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.im) {
            openPintu();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.jb) {
            reportEvent("click_page1_menu_share");
            shareImages();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.a7d) {
            shareImages();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.a7g) {
            Intent intent = new Intent(this, ImageWordOneActivity.class);
            // The selected names are passed through the "image_selected_item" app param, and
            // select mode ends once the next screen has been started.
            MainActivity.getAppParams(this).put("image_selected_item", getSelectedNames());
            startActivity(intent);
            exitSelectMode();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.g8) {
            // v5 opens the page list at the current page; other variants send only the first page
            // ("img" index 0) to the single-image editor.
            if (pageVersion.equals("v5")) {
                MainActivity.getAppParams(this).put("open_list_current2", currentPosition);
                Intent imgclip = new Intent(this, ImageListActivity.class);
                imgclip.putExtra("useto_all", false);
                startActivity(imgclip);
            } else {
                try {
                    ArrayList<String> edits = new ArrayList<>();
                    edits.add(pageData.getJSONArray("img").getString(0));
                    MainActivity.getAppParams(this).put("image_clip_list", edits);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this, ImageClipOneActivity.class);
                intent.putExtra("go_image_list", true);
                intent.putExtra("is_from_edit", true);
                startActivity(intent);
            }
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.a7_) {
            List<String> edits = getSelectedNames();
            MainActivity.getAppParams(this).put("image_selected_item", edits);
            Intent imgclip = new Intent(this, ImagePintuActivity.class);
            startActivity(imgclip);
            reportEvent("click_pintu");
        }
        // Duplicates each selected page under a new temp name, copying the original and any
        // "_edit" or "_crop" file, and appends the copies to the end of "img". Selecting pages 2
        // and 4 of 5 gives 7 pages, with the copies as pages 6 and 7; the file is then rewritten
        // and reloaded.
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.a79) {
            List<String> edits = getSelectedNames();
            try {
                JSONArray imgs = pageData.getJSONArray("img");
                for (String edit : edits) {
                    String newFileName = FileUtils.createTempName();
                    String srcPath = this.openListPath.equals(cameraFilePath) ? FileUtils.getTempPath(edit) : FileUtils.resolveImagePath(edit);
                    String dstPath = this.openListPath.equals(cameraFilePath) ? FileUtils.getTempPath(newFileName) : FileUtils.resolveImagePath(newFileName);
                    FileUtils.copyFile(srcPath, dstPath);
                    for (String suffix : new String[]{"_edit", "_crop"}) {
                        if (new File(srcPath + suffix).exists()) {
                            FileUtils.copyFile(srcPath + suffix, dstPath + suffix);
                        }
                    }
                    imgs.put(newFileName);
                }
                FileUtils.writeFile(this.openListPath, pageData.toString());
                loadImageList();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.a7b) {
            DialogCheck dialogRemove = new DialogCheck((Context) this);
            dialogRemove.setTitleText(getString(R.string.pop_doc_remove_title));
            dialogRemove.setContentText(getString(R.string.pop_doc_remove_content));
            // Removal runs only after the user confirms, through ImageDeleteCallback.
            dialogRemove.listener = new ImageDeleteCallback(this);
            dialogRemove.show();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.a7a) {
            printImages(false);
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.a7c) {
            // Saving the selected images to the gallery is gated by checkVip. The spinner shown
            // here is left running for the background thread.
            if (checkVip()) {
                List<String> edits = getSelectedNames();
                showLoading();
                new SaveImagesThread(ImageListOne.this, (ArrayList<String>) edits).start();
            }
        }
        if (v.getId() == R.id.btn_done) {
            shareImages();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.j4) {
            if (checkVip()) {
                List<String> edits = getSelectedNames();
                showLoading();
                new SaveImagesThread(ImageListOne.this, (ArrayList<String>) edits).start();
            }
        }

        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.a7e) {
            Activity mActivity = this.mActivity;
            DialogHandSort dialog = new DialogHandSort(mActivity);
            dialog.listener = new HandSortCallback(ImageListOne.this);
            dialog.show();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.a7f) {
            List<String> edits = getSelectedNames();
            // With no page selected this does nothing. Otherwise select mode ends first, then a
            // single page opens ImageClipBlackActivity and several pages open ImageToTextActivity,
            // both with the names passed as "image_clip_list".
            if (!edits.isEmpty()) {
                exitSelectMode();
                MainActivity.getAppParams(this).put("image_clip_list", edits);
                Class clazz = ImageToTextActivity.class;
                if (edits.size() == 1) {
                    clazz = ImageClipBlackActivity.class;
                } else {
                    clazz = ImageToTextActivity.class;
                }
                startActivity(new Intent(this, clazz));
            }
        }
        if (v.getId() == com.yalantis.ucrop.R.id.btn_cancle) {
            exitSelectMode();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.j_) {
            // Sets every page's selection to the new allSelected state; updateSelectionUi then
            // recounts and updates the bar and the icon.
            allSelected = !allSelected;
            ImageView imageView = findViewById(com.document.cam.scanner.imagetotext.R.id.sm);
            imageView.setImageResource(allSelected ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
            for (ImageBean item : gridAdapter.imageList) {
                item.isSelect = allSelected;
            }
            gridAdapter.notifyDataSetChanged();
            updateSelectionUi();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.j9) {
            // Opens select mode with nothing selected.
            enterSelectMode(-1);
            reportEvent("click_page1_menu_more_select");
        }
    }

    public final void returnWithPath(String path) {
        // Storage permission is requested with code 666 and the method returns; the action is not
        // continued in this call.
        if (!EasyPermissions.hasPermissions(
                this, PermissionConstants.storagePermission)) {
            PermissionUtils.requestStorageAccessWithCode(mActivity, 666);
            return;
        }
        // Leaves the current document path for the previous screen, then shows the confirmation on
        // PubBaseMainActivity.activity when one exists, falling back to this screen, and closes
        // this screen.
        MainActivity.getAppParams(this).put("last_image_list_one_path", openListPath);
        Activity activity = PubBaseMainActivity.activity;
        if (activity == null) {
            activity = ImageListOne.this;
        }
        MiniProgramLauncher.showLaunchConfirm(activity, path);
        finish();
    }

    public final void showSelectFileTypeDialog() {
        DialogSelectFileType dialog = new DialogSelectFileType(this);
        // Maps the dialog's choices to actions: f3 opens the camera, ec the album, l6 returns with
        // an empty path, and l4 returns with "pdf".
        dialog.listener = new DialogSelectFileType.OnSelectListener() {
            @Override
            public final void onSelect(int id) {
                if (id == com.document.cam.scanner.imagetotext.R.id.f3) {
                    int code = ImageListOne.DEFAULT_CODE;
                    openCamera();
                } else if (id == com.document.cam.scanner.imagetotext.R.id.ec) {
                    int code = ImageListOne.DEFAULT_CODE;
                    openAlbum();
                } else if (id == com.document.cam.scanner.imagetotext.R.id.l6) {
                    returnWithPath("");
                } else if (id == com.document.cam.scanner.imagetotext.R.id.l4) {
                    returnWithPath("pdf");
                }
            }
        };
        dialog.show();
    }

    /**
     * Outside select mode the document file itself is shared, with the flag set to true. In select
     * mode each selected page is shared as its "_edit" file if present, else its "_crop" file,
     * else the original, so "p2" with only "p2_crop" on disk is shared as the crop.
     */
    public final void shareImages() {
        if (!this.selectMode) {
            ArrayList<String> edits = new ArrayList<>();
            edits.add(this.openListPath);
            share(edits, true, ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString(), this.openListPath);
        } else {
            List<String> edits = getSelectedNames();
            ArrayList<String> editPaths = new ArrayList<>();
            for (String edit : edits) {
                String t = this.openListPath.equals(cameraFilePath) ? FileUtils.getTempPath(edit) : FileUtils.resolveImagePath(edit);
                if (new File(StringHelper.concat(t, "_edit")).exists()) {
                    t = StringHelper.concat(t, "_edit");
                } else if (new File(StringHelper.concat(t, "_crop")).exists()) {
                    t = StringHelper.concat(t, "_crop");
                }
                editPaths.add(t);
            }
            share(editPaths, false, ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString(), this.openListPath);
        }
    }

    /**
     * Selected names are handed over as "image_clip_list" only when some are selected; with none,
     * the puzzle screen starts without that param. fromCard is true only for a loaded document of
     * type 3.
     */
    public final void openPintu() {
        reportEvent("click_page1_menu_pintu");
        List<String> edits = getSelectedNames();
        if (!edits.isEmpty()) {
            MainActivity.getAppParams(this).put("image_clip_list", edits);
        }
        Intent pintuIntent = new Intent(this, ImagePintuActivity.class);
        pintuIntent.putExtra("fromCard", this.pageData != null && this.pageData.optInt("type", 0) == 3);
        startActivity(pintuIntent);
    }

    /**
     * Returns names in the order getSelectedItems returns them, which is the order the other
     * screens receive.
     */
    public final List<String> getSelectedNames() {
        List<String> edits = new ArrayList<>();
        List<ImageBean> selectedItems = gridAdapter.getSelectedItems();
        for (ImageBean selectedItem : selectedItems) {
            edits.add(selectedItem.name);
        }
        return edits;
    }

    public final void saveOrderAsync() {
        // The adapter's live list is captured by reference, not copied, so the background pass
        // writes whatever order the list has when it runs.
        final List images = gridAdapter.imageList;
        showLoading();
        // loading stays set until onPostExecute, so that a resume or event reload cannot read the
        // file while it is being rewritten.
        this.loading = true;
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                Void result = null;
                JSONObject docJson = ImageListOne.this.pageData;

                JSONArray imgs = new JSONArray();
                for (Object obj : images) {
                    ImageBean image = (ImageBean) obj;
                    imgs.put(image.name);
                }
                try {
                    // Only "img" is replaced; every other field of the document, such as "type",
                    // is written back unchanged.
                    docJson.put("img", imgs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                FileUtils.writeFile(ImageListOne.this.openListPath, docJson.toString());
                ImageListOne.this.pageData = docJson;
                return result;
            }

            @Override
            protected void onPostExecute(Object object) {
                Void result = (Void) object;
                hiddenLoading();
                super.onPostExecute(result);
                ImageListOne.this.loading = false;
            }
        }.execute();
    }

    /**
     * Prints the selected pages, or every page when printAll is set, resolving each one to its
     * "_edit", then "_crop", then original file, the same way shareImages does.
     */
    public final void printImages(boolean printAll) {
        List<String> edits = getSelectedNames();
        if (printAll) {
            edits = getAllNames();
        }
        ArrayList<String> editPaths = new ArrayList<>();
        for (String edit : edits) {
            String t = this.openListPath.equals(cameraFilePath) ? FileUtils.getTempPath(edit) : FileUtils.resolveImagePath(edit);
            if (new File(StringHelper.concat(t, "_edit")).exists()) {
                t = StringHelper.concat(t, "_edit");
            } else if (new File(StringHelper.concat(t, "_crop")).exists()) {
                t = StringHelper.concat(t, "_crop");
            }
            editPaths.add(t);
        }
        printImage(editPaths);
    }


    public final void shakeButton() {
        final View kb = findViewById(com.document.cam.scanner.imagetotext.R.id.b1);
        // Moves the VIP button 10 px along the X axis; CycleInterpolator(5) turns the 600 ms
        // animation into five back-and-forth swings that end back at 0.
        ObjectAnimator colorAnim = ObjectAnimator.ofFloat(kb, View.TRANSLATION_X.getName(), 0, 10);
        colorAnim.setDuration(600);
        colorAnim.setInterpolator(new CycleInterpolator(5));
        colorAnim.start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears any leftover "image_clip_list" so the Word screen does not start with a page list
     * from an earlier action.
     */
    public final void toWord() {
        MainActivity.getAppParams(this).remove("image_clip_list");
        startActivity(new Intent(this, ImageWordOneActivity.class));
    }


}
