/*
 * Hosts a home screen with two swipeable pages: a list of scanned documents and folders, topped by
 * a header with a banner, a feature grid and shortcut buttons, and a list of PDF files found by a
 * background scan. Taps reach onClick and the list listeners, which lead to camera capture, tool
 * screens, popups and dialogs. Actions on documents first put their paths into pendingPaths and
 * pass them through requireUnlockFrom, which asks for each stored password before sending message
 * 1 to the given Handler. Edit mode ties together the per-item "selected" flags, the selection
 * counter and a bottom bar attached to PubBaseMainActivity.activity. While resumed, the activity
 * is registered with CosSyncManager, so pull-to-refresh ends in docListView.reloadSync. The last
 * chosen sort order is stored under "last_order" and reapplied by reloadDocList.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import ui.AdLoadHandler;
import ui.BannerClickListener;
import ui.FileActionListener;
import app.ui.FileOpenHandler;
import app.ui.HomeCreateFolderInputListener;
import app.ui.HomeFunctionClickListener;
import ui.ImageActionHandler;
import ui.ItemMenuListener;
import app.ui.LogUtils;
import ui.PdfActionHandler;
import app.ui.PdfFileScanThread;
import app.ui.PdfListHandler;
import ui.SortMenuListener;
import ui.TxtActionHandler;
import ui.TypeMenuListener;
import ui.VipActionHandler;
import ui.WordActionHandler;

import app.document.EventBus;
import app.document.FileUtils;
import app.document.PermissionConstants;
import app.document.SettingsStore;
import app.document.ViewUtils;
import app.document.DocSortComparator;
import app.document.ToolLauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.Subscribe;
import app.channel2.AppConfig;
import app.event.PermissionEvent;
import app.dialog.FileActionDialog;
import app.dialog.ListPopupDialog;
import prefs.AppSettings;
import cloud.dalvetec.CosSyncManager;
import util.AdLog;
import app.wechat.MiniProgramLauncher;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeFunctionAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BannerBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeFunctionBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.module.zjz.ZjzTypesActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.zhouwei.mzbanner.MZBannerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class DocListV2Activity extends BaseActivity implements View.OnClickListener, CosSyncManager.SyncHandle {

    /**
     * Points at the live instance: set in onCreate and again in onResume, and cleared in
     * onDestroy, so it is null before creation and after destruction.
     */
    public static DocListV2Activity sInstance;

    /**
     * Page 0 of the pager; it holds the header view and the document and folder rows as
     * JSONObjects in items.
     */
    public DocListReloadListView docListView;
    /**
     * Page 1 of the pager; its items are cleared and refilled each time page 1 is selected with
     * storage permission granted.
     */
    public PdfListReloadListView pdfListView;
    /**
     * Recreated on each selection of page 1 and handed to the scan thread started at the same
     * time.
     */
    public PdfListHandler pdfListHandler;
    public ViewPager viewPager;
    /**
     * 0 for the document page and 1 for the PDF page; updateTabStyles reads it to decide which tab
     * button is highlighted.
     */
    public int tabCurrent;
    /**
     * Inflated detached in onCreate and only shown while edit mode is on, when switchEditMode adds
     * it to PubBaseMainActivity.activity.
     */
    public View bottomBar;
    public Button tab1;
    public ImageButton vip;
    public RecyclerView recyclerViewFuncHome;
    public MZBannerView bannerView;
    /**
     * Select-all state for edit mode; it is reset to false each time edit mode is switched in
     * either direction.
     */
    public boolean selectAll;
    /**
     * Paths waiting for the unlock chain; requireUnlockFrom indexes into it, so it must be set
     * before that chain starts, as the item click handlers and startUnlockChain do.
     */
    public ArrayList pendingPaths;
    /**
     * Returned as the only path by getSelectedPaths when edit mode is off.
     */
    public String currentParentDir;
    /**
     * Set by startCaptureFlow, together with pageType, when camera or storage permission is
     * missing at the time of the request.
     */
    public int cameraType = -2;
    public int pageType = -1;
    public int appType = -1;
    /**
     * Read and then reset to 0 by onPermission; only 1 and 2 trigger an action there.
     */
    public int pendingAction = 0;

    /**
     * Row "more" button handler; the row's JSONObject is read from the view tag. Nothing happens
     * in edit mode, and any exception is silently swallowed.
     */
    public final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (docListView.getEditMode()) {
                return;
            }
            JSONObject item = (JSONObject) view.getTag();
            try {
                String path = item.optString("path");
                // The export and image folders both get the short system-folder menu; the path
                // comparison uses the same empty argument as reloadDocList.
                if (path.equals(FileUtils.getExportFolderPath(""))) {
                    showItemMenu(DocListV2Activity.this, view, true);
                } else if (path.equals(FileUtils.getImageFolderPath(""))) {
                    showItemMenu(DocListV2Activity.this, view, true);
                } else if (item.optInt("is_folder") == 1) {
                    showItemMenu(DocListV2Activity.this, view, false);
                } else {
                    // The tag is read again as the document; a missing path leaves documentPath
                    // null, and the dialog is still shown.
                    JSONObject document = (JSONObject) view.getTag();
                    String documentPath;
                    try {
                        documentPath = document.getString("path");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        documentPath = null;
                    }
                    FileActionDialog fileActionDialog = new FileActionDialog(PubBaseMainActivity.activity, document);
                    fileActionDialog.selectListener = new FileActionListener(DocListV2Activity.this, documentPath);
                    fileActionDialog.show();
                }
            } catch (Throwable th) {
            }
        }
    };

    /**
     * Chooses a screen by the item's "type": 1 text recognition, 4 spreadsheet, 3 starts
     * ImageListActivity and then ImagePintuActivity, and any other value (including a missing
     * type, which optInt reads as 0) opens ImageListOne.
     */
    public static void openHomeFunction(DocListV2Activity activity, JSONObject object) {
        if (object.optInt("type") == 3) {
            activity.startActivity(new Intent(activity, ImageListActivity.class));
            activity.startActivity(new Intent(activity, ImagePintuActivity.class));
        } else if (object.optInt("type") == 1) {
            activity.startActivity(new Intent(activity, ImageToTextActivity.class));
        } else if (object.optInt("type") == 4) {
            activity.startActivity(new Intent(activity, ImageToExcel.class));
        } else {
            activity.startActivity(new Intent(activity, ImageListOne.class));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration happens before the views exist, so an event delivered to onPermission only
        // calls methods that do not touch the lists.
        sInstance = this;
        EventBus.register(this);
        reInit(PubBaseMainActivity.activity);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.s);
        // The interstitial ad is loaded only for the scanner package build; the same flag later
        // decides whether the PDF tab button is shown.
        if (AppConfig.isScannerPackage()) {
            loadAdmobInt(this, "", new AdLoadHandler());
        }
        mobPreVerify(getString(com.document.cam.scanner.imagetotext.R.string.mob_app_key),
                getString(com.document.cam.scanner.imagetotext.R.string.mob_app_secret));
        tab1 = (Button) findViewById(com.document.cam.scanner.imagetotext.R.id.fy);
        vip = (ImageButton) findViewById(com.document.cam.scanner.imagetotext.R.id.ku);
        // The document list is built in code and placed into the pager later by DocPagerAdapter,
        // not taken from the layout.
        docListView = new DocListReloadListView(this);
        View inflateView = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.he, this);
        bannerView = (MZBannerView) inflateView.findViewById(com.document.cam.scanner.imagetotext.R.id.bn);
        // The banner starts hidden; its pages and click listener are still set, and it is started
        // in onResume and paused in onPause.
        bannerView.setVisibility(View.GONE);
        recyclerViewFuncHome = (RecyclerView) inflateView.findViewById(com.document.cam.scanner.imagetotext.R.id.a5t);
        bannerView.OooOOO[0] = R.mipmap.indi;
        bannerView.OooOOO[1] = R.mipmap.indi1;
        bannerView.setBannerPageClickListener(new BannerClickListener(this));
        bannerView.setPages(BannerBean.getData(), new AdLog());
        HomeFunctionAdapter homeFunctionAdapter = new HomeFunctionAdapter(HomeFunctionBean.getData());
        recyclerViewFuncHome.setAdapter(homeFunctionAdapter);
        homeFunctionAdapter.setOnItemClickListener(new HomeFunctionClickListener(this, homeFunctionAdapter));
        // The header holds the banner, the feature grid and the g0 to g4 shortcut buttons wired
        // further down; headerView keeps a reference so that setSkin can restyle it.
        docListView.addHeaderView(inflateView);
        docListView.headerView = inflateView;
        docListView.setMoreClickListner(moreClickListener);
        // Turned off before the first refreshList; pull-to-refresh goes through the listener below
        // instead.
        docListView.loadOnRefresh = false;
        docListView.refreshList();
        docListView.setonRefreshListener(new ReloadListView.RefreshListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                // Notifies every registered sync handle; because this activity registers itself in
                // onResume, the call comes back into synManagerHandle and reloads the list through
                // reloadSync.
                CosSyncManager.notifySyncHandles();
            }
        });
        docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // An empty or null items list ignores the tap, which also covers taps on the
                // header while nothing is loaded.
                if (docListView.items != null && docListView.items.size() != 0) {
                    try {
                        // Items are looked up by row id, not by position, because positions
                        // also count the header view added in onCreate. Any failure here,
                        // including a bad id, is only logged.
                        JSONObject item = (JSONObject) docListView.items.get((int) id);
                        // Outside edit mode a folder opens through the unlock chain with a single
                        // path, so a locked folder asks for its password before FileOpenHandler
                        // gets message 1. In edit mode, folder taps do nothing.
                        if (item.getInt("is_folder") == 1) {
                            if (!docListView.getEditMode()) {
                                String folderPath = item.getString("path");
                                pendingPaths = new ArrayList<>();
                                pendingPaths.add(folderPath);
                                requireUnlockFrom(0, new FileOpenHandler(DocListV2Activity.this, folderPath));
                            }
                        } else if (docListView.getEditMode()) {
                            // Flips the flag: a stored 1 becomes 0 and anything else becomes 1. An
                            // item without "selected" makes getInt throw, and the catch below only
                            // logs it.
                            int selected = 0;
                            if (item.getInt("selected") != 1) {
                                selected = 1;
                            }
                            item.put("selected", selected);
                            ((ImageView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.s1)).setImageResource(selected == 0 ? R.drawable.draw_check_radio_func_unselected : R.drawable.draw_check_radio_func_selected);
                            // Refreshes the counter and the bottom bar so they match the new flag
                            // right away.
                            updateSelectionBar();
                        } else {
                            // Same single-path unlock chain as for folders, so a locked document
                            // asks for its password before it opens.
                            String documentPath = item.getString("path");
                            pendingPaths = new ArrayList<>();
                            pendingPaths.add(documentPath);
                            requireUnlockFrom(0, new FileOpenHandler(DocListV2Activity.this, documentPath));
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        });
        docListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Returning false in edit mode leaves the event unconsumed, so the normal click
                // toggle can handle it.
                if (docListView.getEditMode()) {
                    return false;
                }
                try {
                    JSONObject item = (JSONObject) docListView.items.get((int) id);
                    // The flag is set before the folder check, so a long-pressed folder is marked
                    // selected but edit mode is not entered; the event is still consumed.
                    item.put("selected", 1);
                    if (item.getInt("is_folder") == 1) {
                        return true;
                    }
                    // Edit mode is switched on before updateSelectionBar runs, so the bar it
                    // updates is the one that was just attached.
                    switchEditMode(true);
                    ((ImageView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.s1)).setImageResource(R.drawable.draw_check_radio_func_selected);
                    updateSelectionBar();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        pdfListView = new PdfListReloadListView(this);
        pdfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (pdfListView.items != null && pdfListView.items.size() != 0) {
                    try {
                        // Like the document list, the row is looked up by id; the preview screen
                        // receives the file's path and display name as extras.
                        JSONObject item = (JSONObject) pdfListView.items.get((int) id);
                        Intent intent = new Intent(mActivity, PDFPreviewRecycleActivity.class);
                        intent.putExtra("pdf_path", item.getString("path"));
                        intent.putExtra("pdf_name", item.getString("name"));
                        startActivity(intent);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        });
        viewPager = (ViewPager) findViewById(com.document.cam.scanner.imagetotext.R.id.ai0);
        viewPager.setAdapter(new DocPagerAdapter());
        // Keeps tabCurrent in step with swipes as well as with tab button clicks.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabCurrent = position;
                DocListV2Activity.this.updateTabStyles();
                // Page 1 needs storage permission. Without it a request with code 8 is made and
                // the scan is skipped; selecting the page again after permission is granted starts
                // the scan.
                if (position == 1) {
                    if (!EasyPermissions.hasPermissions(DocListV2Activity.this, PermissionConstants.storagePermission)) {
                        PermissionUtils.requestStorageFileAccess(PubBaseMainActivity.activity, 8);
                        return;
                    }
                    pdfListHandler = new PdfListHandler(DocListV2Activity.this);
                    // The list is emptied and set to show loading before the thread starts, so old
                    // results never appear next to new ones.
                    pdfListView.items.clear();
                    pdfListView.showLoading = true;
                    pdfListView.refreshList();
                    new PdfFileScanThread(DocListV2Activity.this, pdfListHandler).start();
                }
            }
        });
        // Bottom-bar buttons c8, c6, c3, c5 and c7 map in onClick to the text, image, PDF, Word
        // and VIP action handlers, each run through the unlock chain.
        bottomBar = View.inflate(this, com.document.cam.scanner.imagetotext.R.layout.hb, null);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c8).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c6).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c3).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c5).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c7).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.fx).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.fy).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j8).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ku).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.hr).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.f3).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ik).setOnClickListener(this);
        findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j_).setOnClickListener(this);
        inflateView.findViewById(com.document.cam.scanner.imagetotext.R.id.g3).setOnClickListener(this);
        inflateView.findViewById(com.document.cam.scanner.imagetotext.R.id.g4).setOnClickListener(this);
        inflateView.findViewById(com.document.cam.scanner.imagetotext.R.id.fz).setOnClickListener(this);
        inflateView.findViewById(com.document.cam.scanner.imagetotext.R.id.g1).setOnClickListener(this);
        inflateView.findViewById(com.document.cam.scanner.imagetotext.R.id.g2).setOnClickListener(this);
        inflateView.findViewById(com.document.cam.scanner.imagetotext.R.id.g0).setOnClickListener(this);
        // The VIP button is always visible, while the PDF tab button depends on the package build.
        vip.setVisibility(View.VISIBLE);
        if (!AppConfig.isScannerPackage()) {
            tab1.setVisibility(View.VISIBLE);
        } else {
            tab1.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reset here as well, so sInstance points at this activity again after it returns to the
        // foreground.
        sInstance = this;
        MainActivity.getAppParams(this).put("doc_save_path", FileUtils.getDocSavePath(""));
        // Added on each resume and removed in onPause, so sync callbacks reach this activity only
        // while it is in the foreground; the following notify call triggers a reload straight
        // away.
        CosSyncManager.addSyncHandle(this);
        CosSyncManager.notifySyncHandles();
        bannerView.start();
    }

    /**
     * Rebuilds the document list from scratch: the export folder entry first, then every entry
     * from FileUtils.listDocs, followed by a new adapter and a sort by the stored order. Any error
     * is logged, which can leave the list partly filled.
     */
    public final void reloadDocList() {
        JSONArray index = FileUtils.listDocs(this, "");
        docListView.items.clear();
        try {
            File file = new File(FileUtils.getExportFolderPath(""));
            JSONObject exportFolder = buildDocJson(file, getString(R.string.doc_export_folder));
            // File.list() returns null when the path is not a directory or cannot be read, so the
            // count falls back to 0 instead of throwing.
            if (file.list() == null) {
                exportFolder.put("count", 0);
            } else {
                exportFolder.put("count", file.list().length);
            }
            // The export folder is added first, but the sort that follows decides where it finally
            // appears.
            docListView.items.add(exportFolder);
            for (int i = 0; i < index.length(); i++) {
                docListView.items.add(index.getJSONObject(i));
            }
            // A new adapter is created on every reload and also stored in listAdapter.
            docListView.setAdapter(docListView.listAdapter = docListView.new DocAdapter());
            sortDocs(AppSettings.getListInstance(this).prefs.getInt("last_order", 0));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Stores the raw menu index and maps it onto a sort mode and key: 0 to 3 keep the key
     * "date_edit" with mode equal to the index, 4 becomes mode 0 on "title", and 5 becomes mode 1
     * on "title". For example, i = 5 stores 5 and sorts with sortMode 1 and sortKey "title"; an
     * index above 5 falls back to mode 0 on "date_edit".
     */
    public final void sortDocs(int i) {
        SharedPreferences.Editor editor = AppSettings.getListInstance(this).prefs.editor;
        editor.putInt("last_order", i);
        // apply() writes in the background, and the value is already visible to the next getInt,
        // so the sort popup preselects this index the next time it opens.
        editor.apply();
        int order = i == 1 ? 1 : 0;
        if (i == 2) {
            order = 2;
        }
        if (i == 3) {
            order = 3;
        }
        String key = "date_edit";
        if (i == 4) {
            order = 0;
            key = "title";
        }
        if (i == 5) {
            order = 1;
            key = "title";
        }
        DocSortComparator sortComparator = new DocSortComparator();
        sortComparator.sortMode = order;
        sortComparator.sortKey = key;
        // Sorts the shared items list in place, which the adapter set in reloadDocList reads, and
        // then redraws.
        Collections.sort(docListView.items, sortComparator);
        docListView.refreshList();
    }

    @Override
    public void onClick(View view) {
        // These are separate ifs rather than an else-if chain, so every branch whose id matches
        // the clicked view runs.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.fx) {
            tabCurrent = 0;
            viewPager.setCurrentItem(0, true);
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.fy) {
            tabCurrent = 1;
            viewPager.setCurrentItem(1, true);
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.j8) {
            startActivity(new Intent(this, DocSearchActivity.class));
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.ku) {
            // When login is forced, a user who is not logged in or is logged in only by UUID is
            // sent to login instead of the VIP screen.
            if (AppConfig.forceLogin && (!UserResultData.isLogin() || UserResultData.isLoginByUUID())) {
                login();
            } else {
                startVipActivity();
                PaySEventUtils.onEvent("VIP_FROM_V2_BANNER", true);
            }
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.hr) {
            ArrayList menuItems = new ArrayList();
            menuItems.add(getString(R.string.camera_import_doc));
            menuItems.add(getString(R.string.camera_import_pic));
            menuItems.add(getString(R.string.image_to_text_select_one));
            Point viewLocation = FileUtils.getViewLocation(view);
            // An initial selection of -1 means no row is preselected; TypeMenuListener receives
            // the index of the chosen row among these three.
            ListPopupDialog listPopupDialog = new ListPopupDialog(PubBaseMainActivity.activity, menuItems, -1, viewLocation.x, viewLocation.y);
            listPopupDialog.listener = new TypeMenuListener(this);
            listPopupDialog.show();
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.f3) {
            PaySEventUtils.onEvent("HOME_Button_camera");
            // The camera shortcut and the header "txt" button both start capture with type 2 and
            // no page type; g1 passes page type 1, which adds "pintu" to the capture format.
            startCamera(2, 0);
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.ik) {
            PaySEventUtils.onEvent("HOME_Button_media");
            openImageSelect();
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.g3) {
            PaySEventUtils.onEvent("HOME_Custom_txt");
            startCamera(2, 0);
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.g4) {
            startActivity(new Intent(this, ZjzTypesActivity.class));
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.fz) {
            PaySEventUtils.onEvent("HOME_Custom_excel");
            startCamera(4, 0);
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.g1) {
            PaySEventUtils.onEvent("HOME_Custom_pintu");
            startCamera(6, 1);
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.g2) {
            DialogInputMore dialogInputMore = new DialogInputMore(PubBaseMainActivity.activity);
            dialogInputMore.title = getString(R.string.input_title_new_folder);
            dialogInputMore.addTypedItem(0, getString(R.string.input_hint_new_folder), "");
            // The dialog has a single text field, whose value reaches
            // HomeCreateFolderInputListener when it is confirmed.
            dialogInputMore.callback = new HomeCreateFolderInputListener(this, dialogInputMore);
            dialogInputMore.show();
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.g0) {
            ArrayList menuItems = new ArrayList();
            menuItems.add(getString(R.string.alert_order_edit));
            menuItems.add(getString(R.string.alert_order_edit2));
            menuItems.add(getString(R.string.alert_order_create));
            menuItems.add(getString(R.string.alert_order_create2));
            menuItems.add(getString(R.string.alert_order_az));
            menuItems.add(getString(R.string.alert_order_za));
            // The saved order index is passed as the preselected row, so the six labels must keep
            // the same order as the indexes sortDocs maps.
            int lastOrder = AppSettings.getListInstance(this).prefs.getInt("last_order", 0);
            Point viewLocation = FileUtils.getViewLocation(findViewById(com.document.cam.scanner.imagetotext.R.id.g0));
            ListPopupDialog listPopupDialog = new ListPopupDialog(PubBaseMainActivity.activity, menuItems, lastOrder, viewLocation.x, viewLocation.y);
            listPopupDialog.listener = new SortMenuListener(this);
            listPopupDialog.show();
        }
        if (view.getId() == com.yalantis.ucrop.R.id.btn_cancle) {
            switchEditMode(false);
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.j_) {
            toggleSelectAll();
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c8) {
            startUnlockChain(new TxtActionHandler(this, ""));
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c6) {
            startUnlockChain(new ImageActionHandler(this));
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c3) {
            startUnlockChain(new PdfActionHandler(this));
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c5) {
            startUnlockChain(new WordActionHandler(this));
        }
        // When saveAlbumVip is off the action always runs; when it is on, it runs only if
        // checkVip() returns true.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c7 && (!AppConfig.saveAlbumVip || checkVip())) {
            startUnlockChain(new VipActionHandler(this));
        }
    }

    @NonNull
    public final JSONObject buildDocJson(File file, String title) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("is_folder", file.isDirectory() ? 1 : 0);
        item.put("path", file.getPath());
        item.put("title", title);
        item.put("date_create", file.lastModified());
        item.put("date_edit", file.lastModified());
        return item;
    }

    /**
     * When systemFolder is true the menu holds only lock or unlock. Otherwise rename, remove and move come
     * first, so item positions depend on systemFolder, which ItemMenuListener is also given. An empty stored
     * password means the path is unlocked.
     */
    public static void showItemMenu(DocListV2Activity activity, View view, boolean systemFolder) {
        JSONObject item = (JSONObject) view.getTag();
        String path = null;
        try {
            path = item.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty stored password means unlocked, so the last menu row offers locking; anything
        // else makes it offer unlocking.
        boolean locked = !SettingsStore.getPassword(activity.mActivity, path).equals("");
        ArrayList menuItems = new ArrayList();
        if (!systemFolder) {
            menuItems.add(activity.getString(R.string.text_rename));
            menuItems.add(activity.getString(R.string.btn_remove));
            menuItems.add(activity.getString(R.string.text_move));
        }
        if (locked) {
            menuItems.add(activity.getString(R.string.str_unlock));
        } else {
            menuItems.add(activity.getString(R.string.text_lock));
        }
        Point viewLocation = FileUtils.getViewLocation(view);
        ListPopupDialog listPopupDialog = new ListPopupDialog(PubBaseMainActivity.activity, menuItems, -1, viewLocation.x, viewLocation.y);
        listPopupDialog.listener = new ItemMenuListener(activity, path, systemFolder);
        listPopupDialog.show();
    }

    /**
     * Highlights the current tab: with tabCurrent 1, button fy gets 18 sp and "color_text", while
     * fx gets 13.5 sp and "color_text_doctab"; tabCurrent 0 swaps them.
     */
    public final void updateTabStyles() {
        ((Button) findViewById(tabCurrent == 0 ? com.document.cam.scanner.imagetotext.R.id.fx : com.document.cam.scanner.imagetotext.R.id.fy)).setTextSize(18.0f);
        ((Button) findViewById(tabCurrent == 0 ? com.document.cam.scanner.imagetotext.R.id.fx : com.document.cam.scanner.imagetotext.R.id.fy)).setTextColor(ViewUtils.getColorByName(this, "color_text"));
        ((Button) findViewById(tabCurrent == 0 ? com.document.cam.scanner.imagetotext.R.id.fy : com.document.cam.scanner.imagetotext.R.id.fx)).setTextSize(13.5f);
        ((Button) findViewById(tabCurrent == 0 ? com.document.cam.scanner.imagetotext.R.id.fy : com.document.cam.scanner.imagetotext.R.id.fx)).setTextColor(ViewUtils.getColorByName(this, "color_text_doctab"));
    }

    /**
     * Switching in either direction resets the select-all flag and icon. The abs view is shown and
     * the c1 view hidden only in edit mode, and the bottom bar is attached to or removed from
     * PubBaseMainActivity.activity to match.
     */
    public final void switchEditMode(boolean editMode) {
        docListView.setEditMode(editMode);
        selectAll = false;
        ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.sm)).setImageResource(R.drawable.ic_check_radio);
        findViewById(com.document.cam.scanner.imagetotext.R.id.abs).setVisibility(editMode ? View.VISIBLE : View.GONE);
        findViewById(com.document.cam.scanner.imagetotext.R.id.c1).setVisibility(editMode ? View.GONE : View.VISIBLE);
        if (editMode) {
            PubBaseMainActivity.activity.addBottom(bottomBar);
        } else {
            PubBaseMainActivity.activity.removeBottom(bottomBar);
        }
    }

    /**
     * Only documents (is_folder 0) get the new flag, so folders are never bulk-selected; the list
     * and the bottom bar are refreshed afterwards.
     */
    public final void toggleSelectAll() {
        selectAll = !selectAll;
        ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.sm)).setImageResource(selectAll ? R.drawable.ic_check_radio_se : R.drawable.ic_check_radio);
        try {
            ArrayList items = docListView.items;
            int i = 0;
            while (i < items.size()) {
                JSONObject item = (JSONObject) items.get(i);
                if (item.getInt("is_folder") == 0) {
                    item.put("selected", selectAll ? 1 : 0);
                }
                i++;
            }
            docListView.refreshList();
            updateSelectionBar();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts selected documents and, among them, those with a stored password. For example, 3
     * selected with 1 locked shows 3 in the title, labels the lock button unlock and keeps the bar
     * fully opaque; with 0 selected the bar drops to 0.3 alpha and its children are disabled.
     */
    public final void updateSelectionBar() {
        // lockedCount counts selected locked documents, selectedCount all selected documents
        int lockedCount = 0;
        int selectedCount = 0;
        try {
            for (JSONObject item : (ArrayList<JSONObject>) docListView.items) {
                // Because && short-circuits, "selected" is read only for documents, so folders
                // that lack the key are skipped without an exception.
                if (item.getInt("is_folder") == 0 && item.getInt("selected") == 1) {
                    selectedCount++;
                    if (!SettingsStore.getPassword(this, item.getString("path")).equals("")) {
                        lockedCount++;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aac)).setText(getString(R.string.image_to_text_select).replace("%t", "" + selectedCount));
        ((TextView) bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.ae1)).setText(lockedCount > 0 ? R.string.str_unlock : R.string.text_lock);
        bottomBar.setAlpha(selectedCount > 0 ? 1.0f : 0.3f);
        FileUtils.setEnabledRecursive((ViewGroup) bottomBar, selectedCount > 0);
    }

    /**
     * In edit mode this returns the paths of the selected documents in list order, with folders
     * always excluded; outside edit mode it returns only currentParentDir.
     */
    public final List<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        if (!docListView.getEditMode()) {
            paths.add(currentParentDir);
            return paths;
        }
        try {
            ArrayList items = docListView.items;
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = (JSONObject) items.get(i);
                if (item.getInt("is_folder") == 0 && item.getInt("selected") == 1) {
                    paths.add(item.getString("path"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paths;
    }

    public final void openImageSelect() {
        if (EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
            startActivity(new Intent(this, ImageSelectInterfaceActivity.class));
        } else {
            PermissionUtils.requestStorageAccess(PubBaseMainActivity.activity);
        }
    }

    public final void openFilePicker() {
        if (EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
            Activity activity = PubBaseMainActivity.activity;
            // Falls back to this activity as the context when the shared main activity reference
            // is null; without storage permission, request code 666 is used instead.
            MiniProgramLauncher.showLaunchConfirm(activity == null ? this : activity, "");
            return;
        }
        PermissionUtils.requestStorageAccessWithCode(mActivity, 666);
    }

    public final void openTxtApp() {
        ToolLauncher.launchTool(PubBaseMainActivity.activity, getString(R.string.app_title_0_0), 1, 0, "HOME_App_txt");
    }

    public final void startCamera(int type, int pintu) {
        startCaptureFlow(type, pintu, -1, "");
    }

    /**
     * Without camera and storage permission, only the type and page type are kept in cameraType
     * and pageType before the request; appTypeCode and title are dropped.
     */
    public final void startCaptureFlow(int type, int pintu, int appTypeCode, String title) {
        LogUtils.logConcat("cameraType: ", type);
        // Both camera and external-storage write permission must be granted before anything is
        // written to the capture format.
        if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(PubBaseMainActivity.activity, 2);
            cameraType = type;
            pageType = pintu;
            return;
        }
        try {
            // The capture settings reach CameraActivity through the shared app params under
            // "camera_format", so they are put there before the activity starts.
            JSONObject format = new JSONObject();
            format.put("id", 0);
            format.put("type", type);
            // Optional keys appear only when used: startCamera(6, 1) gives
            // {"id":0,"type":6,"title":"","more":0,"pintu":1}, while startCamera(2, 0) leaves out
            // both "pintu" and "app_type".
            if (appTypeCode != -1) {
                format.put("app_type", appTypeCode);
            }
            format.put("title", title);
            format.put("more", 0);
            if (pintu > 0) {
                format.put("pintu", pintu);
            }
            MainActivity.getAppParams(this).put("camera_format", format);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        bannerView.pause();
        // The shared list may be null, so it is checked before this activity removes itself.
        ArrayList<CosSyncManager.SyncHandle> syncHandles = CosSyncManager.syncHandles;
        if (syncHandles != null) {
            syncHandles.remove(this);
        }
    }

    // Asks for the password of each locked path in turn, then signals the handler
    public final void requireUnlockFrom(final int i, final Handler handler) {
        // Each step handles one path, pendingPaths[i]. Paths without a password are skipped
        // recursively, and the handler gets message 1 only after the last index is passed. For
        // example, with [a, b, c] where only b is locked, a is skipped, b asks for its password,
        // and once it is confirmed c is skipped and the message is sent.
        String path = (String) pendingPaths.get(i);
        final String password = SettingsStore.getPassword(this, path);
        if (password.equals("")) {
            if (i == pendingPaths.size() - 1) {
                handler.sendEmptyMessage(1);
                return;
            } else {
                requireUnlockFrom(i + 1, handler);
                return;
            }
        }
        final DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
        dialog.title = getString(R.string.input_title_password_confirm);
        dialog.content = getString(R.string.input_content_password_confirm).replace("%t", FileUtils.getFileName(path));
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(R.string.input_hint_password_confirm), "");
        dialog.callback = new DialogInputMore.InputConfirmListener() {
            @Override
            public final void onInputsConfirmed(ArrayList list) {
                // A wrong entry only shows a toast and leaves the dialog open for another try; the
                // chain moves on only when the text matches exactly.
                if (((String) list.get(0)).equals(password)) {
                    if (i == pendingPaths.size() - 1) {
                        handler.sendEmptyMessage(1);
                    } else {
                        requireUnlockFrom(i + 1, handler);
                    }
                    // The next step runs before this dialog is dismissed, so the next password
                    // dialog may already be showing underneath.
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(mActivity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
            }
        };
        dialog.show();
    }

    /**
     * Does nothing when no paths are selected, so bulk actions from the bottom bar never reach
     * their handler with an empty list.
     */
    public final void startUnlockChain(Handler handler) {
        List<String> selectedPaths = getSelectedPaths();
        // The cast works because getSelectedPaths builds its result as an ArrayList.
        pendingPaths = (ArrayList) selectedPaths;
        if (selectedPaths.size() > 0) {
            requireUnlockFrom(0, handler);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermission(PermissionEvent permissionEvent) {
        int action = pendingAction;
        if (action == 1) {
            openTxtApp();
        } else if (action == 2) {
            ToolLauncher.launchTool(PubBaseMainActivity.activity, getString(R.string.app_title_1_2), 4, 12, "HOME_App_pic2excel");
        }
        pendingAction = 0;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onCreate, so events are not delivered to
        // a destroyed activity.
        EventBus.unregister(this);
        sInstance = null;
    }

    @Override
    public final void onBackPressed() {
        // Back presses go to the shared main activity instead of finishing this one.
        PubBaseMainActivity.activity.onBackPressed();
    }

    @Override
    public final void setSkin() {
        super.setSkin();
        // Skin changes are applied to the header separately because it was inflated in code and
        // added to the list, not taken from the content layout.
        ViewUtils.adaptView(this, docListView.headerView);
        updateTabStyles();
    }

    /**
     * Serves the same two list view instances on every request: page 0 is docListView and page 1
     * is pdfListView.
     */
    public final class DocPagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            return 2;
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key object.
            return view == obj;
        }

        @Override
        @NonNull
        public final Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
            ReloadListView reloadListView;
            if (position == 0) {
                reloadListView = docListView;
            } else {
                reloadListView = pdfListView;
            }
            // The view built in onCreate is added directly to the container, so each list exists
            // once and keeps its state across page switches.
            viewGroup.addView(reloadListView);
            return reloadListView;
        }
    }

    @Override
    public final void synManagerHandle() {
        docListView.reloadSync();
    }
}
