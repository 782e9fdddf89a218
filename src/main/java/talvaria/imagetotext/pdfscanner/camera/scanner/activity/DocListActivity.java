/*
 * Drives the home screen of scanned documents: a pager holds a document and folder list and,
 * outside the scanner package, a list of PDF files found through MediaStore. loadDocList rebuilds
 * the document rows as JSONObjects with the export folder first, and sortDocs orders the rest and
 * inserts a placeholder row at index 1. In edit mode rows carry a "selected" flag, and bottom-bar
 * actions collect the selected paths and pass them through verifyPasswordAt before a Handler does
 * the work. Cloud sync callbacks and EventBus events each reload the list.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.DocListItemHandler;
import app.ui.DocListOptionListener;
import app.ui.DocRemoveHandler;
import app.ui.DocItemActionListener;
import app.ui.ShareHandler;
import app.ui.DocSearchWatcher;
import app.ui.ItemMoveHandler;
import app.ui.BatchInputListener;
import app.ui.DocumentTask;
import app.ui.DocListWxTypeListener;
import app.ui.StringHelper;
import app.ui.Utils;

import app.document.PermissionConstants;
import app.document.ViewUtils;
import document.JsonComparator;
import app.document.EventBus;
import app.document.ToastUtils;
import app.document.FileUtils;
import app.document.SettingsStore;
import app.document.CloudSync;
import app.document.SpUtils;

import app.log.Logger;
import app.wechat.FileImportInfo;
import app.wechat.MiniProgramLauncher;
import app.channel2.AppConfig;
import app.dialog.FileActionDialog;
import app.dialog.ListPopupDialog;
import app.event.RefreshEvent;
import cloud.dalvetec.CosSyncManager;
import cloud.dalvetec.DocSyncManager;
import prefs.AppSettings;
import org.greenrobot.eventbus.Subscribe;
import app.listener.ItemClickListener;

import app.event.EventMessage;
import app.event.MergeEvent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DocListHeadAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.RatingDialogHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogSelectWxType;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.DocListHeadBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SyncDocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SyncReloadListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.module.zjz.ZjzTypesActivity;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * While resumed, the activity sits in CosSyncManager's handle list, so synManagerHandle is called
 * back to reset the refresh state and reload the rows.
 */
public class DocListActivity extends BaseActivity implements View.OnClickListener,
        CosSyncManager.SyncHandle {

    /**
     * Static count compared in showCreateFolderDialog against AppConfig.vipFolderCount; once it
     * exceeds that limit, a non-VIP user gets the VIP dialog instead of the name dialog.
     */
    public static int folderCount;

    /**
     * Points at the live activity: set in onCreate and again in onResume, and cleared in
     * onDestroy, so it is null once the activity is gone.
     */
    public static DocListActivity instance;

    /**
     * Built in code rather than inflated, and placed on page 0 by DocPagerAdapter. Its docs list
     * holds one JSONObject per row and is the shared state that every selection, sort and click
     * method reads.
     */
    public SyncDocListReloadListView docListView;
    /**
     * Page 1 of the pager; its pdfs list is changed only by the handler in loadPdfList, on the
     * thread that called it.
     */
    public PdfListReloadListView pdfListView;

    /**
     * Inflated once in onCreate and attached to or removed from the host activity's bottom area by
     * toggleEditMode; its buttons are routed to onClick.
     */
    public View bottomBar;
    public View searchView;

    public NormalViewPager viewPager;

    /**
     * Select-all state; toggleEditMode resets it to false and the j_ click flips it.
     */
    public boolean allSelected;

    /**
     * Paths that verifyPasswordAt walks by index. An item click replaces it with one path,
     * verifyPasswordsThen with the current selection, and PasswordConfirmCallback reads it to save
     * passwords.
     */
    public ArrayList<String> selectedPaths;

    /**
     * Mirrors pdfListView.pdfs: both are cleared together at the start of loadPdfList and receive
     * the same row objects.
     */
    public final ArrayList pdfList = new ArrayList();

    /**
     * Filled together with pendingPintu when openCameraWithType has to request permissions first;
     * both start at -1.
     */
    public int pendingCameraType = -1;
    public int pendingPintu = -1;
    /**
     * Last path passed to openMiniProgram, recorded before the permission check so it is kept when
     * the request interrupts the call.
     */
    public String pendingPath;
    /**
     * Folder used by getSelectedPaths outside edit mode and by exportAll as the folder to export.
     */
    public String currentFolderPath;
    public int pendingIndex = -1;
    /**
     * Order last applied by sortDocs; the same value is persisted under "last_order".
     */
    public int sortType;
    /**
     * Incremented by each loadPdfList call; a load's handler drops its messages once a newer load
     * has started.
     */
    private int pdfLoadGeneration;

    /**
     * Chooses the screen from the "type" field: 13 and 12 have their own activities. Any other
     * value opens ImageListOne, and so does a missing field, because optInt then gives 0.
     */
    public static void openByType(DocListActivity activity, JSONObject data) {
        if (data.optInt("type") == 13) {
            activity.startActivity(new Intent(activity, WorkCheckActivity.class));
        } else if (data.optInt("type") == 12) {
            activity.startActivity(new Intent(activity, WatermarkRemovalActivity.class));
        } else {
            activity.startActivity(new Intent(activity, ImageListOne.class));
        }
    }

    /**
     * Maps the index field of a header grid item to an action. Most cases log analytics and open
     * the camera with a type code and pintu 0, and an index outside 0 to 10 does nothing.
     */
    private void onHeadItemClick(int id) {
        switch (id) {
            case 0:
                PaySEventUtils.onEvent("HOME_Custom_normal");
                openCameraWithType(2, 0);
                reportEvent("click_v1_home_zhinengsaomiao");
                break;
            case 1:
                PaySEventUtils.onEvent("HOME_Custom_txt");
                openCameraWithType(1, 0);
                reportEvent("click_v1_home_tiquwenzi");
                break;
            case 2:
                PaySEventUtils.onEvent("HOME_Custom_zjz");
                openCameraWithType(3, 0);
                reportEvent("click_v1_home_saomiaozhnegjian");
                break;
            case 3:
                PaySEventUtils.onEvent("HOME_Custom_excel");
                openCameraWithType(4, 0);
                reportEvent("click_v1_home_toexcel");
                break;
            case 4:
                PaySEventUtils.onEvent("HOME_Custom_word");
                openCameraWithType(11, 0);
                reportEvent("click_v1_home_toword");
                break;
            case 5:
                reportEvent("click_v1_home_wchat");
                // The dialog is attached to the host main activity rather than to this one, and
                // DocListWxTypeListener handles the chosen type.
                DialogSelectWxType dialog = new DialogSelectWxType(PubBaseMainActivity.activity);
                dialog.listener = new DocListWxTypeListener(this);
                dialog.show();
                break;
            case 6:
                startActivity(new Intent(this, ZjzTypesActivity.class));
                reportEvent("click_v1_home_zjz");
                break;
            case 7:
                PaySEventUtils.onEvent("HOME_Custom_sj");
                openCameraWithType(8, 0);
                reportEvent("click_v1_home_shijuan");
                break;
            case 8:
                PaySEventUtils.onEvent("HOME_Custom_work_check");
                openCameraWithType(13, 0);
                reportEvent("click_v1_home_susuan");
                break;
            case 9:
                // Posts EventMessage(1) on the event bus instead of opening a screen here.
                EventBus.post(new EventMessage(1));
                reportEvent("click_v1_home_more");
                break;
            case 10:
                Intent intent = new Intent(this, PdfV2Activity.class);
                intent.putExtra("showBack", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Also skins the list header, which relies on onCreate having stored it in
     * docListView.headerView.
     */
    @Override
    public final void setSkin() {
        super.setSkin();
        ViewUtils.applySkin(this, docListView.headerView);
    }

    /**
     * Handles the "more" button of a row, whose tag holds that row's JSONObject, and ignores taps
     * in edit mode. The export and reserved folders get the restricted folder menu, other folders
     * the full one, and documents a FileActionDialog. Any exception is swallowed.
     */
    public final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (docListView.getEditMode()) {
                return;
            }
            JSONObject data = (JSONObject) v.getTag();
            try {
                String path = data.optString("path");

                // Paths are compared exactly, so a row counts as a default folder only when its
                // stored path equals the path FileUtils builds.
                if (path.equals(FileUtils.getExportFolderPath(""))) {
                    showItemMenu(DocListActivity.this, v, true);
                } else if (path.equals(FileUtils.getReservedFolderPath(""))) {
                    showItemMenu(DocListActivity.this, v, true);
                } else if (data.optInt("is_folder") == 1) {
                    showItemMenu(DocListActivity.this, v, false);
                } else {
                    // If "path" is missing, the exception is logged and documentPath stays null
                    // when it is passed to the listener.
                    JSONObject document = (JSONObject) v.getTag();
                    String documentPath = null;
                    try {
                        documentPath = document.getString("path");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    FileActionDialog dialog = new FileActionDialog(
                            PubBaseMainActivity.activity, document);
                    dialog.selectListener = new DocItemActionListener(
                            DocListActivity.this, documentPath);
                    dialog.show();
                }
            } catch (Throwable ignored) {
            }
        }
    };

    /**
     * Builds the folder popup menu. A default folder gets only the lock item, and any other folder
     * gets six items: rename, remove, move, lock, export folder and export all. The lock item is
     * at position 0 in one menu and 3 in the other, so DocListOptionListener is given
     * defaultFolder along with the path.
     */
    public static void showItemMenu(DocListActivity activity, View v, boolean defaultFolder) {
        JSONObject data = (JSONObject) v.getTag();

        String path = null;
        try {
            path = data.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String password = SettingsStore.getPassword(activity.mActivity, path);
        // An empty stored password means unlocked; any other value means locked, and the label
        // reads unlock.
        boolean locked = !password.equals("");
        ArrayList items = new ArrayList();
        if (!defaultFolder) {
            items.add(activity.getString(R.string.text_rename));
            items.add(activity.getString(R.string.btn_remove));
            items.add(activity.getString(R.string.text_move));
        }
        items.add(activity.getString(locked ? R.string.str_unlock : R.string.text_lock));
        if (!defaultFolder) {
            items.add(activity.getString(R.string.export_all_folder));
            items.add(activity.getString(R.string.export_all));
        }

        // The popup opens at the tapped view's location.
        Point point = FileUtils.getViewLocation(v);

        ListPopupDialog dialog = new ListPopupDialog(
                PubBaseMainActivity.activity, items, -1, point.x, point.y);
        dialog.listener = new DocListOptionListener(
                activity, path, defaultFolder);
        dialog.show();
    }

    /**
     * Wires the screen in a fixed order. The static instance and host are set first, and the
     * document list gets its header before refreshData. Click and refresh listeners come next,
     * then the pager, bottom bar, toolbar buttons and header grid, and event bus registration
     * comes last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DocListActivity.instance = this;

        reInit(PubBaseMainActivity.activity);

        setContentView(com.document.cam.scanner.imagetotext.R.layout.v);

        mobPreVerify(getString(com.document.cam.scanner.imagetotext.R.string.mob_app_key),
                getString(com.document.cam.scanner.imagetotext.R.string.mob_app_secret));

        // The header view is kept on the list itself because setSkin and the grid setup below read
        // it later.
        docListView = new SyncDocListReloadListView(this);
        View headerView = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.hd, this);
        docListView.addHeaderView(headerView);
        docListView.headerView = headerView;
        docListView.setMoreClickListner(moreClickListener);

        docListView.enableLoadMore = true;
        docListView.refreshData();

        // With the empty hint on, tapping the empty state opens the camera with type 2, the same
        // as the camera button.
        docListView.enableEmptyHint = true;
        docListView.setOnEmptyClickListener(new SyncDocListReloadListView.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                PaySEventUtils.onEvent("HOME_Button_camera");
                openCameraWithType(2, 0);
            }
        });

        // Pull-to-refresh starts a cloud sync only when syncing is allowed and the user is logged
        // in. Each early exit sets loadState to 3 and calls updateState, the same pair
        // synManagerHandle uses when a sync reports back.
        docListView.setonRefreshListener(new SyncReloadListView.RefreshListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                CloudSync helper = CloudSync.InstanceHolder.instance;
                if (!CloudSync.canSync()) {
                    docListView.loadState = 3;
                    docListView.updateState();
                    return;
                }

                if (!CloudSync.canSync()) {
                    showVipSyncDialog(null);
                    docListView.loadState = 3;
                    docListView.updateState();
                    return;
                }

                // A logged-out user is sent to login and no sync starts.
                if (!UserResultData.isLogin(DocListActivity.this)) {
                    docListView.loadState = 3;
                    docListView.updateState();
                    login();
                    return;
                }

                // The result returns through synManagerHandle, because onResume registers this
                // activity as a sync handle.
                helper.startSync(DocListActivity.this);
            }
        });

        // Rows are looked up in docs by adapter id. Outside edit mode, folders and documents both
        // open through the password chain with a single path. In edit mode folders ignore the
        // click and documents toggle their selection.
        docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path;
                boolean edit, includeFolder;
                JSONObject data;

                if (docListView.docs == null || docListView.docs.size() == 0) {
                    return;
                }

                try {
                    data = (JSONObject) docListView.docs.get((int) id);
                    if (data.getInt("is_folder") == 1) {
                        edit = docListView.getEditMode();
                        if (edit) {
                            return;
                        }
                        // selectedPaths becomes a one-item list, so verifyPasswordAt checks only
                        // this folder before DocListItemHandler gets message 1.
                        path = data.getString("path");
                        selectedPaths = new ArrayList();
                        selectedPaths.add(path);

                        verifyPasswordAt(0, new DocListItemHandler(DocListActivity.this, path));
                    } else {
                        final ImageView checkButton = view.findViewById(com.document.cam.scanner.imagetotext.R.id.m8);
                        String syncTag = (String) checkButton.getTag();

                        // Documents tagged "0" are still being synced and cannot be opened while sync is active
                        boolean canSync = false;
                        {
                            // Reading these settings also writes them into CloudSync's static
                            // flags, so each row click refreshes the sync state that other code
                            // reads.
                            CloudSync.docSyncEnabled = AppSettings.getSettingInstance(PubBaseApplication.instance).isSyncWifi(AppConfig.synAutoOpen);
                            boolean memberSyncEnabled = AppSettings.getSettingInstance(PubBaseApplication.instance).isSync4g(AppConfig.synAutoOpen);
                            CloudSync.memberSyncEnabled = memberSyncEnabled;
                            // Sync counts as active when either network setting is on and
                            // DocSyncManager has sync enabled; only then does a "0" tag block the
                            // click.
                            if ((CloudSync.docSyncEnabled || memberSyncEnabled) && DocSyncManager.Holder.INSTANCE.syncEnabled) {
                                canSync = true;
                            }
                        }
                        if (canSync) {
                            if (syncTag.equals("0")) {
                                ToastUtils.show(DocListActivity.this, "正在同步中");
                                return;
                            }
                        }
                        edit = docListView.getEditMode();

                        if (edit) {
                            // includeFolder holds the flipped selected flag: a row at 1 becomes 0
                            // and one at 0 becomes 1, and the radio image and count label are
                            // updated to match.
                            includeFolder = data.getInt("selected") != 1;
                            data.put("selected", includeFolder ? 1 : 0);
                            ImageView imageView = (ImageView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.s1);
                            imageView.setImageResource(includeFolder ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
                            updateSelectionCount();
                        } else {
                            path = data.getString("path");
                            selectedPaths = new ArrayList();
                            selectedPaths.add(path);

                            verifyPasswordAt(0, new DocListItemHandler(DocListActivity.this, path));
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // A long press on a document enters edit mode with that row already selected. In edit mode
        // the press is returned unhandled, and on a folder it is consumed without entering edit
        // mode.
        docListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean includeFolder;
                JSONObject data;

                if (docListView.getEditMode()) {
                    return false;
                }

                try {
                    data = (JSONObject) docListView.docs.get((int) id);
                    data.put("selected", 1);
                    includeFolder = data.getInt("is_folder") == 1;
                    if (includeFolder) {
                        return true;
                    }
                    toggleEditMode(true);
                    ImageView imageView = (ImageView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.s1);
                    imageView.setImageResource(R.drawable.draw_check_radio_func_selected);
                    updateSelectionCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // The PDF list gets a search field in its header, and typing in it goes to
        // DocSearchWatcher.
        pdfListView = new PdfListReloadListView(this);

        View pdfHeaderView = LayoutInflater.from(this).inflate(com.document.cam.scanner.imagetotext.R.layout.ht, null);
        EditText editText = (EditText) pdfHeaderView.findViewById(com.document.cam.scanner.imagetotext.R.id.q5);
        editText.addTextChangedListener(new DocSearchWatcher(this));
        pdfListView.addHeaderView(pdfHeaderView);

        // Opens the tapped PDF in the preview screen with the path and name from the row JSON.
        pdfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pdfListView.pdfs == null || pdfListView.pdfs.size() == 0) {
                    return;
                }

                try {
                    JSONObject data = (JSONObject) pdfListView.pdfs.get((int) id);
                    Intent intent = new Intent(mActivity, PDFPreviewRecycleActivity.class);
                    intent.putExtra("pdf_path", data.getString("path"));
                    intent.putExtra("pdf_name", data.getString("name"));
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        viewPager = (NormalViewPager) findViewById(com.document.cam.scanner.imagetotext.R.id.ai0);
        viewPager.setAdapter(new DocPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                DocListActivity activity = DocListActivity.this;
                if (position == 1) {
                    activity.loadPdfList();
                    activity.searchView.setVisibility(View.GONE);
                } else {
                    activity.searchView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bottomBar = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.hb, this);
        // Each bottom-bar button goes to onClick, where c8, c6, c3, c5, c7 and c4 choose the
        // action.
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c8).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c6).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c3).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c5).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c7).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c4).setOnClickListener(this);

        searchView = findViewById(com.document.cam.scanner.imagetotext.R.id.af8);
        searchView.setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.wr).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.we).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.vs).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.f3).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ik).setOnClickListener(this);
        // The cancel button's id comes from the ucrop library's resources, and onClick matches it
        // in the same way to leave edit mode.
        findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j_).setOnClickListener(this);


        // The header grid's span is half the item count, rounded up, so the items fill two rows.
        // For example, 11 items give ceil(5.5) = 6 columns, laid out as rows of 6 and 5.
        RecyclerView headRecycler = headerView.findViewById(com.document.cam.scanner.imagetotext.R.id.a5q);
        List<DocListHeadBean> headItems = DocListHeadBean.getDefaultData(this);
        int span = headItems.size();
        GridLayoutManager layoutManager = new GridLayoutManager(this, (int) Math.ceil(span / 2.0));
        headRecycler.setLayoutManager(layoutManager);
        DocListHeadAdapter docListHeadAdapter = new DocListHeadAdapter(headItems);
        headRecycler.setAdapter(docListHeadAdapter);
        docListHeadAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The bean's index field, not its position, chooses the action, so the order of
                // the default data does not change what each item does.
                int index = ((DocListHeadBean) docListHeadAdapter.getItem(position)).index;
                onHeadItemClick(index);
            }
        });
        // Registered last and unregistered in onDestroy; the @Subscribe methods below receive
        // events only in between.
        EventBus.register(this);
        Logger.logObject("---------------2");
    }

    /**
     * Without camera and storage permission, it requests both with code 2 and records type and
     * pintu in the pending fields. Otherwise it stores a camera_format JSON in the app params and
     * starts CameraActivity. For example, type 4 with pintu 0 stores {"id":0,"type":4,"more":1},
     * with no pintu key, because only positive values are added.
     */
    public final void openCameraWithType(int type, int pintu) {

        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, PermissionConstants.storagePermission)) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(PubBaseMainActivity.activity, 2);
            pendingCameraType = type;
            pendingPintu = pintu;
            return;
        }

        try {

            JSONObject data = new JSONObject();
            data.put("id", 0);
            data.put("type", type);
            data.put("more", 1);

            if (pintu > 0) {
                data.put("pintu", pintu);
            }

            // The settings travel through the shared app params; the Intent below carries no
            // extras.
            MainActivity.getAppParams(this).put("camera_format", data);
            Logger.logObject("openCamera:" + data);
            startActivity(new Intent(this, CameraActivity.class));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 500 is the merge-sort screen started by the c4 button. Its "data" extra is a Gson
     * array of JSONObjects, parsed back with JsonObjectListType, after which edit mode ends and
     * the merge popup opens. Other request codes and results that are not OK are ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 500:
                if (resultCode == Activity.RESULT_OK) {
                    String dataStr = data.getStringExtra("data");
                    if (dataStr != null) {
                        Gson gson = new Gson();
                        List<JSONObject> mergeDocs = gson.fromJson(dataStr, new JsonObjectListType().getType());
                        toggleEditMode(false);
                        showMergePopup(mergeDocs);
                    }
                }

                break;
        }
    }

    /**
     * Clearing the static instance and leaving the event bus here stop later events and callers
     * from reaching a destroyed activity.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        DocListActivity.instance = null;
        EventBus.unregister(this);
    }

    /**
     * Back first leaves edit mode, and only a press outside edit mode closes the screen.
     */
    @Override
    public final void onBackPressed() {
        if (docListView.getEditMode()) {
            toggleEditMode(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Leaves the sync handle list while paused, paired with addSyncHandle in onResume, so sync
     * callbacks come only while the screen is in front.
     */
    @Override
    public final void onPause() {
        super.onPause();
        ArrayList syncHandles = CosSyncManager.syncHandles;
        if (syncHandles != null) {
            syncHandles.remove(this);
        }
    }

    /**
     * Reloads the rows on every return, republishes doc_save_path, rejoins the sync handles and
     * has CosSyncManager notify them, and then runs the review prompt check.
     */
    @Override
    public final void onResume() {
        super.onResume();

        DocListActivity.instance = this;

        loadDocList();

        MainActivity.getAppParams(this).put("doc_save_path", FileUtils.getDocSavePath(""));

        CosSyncManager.addSyncHandle(this);
        CosSyncManager.notifySyncHandles();

        // Ask for a review once the document count reaches 5 or a multiple of 10
        if (docListView != null && docListView.docs != null) {
            Activity activity = mActivity;
            int size = docListView.docs.size();
            // The key includes the count, so each count prompts once at most. For example,
            // reaching 20 rows sets the flag for 20, and the prompt can come again only at a count
            // not seen before, such as 30.
            String shownKey = StringHelper.concat("has_show_size_", size);
            if (!SpUtils.getInstance(PubBaseApplication.instance).getBoolean(shownKey, false)
                    && (size == 5 || size % 10 == 0)) {
                // Once review_finish is set no dialog appears, but the flag for this count is
                // still written.
                if (!SpUtils.getInstance(PubBaseApplication.instance).getBoolean("review_finish", false)) {
                    RatingDialogHelper.show(activity);
                }
                SpUtils.getInstance(PubBaseApplication.instance).putBoolean(shownKey, true);
            }
        }
    }

    /**
     * SyncHandle callback: it resets the refresh state and rebuilds the rows from disk.
     */
    @Override
    public final void synManagerHandle() {
        docListView.loadState = 3;
        docListView.updateState();
        loadDocList();
    }


    /**
     * Row JSON for a folder on disk. is_folder is 1 only for an existing directory, and both date
     * fields take lastModified, which is 0 when the file is missing.
     */
    @NonNull
    public final JSONObject createFolderJson(File folder, String title) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("is_folder", folder.isDirectory() ? 1 : 0);
        result.put("path", folder.getPath());
        result.put("title", title);
        result.put("date_create", folder.lastModified());
        result.put("date_edit", folder.lastModified());
        return result;
    }

    /**
     * Rebuilds docs from disk. The export folder row comes first, with count set to its entry
     * count, or 0 when list() returns null. Every folder that FileUtils.listDocs returns for the
     * root follows, and then sortDocs applies the persisted order. An exception is logged and can
     * leave docs partly filled.
     */
    public final void loadDocList() {

        String folderPath = "";
        JSONArray folders = FileUtils.listDocs(this, folderPath);
        docListView.docs.clear();

        try {
            File exportFolder = new File(FileUtils.getExportFolderPath(""));
            JSONObject exportFolderData = createFolderJson(exportFolder, getString(R.string.doc_export_folder));

            String[] list = exportFolder.list();
            if (list == null) {
                exportFolderData.put("count", 0);
            } else {
                int len = exportFolder.list().length;
                exportFolderData.put("count", len);
            }

            docListView.docs.add(exportFolderData);

            for (int i = 0; i < folders.length(); i++) {
                docListView.docs.add(folders.getJSONObject(i));
            }

            int lastOrder = SettingsStore.getInt(this, "last_order");

            sortDocs(lastOrder);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the path first. Without storage permission it requests it with code 666 and stops;
     * otherwise the confirmation shows on the host main activity, or on this one when no host is
     * set.
     */
    public final void openMiniProgram(String path) {
        Activity hostActivity;

        pendingPath = path;

        if (!EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
            PermissionUtils.requestStorageAccessWithCode(mActivity, 666);
            return;
        }

        hostActivity = PubBaseMainActivity.activity;

        if (hostActivity == null) {
            hostActivity = this;
        }
        MiniProgramLauncher.showLaunchConfirm(hostActivity, path);
    }

    /**
     * Opens the image picker only with storage permission; otherwise it requests permission and
     * returns.
     */
    public final void openAlbum() {
        if (!EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
            PermissionUtils.requestStorageAccess(PubBaseMainActivity.activity);
            return;
        }

        Intent intent = new Intent(this, ImageSelectInterfaceActivity.class);
        startActivity(intent);
    }

    /**
     * Lists PDF files on a background thread and delivers them to the handler one row per message,
     * ending with message 1. The generation captured at the start lets the handler ignore an
     * earlier load that is still sending: with loads 1 and 2 overlapping, handler 1 sees 1 != 2
     * and drops its rows.
     */
    public final void loadPdfList() {
        if (!EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
            PermissionUtils.requestStorageFileAccess(PubBaseMainActivity.activity, 8);
            return;
        }

        final int generation = ++pdfLoadGeneration;
        // The handler binds to the looper of the calling thread, the main thread when the pager
        // calls this, so the lists are changed only there.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (generation != pdfLoadGeneration) {
                    return;
                }
                // Message 1 marks the end of the scan; any other message, including the default
                // what of 0, carries one row in obj.
                if (msg.what == 1) {
                    pdfListView.loading = false;
                    pdfListView.refreshData();
                } else {
                    JSONObject data = (JSONObject) msg.obj;
                    pdfListView.pdfs.add(data);
                    pdfList.add(data);
                }
            }
        };

        // Both lists are emptied and loading is shown before the thread starts, so rows of the new
        // scan never mix with old ones.
        pdfListView.pdfs.clear();
        pdfList.clear();

        pdfListView.loading = true;
        pdfListView.refreshData();

        new Thread() {
            @Override
            public void run() {
                Cursor mCursor = null;
                int column_index_data = 0;
                String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.DATA};
                // Matches paths ending in .pdf in the external files collection; SQLite's LIKE
                // ignores ASCII case, so .PDF matches as well.
                String selection = "(" + MediaStore.MediaColumns.DATA + " LIKE '%.pdf')";
                mCursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                        projection, selection, null, null);

                if (mCursor != null) {
                    column_index_data = mCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                }
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        String pdfPath = mCursor.getString(column_index_data);
                        System.out.println("CURSOR IS : " + pdfPath);

                        JSONObject data = new JSONObject();
                        try {
                            data.put("path", pdfPath);
                            data.put("name", FileUtils.getFileName(pdfPath));
                            data.put("selected", 0);

                            Message msg = new Message();
                            msg.obj = data;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    mCursor.close();
                }

                // The end message is sent even when the query gave no cursor, so loading is
                // switched off in that case too.
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * Non-VIP users over the folder limit see a VIP dialog with the limit in its text. Everyone
     * else gets a one-field name dialog that creates the folder.
     */
    public final void showCreateFolderDialog() {
        if (PubBaseMainActivity.activity == null) {
            return;
        }

        if (!UserResultData.isVip() && folderCount > AppConfig.vipFolderCount) {
            String content = String.format(getString(R.string.a_v_content_folder), AppConfig.vipFolderCount);
            showVipDialog("VIP_FROM_FOLDER", content);
        } else {
            DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
            dialog.title = getString(R.string.input_title_new_folder);
            dialog.addTypedItem(0, getString(R.string.input_hint_new_folder), "");
            dialog.callback = new DialogInputMore.InputsListener() {
                @Override
                public void onInputsConfirmed(ArrayList input) {
                    File folderFile;
                    String path;
                    String docSavePath = FileUtils.getDocSavePath("");
                    String filename = (String) input.get(0);

                    // Blank or whitespace-only names are refused with a toast, and the dialog
                    // stays open.
                    if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(filename.trim())) {
                        Toast.makeText(DocListActivity.this, R.string.input_hint_new_folder, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Both the existence check and the new path use the trimmed name, so "  Bills
                    // " becomes <docSavePath>/Bills.
                    boolean exists = FileUtils.folderExists(docSavePath, filename.trim());
                    if (exists) {
                        Toast.makeText(DocListActivity.this, R.string.input_exists_new_folder, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    path = Utils.newBuilderWithTwo(docSavePath, "/").append(filename.trim()).toString();
                    folderFile = new File(path);
                    folderFile.mkdirs();

                    // The new folder is registered with DocSyncManager using the user's token
                    // before the list is reloaded.
                    DocSyncManager.Holder.INSTANCE.addFolder(DocListActivity.this, path, UserResultData.getToken());

                    Toast.makeText(DocListActivity.this, R.string.alert_succ,
                            Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    loadDocList();

                    reportEvent("click_v1_home_create_folder");
                }
            };
            dialog.show();
        }


    }

    /**
     * Persists order under last_order and maps it to comparator settings. Orders 0 to 3 sort by
     * date_edit with comparator order 0 to 3, 4 sorts by title with order 0, and 5 by title with
     * order 1. For example, order 5 gives key "title" and order 1.
     */
    public final void sortDocs(int order) {
        int ascending = 0;
        int field = 2;

        System.out.println("orderReset:" + docListView.docs);
        SettingsStore.saveInt(this, order, "last_order");
        sortType = order;

        if (order == 1) {
            ascending = 1;
        } else if (order == 2) {
            ascending = 2;
        }

        if (order == 3) {
            ascending = 3;
        }

        if (order == 4) {
            ascending = 0;
            field = 3;
        }

        if (order == 5) {
            ascending = 1;
            field = 3;
        }

        try {
            JsonComparator sort = new JsonComparator();
            sort.order = ascending;

            if (field == 3) {
                sort.key = "title";
            } else {
                sort.key = "date_edit";
            }

            // the placeholder row of an earlier sort goes; the export folder (row 0) stays first
            docListView.docs.removeIf(row -> ((JSONObject) row).has("ad_po"));
            // Sorting a subList sorts docs in place, so only rows from index 1 move.
            Collections.sort(docListView.docs.subList(1, docListView.docs.size()), sort);
            // The placeholder insert and list refresh run on the UI thread; when sortDocs already
            // runs there, they happen at once.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Placeholder entry inserted after the first item
                    JSONObject placeholder = new JSONObject();
                    try {
                        placeholder.put("ad_po", "sss");
                        docListView.docs.add(1, placeholder);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    docListView.refreshData();
                    docListView.requestLayout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Menu positions go straight to sortDocs, so their order must match its mapping: edit, edit2,
     * create and create2, then A-Z at 4 and Z-A at 5. The persisted order is passed to the popup
     * along with the items.
     */
    public final void showSortMenu() {
        reportEvent("click_v1_home_sort");
        ArrayList items = new ArrayList();
        items.add(getString(R.string.alert_order_edit));
        items.add(getString(R.string.alert_order_edit2));
        items.add(getString(R.string.alert_order_create));
        items.add(getString(R.string.alert_order_create2));
        items.add(getString(R.string.alert_order_az));
        items.add(getString(R.string.alert_order_za));

        int lastOrder = SettingsStore.getInt(this, "last_order");

        View view = findViewById(com.document.cam.scanner.imagetotext.R.id.we);
        Point point = FileUtils.getViewLocation(view);
        ListPopupDialog dialog = new ListPopupDialog(
                PubBaseMainActivity.activity, items, lastOrder, point.x, point.y);
        dialog.listener = new ListPopupDialog.ItemSelectListener() {
            @Override
            public void onSelect(int sortType) {
                sortDocs(sortType);
            }
        };
        dialog.show();
    }

    /**
     * Switches the list's edit mode, resets select-all, shows or hides the abs view and adds or
     * removes the bottom bar on the host activity. Leaving edit mode clears every row's selected
     * flag, so the next session starts empty.
     */
    public final void toggleEditMode(boolean editing) {
        docListView.setEditMode(editing);
        allSelected = false;
        ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.sm)).setImageResource(R.drawable.draw_check_radio_func_unselected);

        View sortNormal = findViewById(com.document.cam.scanner.imagetotext.R.id.abs);
        sortNormal.setVisibility(editing ? View.VISIBLE : View.GONE);

        if (editing) {
            PubBaseMainActivity.activity.addBottom(bottomBar);
        } else {
            PubBaseMainActivity.activity.removeBottom(bottomBar);
        }

        if (!editing) {
            try {
                Iterator iter = docListView.docs.iterator();
                while (iter.hasNext()) {
                    JSONObject data = (JSONObject) iter.next();
                    data.put("selected", 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts selected document rows (is_folder 0, selected 1) and skips folders and rows without
     * is_folder. The count replaces %t in the title, and the lock button reads unlock when any
     * selected document has a password. For example, three selected rows with one locked give 3
     * and an unlock label; the bar's children are enabled only above 0.
     */
    public final void updateSelectionCount() {
        int total = 0;
        int locked = 0;

        try {
            Iterator iter = docListView.docs.iterator();

            while (iter.hasNext()) {
                JSONObject data = (JSONObject) iter.next();
                if (data.has("is_folder") && data.getInt("is_folder") == 0 && data.getInt("selected") == 1) {
                    total++;

                    String password = SettingsStore.getPassword(this, data.getString("path"));
                    if (!password.equals("")) {
                        locked++;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String format = getString(R.string.image_to_text_select).replace("%t", "" + total);
        ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aac)).setText(format);

        ((TextView) bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.ae1)).setText(locked > 0 ? R.string.str_unlock : R.string.text_lock);

        FileUtils.setChildrenEnabled((ViewGroup) bottomBar, total > 0);
    }


    /**
     * The popup has three buttons: ad1 only closes it, while acy and acz close it and open the
     * rename dialog with mobile false and true.
     */
    public final void showMergePopup(List<JSONObject> docs) {
        MergePopup popup = new MergePopup(this);

        popup.setPopupGravity(Gravity.BOTTOM);
        popup.findViewById(com.document.cam.scanner.imagetotext.R.id.ad1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                }
        );

        popup.findViewById(com.document.cam.scanner.imagetotext.R.id.acy).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        showMergeRename(DocListActivity.this, docs, false);
                    }
                });

        popup.findViewById(com.document.cam.scanner.imagetotext.R.id.acz).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        showMergeRename(DocListActivity.this, docs, true);
                    }
                });

        popup.showPopupWindow();
    }

    /**
     * Walks selectedPaths from index, one path per step. A path without a stored password passes
     * at once; one with a password shows a dialog and passes only on an exact match, while a wrong
     * entry shows a toast and keeps the dialog open. After the last path the callback gets message
     * 1. For example, with paths [A, B] and a password only on B, A passes, B is asked for, then 1
     * is sent.
     */
    public final void verifyPasswordAt(int index, Handler callback) {
        String path = (String) selectedPaths.get(index);
        String password = SettingsStore.getPassword(this, path);

        if (!password.equals("")) {
            final Handler handler = callback;
            DialogInputMore inputDialog = new DialogInputMore(PubBaseMainActivity.activity);
            inputDialog.title = getString(R.string.input_title_password_confirm);
            inputDialog.content = getString(R.string.input_content_password_confirm)
                    .replace("%t", FileUtils.getFileName(path));
            inputDialog.addTypedItem(
                    InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    getString(R.string.input_hint_password_confirm), "");
            inputDialog.callback = new DialogInputMore.InputsListener() {
                @Override
                public void onInputsConfirmed(ArrayList input) {
                    if (((String) input.get(0)).equals(password)) {
                        if (index == selectedPaths.size() - 1) {
                            handler.sendEmptyMessage(1);
                        } else {
                            verifyPasswordAt(index + 1, handler);
                        }
                        // The next step starts before this dialog is dismissed, so the next
                        // password dialog is already open when this one closes.
                        inputDialog.dismiss();
                    } else {
                        Toast.makeText(mActivity, R.string.input_password_confirm_error,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            };
            inputDialog.show();
        } else {
            if (index == selectedPaths.size() - 1) {
                callback.sendEmptyMessage(1);
            } else {
                verifyPasswordAt(index + 1, callback);
            }
        }
    }

    /**
     * Collects the selection and starts the check; with nothing selected no dialog appears and the
     * callback is never called.
     */
    public final void verifyPasswordsThen(Handler callback) {
        selectedPaths = (ArrayList) getSelectedPaths();
        if (selectedPaths.size() > 0) {
            verifyPasswordAt(0, callback);
        }
    }

    /**
     * VIP only: other users log the event and go to the VIP screen, while VIPs confirm passwords
     * before PasswordLockHandler runs.
     */
    public final void showPasswordLock() {
        if (!UserResultData.isVip()) {
            PaySEventUtils.onEvent("VIP_FROM_FOLDER_PASSWORD",true);
            startVipActivity();
        } else {
            verifyPasswordsThen(new PasswordLockHandler(this));
        }
    }

    /**
     * VIP-only export. The path list comes from currentFolderPath: pos 1 zips it, 2 shares the PDF
     * zip, 3 shares the folder itself, and any other pos does nothing.
     */
    public static void exportAll(DocListActivity activity, int pos) {
        if (activity.isVip() == false) {
            activity.showVipDialog("VIP_FROM_EXPORT_ALL_FILES", activity.getString(R.string.upgrade_vip_normal_msg));
        } else {
            List<String> list = activity.getFolderPathList(new ArrayList<>(), activity.currentFolderPath);

            if (pos == 2) {
                activity.sharePdfZip(list);
            } else if (pos == 1) {
                activity.doZip(list);
            } else if (pos == 3) {
                activity.sharePdfZipFolder(activity.currentFolderPath);
            }
        }
    }

    /**
     * A rename dialog pre-filled with EventBus.getDefaultName(); BatchInputListener receives the
     * docs and the mobile flag when it is confirmed.
     */
    public static void showMergeRename(DocListActivity activity, List docs, boolean mobile) {
        DialogInputMore inputDialog = new DialogInputMore(PubBaseMainActivity.activity);
        inputDialog.title = activity.getString(R.string.text_rename);
        inputDialog.addItem(activity.getString(R.string.input_hint_merge), EventBus.getDefaultName());
        inputDialog.callback = new BatchInputListener(activity, inputDialog, docs, mobile);
        inputDialog.show();
    }

    /**
     * Dispatches by view id. The bottom-bar actions c8 (ShareHandler), c6 (DocRemoveHandler), c5
     * (ItemMoveHandler) and c7 (DocumentTask) all pass through verifyPasswordsThen, so locked
     * documents need their passwords before a handler runs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.af8) {
            Intent intent = new Intent(this, DocSearchActivity.class);
            startActivity(intent);
            reportEvent("click_v1_home_search");
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.wr) {
            // Entering edit mode is ignored when the list is already editing.
            if (docListView.getEditMode()) {
                return;
            }
            toggleEditMode(true);
            updateSelectionCount();
            reportEvent("click_v1_home_select");
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.we) {
            showSortMenu();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.vs) {
            showCreateFolderDialog();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.f3) {
            PaySEventUtils.onEvent("HOME_Button_camera");
            openCameraWithType(2, 0);
            reportEvent("click_v1_home_camera");
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.ik) {

            PaySEventUtils.onEvent("HOME_Button_media");
            openAlbum();
            reportEvent("click_v1_home_album");
        }

        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.g2) {
            showCreateFolderDialog();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.g0) {
            showSortMenu();
        }
        if (v.getId() == com.yalantis.ucrop.R.id.btn_cancle) {
            toggleEditMode(false);
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.j_) {
            // Select-all flips the flag and applies it only to document rows; folders and the
            // placeholder row keep their state.
            allSelected = !allSelected;
            ImageView imgRadio = (ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.sm);
            imgRadio.setImageResource(allSelected ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
            try {
                Iterator iter = docListView.docs.iterator();
                while (iter.hasNext()) {
                    JSONObject item = (JSONObject) iter.next();
                    if (item.has("is_folder") && item.getInt("is_folder") == 0) {
                        item.put("selected", allSelected ? 1 : 0);
                    }
                }
                docListView.refreshData();
                updateSelectionCount();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.c8) {
            verifyPasswordsThen(new ShareHandler(this, ""));
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.c6) {
            verifyPasswordsThen(new DocRemoveHandler(this));
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.c3) {
            showPasswordLock();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.c5) {
            verifyPasswordsThen(new ItemMoveHandler(this));
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.c7) {
            // When AppConfig.saveAlbumVip is on, checkVip must pass before the password check
            // starts.
            if (AppConfig.saveAlbumVip) {
                if (!checkVip()) {
                    return;
                }
            }

            verifyPasswordsThen(new DocumentTask(this));
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.c4) {

            // Merge collects the selected document rows and sends them as Gson JSON with type 1;
            // the result returns to onActivityResult under request 500.
            Intent intent = new Intent(mActivity, MergeSortActivity.class);
            List<JSONObject> selected = new ArrayList<>();

            try {
                Iterator iter = docListView.docs.iterator();
                while (iter.hasNext()) {
                    JSONObject object = (JSONObject) iter.next();
                    if (!object.has("is_folder") || object.getInt("is_folder") != 0 || object.getInt("selected") != 1) {
                        continue;
                    }
                    selected.add(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            intent.putExtra("data", new Gson().toJson(selected));
            intent.putExtra("type", 1);
            startActivityForResult(intent, 500);
        }
    }

    /**
     * Outside edit mode the list holds only currentFolderPath. In edit mode it holds the path of
     * each selected document row, in list order.
     */
    public final List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();

        if (!docListView.getEditMode()) {
            paths.add(currentFolderPath);
        } else {

            try {
                Iterator iter = docListView.docs.iterator();
                while (iter.hasNext()) {
                    JSONObject item = (JSONObject) iter.next();
                    if (!item.has("is_folder") || item.getInt("is_folder") != 0 || item.getInt("selected") != 1) {
                        continue;
                    }
                    paths.add(item.getString("path"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return paths;
    }

    /**
     * Opens the merge popup for type 1 events that carry docs; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMerge(MergeEvent event) {
        List docs = event.docs;
        if (docs != null && event.type == 1) {

            showMergePopup((List<JSONObject>) event.docs);
        }
    }

    /**
     * Any RefreshEvent reloads the rows from disk.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRe(RefreshEvent event) {
        loadDocList();
    }

    /**
     * After a download the rows are reloaded. loadState becomes 3 only when deleteCount equals
     * pendingTasks and syncedSize equals downloadCount, and 2 otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownload(FileImportInfo info) {
        loadDocList();
        if (CloudSync.deleteCount == CloudSync.pendingTasks && CloudSync.syncedSize == CloudSync.downloadCount) {
            docListView.loadState = 3;
            docListView.updateState();
        } else {
            docListView.loadState = 2;
            docListView.updateState();
        }
    }

    /**
     * There is 1 page in the scanner package and 2 otherwise, so the PDF page is reachable only
     * outside it. The pages are the two list views themselves, which is why isViewFromObject
     * compares identities.
     */
    public final class DocPagerAdapter extends PagerAdapter {
        @Override
        public final int getCount() {
            if (AppConfig.isScannerPackage()) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            ListView view;

            if (position == 0) {
                view = docListView;
            } else {
                view = pdfListView;
            }

            container.addView(view);

            return view;
        }
    }
}
