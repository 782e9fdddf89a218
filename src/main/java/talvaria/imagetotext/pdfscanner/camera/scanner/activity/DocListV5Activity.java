/*
 * Runs the home document screen. It is a pager whose first page lists folders and documents as
 * JSONObjects in syncListView.dataList. Outside the scanner package build, a second page lists
 * PDFs found by a background scan. refreshDocList rebuilds dataList from storage with a
 * root-folder entry first, then re-sorts it by the order saved under "last_order"; it runs on
 * resume, on a RefreshEvent and after sync callbacks. Bottom-bar actions in edit mode pass a
 * Handler to verifyAllPasswords, which collects the ticked paths into pathList and has
 * verifyPasswordAt check each stored password before sending message 1 to that Handler.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.MoreMenuListener;
import app.ui.DocListBaseAdapter;
import app.ui.DocListExportHandler;
import app.ui.DocListItemClickListener;
import app.ui.DocListMenuSelectListener;
import app.ui.DocListMoveHandler2;
import app.ui.DocListOpenHandler;
import app.ui.DocListSaveDialogCallback;
import app.ui.DocListSearchWatcher;
import app.ui.DocListShareHandler;
import app.ui.DocListUpdateHandler;
import app.ui.DocListViewHolderFactory;
import app.ui.DocRemoveHandler2;
import app.ui.PdfScanThread;
import app.ui.ScannerOutlineRunnable;
import app.ui.Utils;

import app.document.DocSortComparator;
import app.document.EventBus;
import app.document.FileUtils;
import app.document.ImageUtils;
import app.document.PermissionConstants;
import app.document.SettingsStore;
import app.document.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import app.channel2.AppConfig;
import app.event.RefreshEvent;
import app.wechat.MiniProgramLauncher;
import app.log.AppLog;
import app.dialog.FileActionDialog;
import app.dialog.ListPopupDialog;
import app.event.MergeEvent;
import cloud.dalvetec.CosSyncManager;
import cloud.dalvetec.DocSyncManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV5TopAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV5Bean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SyncDocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SyncReloadListView;

import com.google.gson.Gson;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserModel;
import com.obmeren.publicklib.model.UserResultData;
import com.zhouwei.mzbanner.MZBannerView;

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
import android.os.Message;
import com.google.gson.reflect.TypeToken;
import android.text.InputType;

/**
 * Implements CosSyncManager.SyncHandle so that synManagerHandle is called back while the activity
 * sits in CosSyncManager.syncHandles, which is from onResume until onPause.
 */
public class DocListV5Activity extends BaseActivity implements View.OnClickListener, CosSyncManager.SyncHandle {
    /**
     * Set in onCreate and again in onResume, and cleared in onDestroy, so other code reading it
     * gets either the live instance or null.
     */
    public static DocListV5Activity currentActivity;
    public SyncDocListReloadListView syncListView;
    public PdfListReloadListView pdfListView;
    public NormalViewPager viewPager;
    public View bottomBar;
    /**
     * Path of the item a row's share button last acted on. Outside edit mode getSelectedPaths
     * returns just this value, and exportAll reads it as the folder to export.
     */
    public String currentPath;
    /**
     * Paths the password chain walks, in order. verifyAllPasswords replaces it with the ticked
     * paths and openDoc with a single path; PasswordConfirmListener later reads it to store a new
     * password for each entry.
     */
    public ArrayList pathList;
    /**
     * Select-all state. It is flipped by the select-all view in onClick and forced back to false
     * by setEditMode.
     */
    public boolean allSelected;
    /**
     * Cleared together with pdfListView.pdfList each time page 1 starts a new PDF scan.
     */
    public final ArrayList<JSONObject> pendingPaths = new ArrayList<>();
    /**
     * Handler given to the most recent PdfScanThread; each selection of page 1 replaces it with a
     * fresh one.
     */
    public DocListUpdateHandler pdfScanHandler;

    /**
     * Builds both pager pages, the list header with its banner and top grid, and the bottom action
     * bar, then wires every listener. The activity registers with EventBus last, once all views
     * exist, so main-thread events can touch them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        currentActivity = this;
        // Receives the shared host activity that dialogs and the bottom bar are later attached to
        // through PubBaseMainActivity.activity.
        reInit(PubBaseMainActivity.activity);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.x);
        // The interstitial is requested only in the scanner package build, the same case in which
        // PagePagerAdapter shows a single page.
        if (AppConfig.isScannerPackage()) {
            loadAdmobInt(this, "", new DocListBaseAdapter());
        }
        mobPreVerify(getString(com.document.cam.scanner.imagetotext.R.string.mob_app_key),
                getString(com.document.cam.scanner.imagetotext.R.string.mob_app_secret));
        // The list is created before the header is inflated because the header is added to it
        // further down with addHeaderView.
        syncListView = new SyncDocListReloadListView(this);
        // The header is inflated without a parent, so its child views are looked up on headerView.
        // Views such as userAvatar are found through the activity's own content view instead.
        headerView = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.hg, this);
        topRecyclerView = headerView.findViewById(com.document.cam.scanner.imagetotext.R.id.a62);
        topBanner = headerView.findViewById(com.document.cam.scanner.imagetotext.R.id.bn);
        userAvatar = findViewById(com.document.cam.scanner.imagetotext.R.id.wk);
        functionBar = findViewById(com.document.cam.scanner.imagetotext.R.id.a0f);
        userName = findViewById(com.document.cam.scanner.imagetotext.R.id.ae9);
        footerView = findViewById(com.document.cam.scanner.imagetotext.R.id.a0_);
        headerView.findViewById(com.document.cam.scanner.imagetotext.R.id.vs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DocListV5Activity.this.showCreateFolderDialog();
            }
        });
        headerView.findViewById(com.document.cam.scanner.imagetotext.R.id.wr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap while already editing is ignored, because setEditMode would
                // otherwise reset the select-all state and its icon.
                if (syncListView.getEditMode()) return;
                setEditMode(true);
                // Refreshes the count text and bottom bar right away. With nothing ticked yet the
                // bar shows a count of 0 at alpha 0.3 and is disabled.
                updateSelectionUi();
                reportEvent("click_v1_home_select");
            }
        });
        headerView.findViewById(com.document.cam.scanner.imagetotext.R.id.zk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DocListV5Activity.this.showSortMenu();
            }
        });
        // The footer, function bar, avatar and user name all lead to the same VIP screen.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVipActivity();
            }
        });
        functionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVipActivity();
            }
        });
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVipActivity();
            }
        });
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVipActivity();
            }
        });
        // Posted so the runnable runs after the avatar view has been laid out.
        userAvatar.post(new ScannerOutlineRunnable(this));
        topAdapter = new HomeV5TopAdapter(HomeV5Bean.getTopData());
        topRecyclerView.setAdapter(topAdapter);
        // Both OooOOO slots are filled before OooO0Oo is called with the function data and the
        // holder factory, so they are already set when the banner receives its data.
        topBanner.OooOOO[0] = com.document.cam.scanner.imagetotext.R.drawable.b8;
        topBanner.OooOOO[1] = R.drawable.bg_indicator_selelctv5;
        // 设置数据
        topBanner.OooO0Oo(HomeV5Bean.getFuncData(), new DocListViewHolderFactory(this));
        topAdapter.setOnItemClickListener(new DocListItemClickListener(this));
        // The header is also kept in syncListView.headerView, which setSkin reads later to reapply
        // the skin to it.
        syncListView.addHeaderView(headerView);
        syncListView.headerView = headerView;
        // Each row's more button goes to itemMoreClickListener, which picks a menu by the row's
        // path and folder flag.
        syncListView.setMoreClickListner(itemMoreClickListener);
        syncListView.refreshEnabled = true;
        syncListView.refreshList();
        syncListView.emptyEnabled = true;
        syncListView.setOnEmptyClickListener(new SyncDocListReloadListView.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                PaySEventUtils.onEvent("HOME_Button_camera");
                // Type 2 with select 0, so the camera format that openCamera builds gets no
                // "pintu" key.
                openCamera(2, 0);
            }
        });
        syncListView.setShareClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row view carries its item JSONObject as its tag. Setting currentPath means
                // that, outside edit mode, verifyAllPasswords acts on this single path, and the
                // share handler runs only after its password check passes.
                JSONObject item = (JSONObject) view.getTag();
                try {
                    currentPath = item.getString("path");
                    String name = FileUtils.getDisplayName(currentPath);
                    verifyAllPasswords(new DocListShareHandler(DocListV5Activity.this, name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        syncListView.setonRefreshListener(new SyncReloadListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only notifies the registered sync handles. While resumed this
                // activity is one of them, so synManagerHandle reloads the list.
                CosSyncManager.notifySyncHandles();
            }

            @Override
            public void onLoadMore() {

            }
        });
        syncListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long position) {
                // An empty or missing list returns before any lookup, so taps on the empty view do
                // nothing here.
                if (syncListView.dataList == null) return;
                int selected;
                ImageView checkIcon;
                if (syncListView.dataList.size() == 0) return;
                try {
                    // The item is looked up by the id argument cast to int rather than by the row
                    // index.
                    JSONObject item = (JSONObject) syncListView.dataList.get((int) position);
                    int itemType = item.getInt("is_folder");
                    // Folders are never ticked. In edit mode a tap on one does nothing, and
                    // otherwise it opens through openDoc.
                    if (itemType == 1) {
                        if (syncListView.getEditMode()) return;
                        openDoc(DocListV5Activity.this, item.getString("path"));
                        return;
                    }
                    if (syncListView.getEditMode()) {
                        // Flips the flag: 1 becomes 0 and 0 becomes 1. If the item has no
                        // "selected" key, getInt throws and the catch below swallows the tap.
                        selected = item.getInt("selected") == 1 ? 0 : 1;
                        item.put("selected", selected);
                        checkIcon = itemView.findViewById(com.document.cam.scanner.imagetotext.R.id.s1);
                        // Only this row's check icon is swapped, without redrawing the whole list,
                        // and then the counts are recomputed.
                        checkIcon.setImageResource(selected == 0 ? R.drawable.draw_check_radio_func_unselected : R.drawable.draw_check_radio_func_selected);
                        updateSelectionUi();
                    } else {
                        openDoc(DocListV5Activity.this, item.getString("path"));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        syncListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int index, long position) {
                // Returns false in edit mode so the long press is not consumed.
                if (syncListView.getEditMode()) return false;
                try {
                    JSONObject item = (JSONObject) syncListView.dataList.get((int) position);
                    // The flag is set before the folder test, so a long-pressed folder also
                    // carries selected=1. Every count in this class skips items whose is_folder is
                    // not 0, though.
                    item.put("selected", 1);
                    int itemType = item.getInt("is_folder");
                    if (itemType == 1) {
                        return true;
                    }
                    // Entering edit mode resets only the select-all icon, so the row's own check
                    // icon is set afterwards.
                    setEditMode(true);
                    ImageView checkIcon = itemView.findViewById(com.document.cam.scanner.imagetotext.R.id.s1);
                    checkIcon.setImageResource(R.drawable.draw_check_radio_func_selected);
                    updateSelectionUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        pdfListView = new PdfListReloadListView(this);
        //搜索框
        View pdfListHeader = LayoutInflater.from(this).inflate(com.document.cam.scanner.imagetotext.R.layout.ht, null);
        EditText searchEdit = pdfListHeader.findViewById(com.document.cam.scanner.imagetotext.R.id.q5);
        // Every text change in the search box goes to DocListSearchWatcher along with this
        // activity.
        searchEdit.addTextChangedListener(new DocListSearchWatcher(this));
        pdfListView.addHeaderView(pdfListHeader);
        pdfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long position) {
                // Returns early when the PDF list is null or empty, before any lookup.
                if (pdfListView.pdfList == null || pdfListView.pdfList.size() == 0) return;
                try {
                    JSONObject item = (JSONObject) pdfListView.pdfList.get((int) position);
                    // The PDF preview receives the item's path and name as the "pdf_path" and
                    // "pdf_name" extras.
                    Intent intent = new Intent(mActivity, PDFPreviewRecycleActivity.class);
                    String path = item.getString("path");
                    intent.putExtra("pdf_path", path);
                    String pdfName = item.getString("name");
                    intent.putExtra("pdf_name", pdfName);
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        viewPager = findViewById(com.document.cam.scanner.imagetotext.R.id.ai0);
        PagePagerAdapter pagerAdapter = new PagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the PDF page, which exists only when getCount returns 2.
                if (position == 1) {
                    // Without storage permission the scan is not started; access is requested with
                    // code 8 and the page stays as it was until it is selected again.
                    if (!EasyPermissions.hasPermissions(DocListV5Activity.this, PermissionConstants.storagePermission)) {
                        PermissionUtils.requestStorageFileAccess(PubBaseMainActivity.activity, 8);
                        return;
                    }
                    // Each visit to the page discards the old list and starts a new scan. The list
                    // is cleared and marked as loading before the thread starts, and the thread
                    // receives the new handler, which is also kept in pdfScanHandler.
                    DocListUpdateHandler handler = new DocListUpdateHandler(DocListV5Activity.this);
                    pdfScanHandler = handler;
                    pdfListView.pdfList.clear();
                    DocListV5Activity.this.pendingPaths.clear();
                    pdfListView.loading = true;
                    pdfListView.refreshList();
                    new PdfScanThread(DocListV5Activity.this, handler).start();

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //底部功能栏
        bottomBar = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.hb, this);
        // All six bar buttons go to this activity's onClick, which dispatches on the view id.
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c8).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c6).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c3).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c5).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c7).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c4).setOnClickListener(this);

        //文档选择编辑状态栏
        findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j_).setOnClickListener(this);
        // Paired with the unregister in onDestroy; onMerge and onRe are delivered on the main
        // thread.
        EventBus.register(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so that code using the static reference stops seeing a
        // destroyed activity.
        currentActivity = null;
        EventBus.unregister(this);
    }

    @Override
    public final void setSkin() {
        super.setSkin();
        // The header was added to the list by hand, so the skin is reapplied to it explicitly
        // after the base class has skinned the content view.
        ViewUtils.applySkin(this, syncListView.headerView);
    }

    /**
     * Serves the two list views that already exist as pages: position 0 is syncListView and
     * position 1 is pdfListView. The page count is 1 in the scanner package build and 2 otherwise.
     */
    public final class PagePagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            return AppConfig.isScannerPackage() ? 1 : 2;
        }

        @NonNull
        @Override
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same view instance is returned each time, so isViewFromObject can compare by
            // identity.
            ListView listView = position == 0 ? syncListView : pdfListView;
            container.addView(listView);
            return listView;
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first leaves edit mode, and closes the screen only when edit mode is already off.
        if (syncListView.getEditMode()) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each id is tested in its own if rather than an else-if chain; a view has one id, so at most
     * one branch runs.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.af8) {
            Intent intent = new Intent(this, DocSearchActivity.class);
            this.startActivity(intent);
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.g2) {
            showCreateFolderDialog();
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.g0) {
            showSortMenu();
        }
        if (view.getId() == com.yalantis.ucrop.R.id.btn_cancle) {
            this.setEditMode(false);
        }

        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.j_) {
            // XOR with true flips the flag: false becomes true and true becomes false.
            this.allSelected = this.allSelected ^ true;
            ((ImageView) this.findViewById(com.document.cam.scanner.imagetotext.R.id.sm)).setImageResource(this.allSelected ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
            try {
                Iterator iterator = this.syncListView.dataList.iterator();

                while (iterator.hasNext()) {
                    JSONObject item = (JSONObject) iterator.next();
                    // Only documents follow the select-all flag; folders keep whatever "selected"
                    // value they had.
                    if (item.getInt("is_folder") == 0) {
                        item.put("selected", this.allSelected ? 1 : 0);
                    }
                }

                // The whole list is redrawn because every document's icon may have changed, and
                // then the counts and bar are updated.
                this.syncListView.refreshList();
                this.updateSelectionUi();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c8) {
            // Shares with an empty name. Since this button is shown only in edit mode, the chain
            // runs over the ticked paths.
            this.verifyAllPasswords(new DocListShareHandler(this, ""));
        }

        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c6) {
            // Removal and move both run only after every ticked path passes its password check.
            this.verifyAllPasswords(new DocRemoveHandler2(this));
        }

        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c3) {
            this.onMergeClick();
        }

        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c5) {
            this.verifyAllPasswords(new DocListMoveHandler2(this));
        }

        // When AppConfig.saveAlbumVip is true, export also requires checkVip to pass; when it is
        // false, export runs for everyone.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c7 && (!AppConfig.saveAlbumVip || this.checkVip())) {
            this.verifyAllPasswords(new DocListExportHandler(this));
        }

        ArrayList data;
        // Collects the ticked documents in list order and sends them to MergeSortActivity as a
        // Gson string with type 1. The reordered list comes back in onActivityResult under request
        // code 500.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c4) {
            Intent intent = new Intent(this.mActivity, MergeSortActivity.class);
            data = new ArrayList();

            try {
                Iterator iterator = this.syncListView.dataList.iterator();

                while (iterator.hasNext()) {
                    JSONObject item = (JSONObject) iterator.next();
                    if (item.getInt("is_folder") == 0 && item.getInt("selected") == 1) {
                        data.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            intent.putExtra("data", (new Gson()).toJson(data));
            intent.putExtra("type", 1);
            this.startActivityForResult(intent, 500);
        }

    }

    /**
     * Saves the choice, then maps it to a field and mode for DocSortComparator. 0 through 3 sort
     * on "date_edit" with modes 0 to 3, 4 sorts on "title" with mode 0, and 5 on "title" with mode
     * 1. Any other value keeps "date_edit" with mode 0.
     */
    public final void sortDocs(int sort) {
        // Saved first, so showSortMenu and later calls to refreshDocList reapply the same order.
        SettingsStore.saveIntAndTrackAd(this, sort, "last_order");
        int order = 0;
        String field = "date_edit";
        if (sort == 0) field = "date_edit";
        if (sort == 1) {
            field = "date_edit";
            order = 1;
        }

        if (sort == 2) {
            field = "date_edit";
            order = 2;
        }

        if (sort == 3) {
            field = "date_edit";
            order = 3;
        }

        if (sort == 4) {
            field = "title";
            order = 0;
        }

        if (sort == 5) {
            field = "title";
            order = 1;
        }
        try {
            DocSortComparator docSortComparator = new DocSortComparator();
            docSortComparator.sortMode = order;
            docSortComparator.sortKey = field;
            // Sorts dataList in place, and the root-folder item is sorted along with the other
            // entries.
            Collections.sort(syncListView.dataList, docSortComparator);
            // The redraw is posted with runOnUiThread, so sortDocs may be called from a non-UI
            // thread. On the UI thread it runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    syncListView.refreshList();
                    syncListView.requestLayout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The six labels are added in the same order as the sortDocs cases, so the tapped index is
     * passed on unchanged as the sort code. The saved "last_order" value marks the current choice,
     * and the popup opens at the position of the header's sort view.
     */
    public final void showSortMenu() {
        ArrayList data = new ArrayList();
        data.add(getString(R.string.alert_order_edit));
        data.add(getString(R.string.alert_order_edit2));
        data.add(getString(R.string.alert_order_create));
        data.add(getString(R.string.alert_order_create2));
        data.add(getString(R.string.alert_order_az));
        data.add(getString(R.string.alert_order_za));
        int order = SettingsStore.getInt(this, "last_order");
        Point point = FileUtils.getViewLocation(headerView.findViewById(com.document.cam.scanner.imagetotext.R.id.zk));
        ListPopupDialog popup = new ListPopupDialog(PubBaseMainActivity.activity, data, order, point.x, point.y);
        popup.listener = new ListPopupDialog.ItemSelectListener() {
            @Override
            public void onSelect(int data) {
                DocListV5Activity.this.sortDocs(data);
            }
        };
        popup.show();
    }

    /**
     * Nothing happens without a host activity. A non-VIP user is shown the VIP dialog, with
     * AppConfig.vipFolderCount formatted into its text, whenever that value is below 0.
     */
    public final void showCreateFolderDialog() {
        if (PubBaseMainActivity.activity == null) return;
        if (!UserResultData.isVip() && AppConfig.vipFolderCount < 0) {
            showVipDialog("VIP_FROM_FOLDER", String.format(getString(R.string.a_v_content_folder), AppConfig.vipFolderCount));
            return;
        }
        DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
        dialog.title = getString(R.string.input_title_new_folder);
        dialog.addTypedItem(0, getString(R.string.input_hint_new_folder), "");
        dialog.callback = new DialogInputMore.InputConfirmListener() {
            @Override
            public void onInputsConfirmed(ArrayList texts) {
                String folderName = (String) texts.get(0);
                String docPath = FileUtils.getDocSavePath("");
                // An empty or all-blank name shows a toast and leaves the dialog open so the user
                // can retype.
                if (TextUtils.isEmpty(folderName) || TextUtils.isEmpty(folderName.trim())) {
                    Toast.makeText(DocListV5Activity.this, R.string.input_hint_new_folder, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The name is trimmed before the existence check and when the path is built; for
                // example, "  Work " is checked and created as "Work".
                if (FileUtils.isFileNameExists(docPath, folderName.trim())) {
                    Toast.makeText(DocListV5Activity.this, R.string.input_exists_new_folder, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Joins the save path, "/" and the trimmed name into the new folder's path.
                String folderPath = Utils.newBuilderWithTwo(docPath, "/").append(folderName.trim()).toString();
                // The folder is created on disk and then registered with the sync manager under
                // the current user token.
                new File(folderPath).mkdirs();
                DocSyncManager.Holder.INSTANCE.addFolder(DocListV5Activity.this, folderPath, UserResultData.getToken());
                Toast.makeText(DocListV5Activity.this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                // Rebuilds the list after the dialog closes so the new folder appears in sorted
                // position.
                DocListV5Activity.this.refreshDocList();
                reportEvent("click_home_create_folder");
            }
        };
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMerge(MergeEvent event) {
        // Only events with type 1 and a non-null doc list open the merge popup; other events are
        // ignored.
        List<JSONObject> paths = event.docs;
        if (paths != null && event.type == 1) {
            DocListV5Activity.this.showMergePopup(paths);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRe(RefreshEvent event) {
        // Any RefreshEvent rebuilds the list from storage.
        refreshDocList();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set again here so that the static reference points at this instance once it returns to
        // the foreground.
        currentActivity = this;
        UserModel userModel = UserResultData.getUserFromCache();
        // The login state decides between the default title and avatar and the cached user's name
        // and avatar image.
        if (UserResultData.shouldShowLogin()) {
            userName.setText(R.string.my_user_title);
            userAvatar.setImageResource(R.mipmap.v5_user);
        } else {
            userName.setText(userModel.getShowName(this));
            ImageUtils.loadWithPlaceholder(userModel.headimgurl, userAvatar, R.mipmap.v5_user);
        }
        refreshDocList();
        // Publishes the document save path into the shared app params each time the screen
        // resumes.
        MainActivity.getAppParams(this).put("doc_save_path", FileUtils.getDocSavePath(""));
        CosSyncManager.addSyncHandle(this);
        // Notifies right after registering, so this activity receives an immediate
        // synManagerHandle callback.
        CosSyncManager.notifySyncHandles();

    }

    @Override
    public final void synManagerHandle() {
        // Sets loadState to 3 before reloading the view, then rebuilds the data list.
        syncListView.loadState = 3;
        syncListView.reload();
        refreshDocList();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Deregisters on pause so sync callbacks stop reaching a screen that is not in the
        // foreground.
        ArrayList<CosSyncManager.SyncHandle> syncHandles = CosSyncManager.syncHandles;
        if (syncHandles != null) {
            syncHandles.remove(this);
        }
    }

    /**
     * Rebuilds dataList from scratch: a root-folder entry first, then each entry from
     * FileUtils.getDocList, then a sort by the saved order. If any step throws, the rebuild stops
     * with whatever was added so far and the sort is skipped.
     */
    public final void refreshDocList() {
        JSONArray data = FileUtils.getDocList(this, "");
        syncListView.dataList.clear();

        try {
            File rootFile = new File(FileUtils.getRootPath(""));
            JSONObject rootItem = buildFileJson(rootFile, getString(R.string.doc_export_folder));
            // File.list returns null when the root is not a readable directory, and the count is
            // then 0. A root holding four entries gets a count of 4.
            if (rootFile.list() == null) {
                rootItem.put("count", 0);
            } else {
                rootItem.put("count", rootFile.list().length);
            }
            syncListView.dataList.add(rootItem);

            JSONObject item;
            for (int i = 0; i < data.length(); ++i) {
                item = data.getJSONObject(i);
                this.syncListView.dataList.add(item);
            }

            int order = SettingsStore.getInt(this, "last_order");
            // Sorting also triggers the UI-thread redraw, so no separate refresh is needed here.
            sortDocs(order);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the menu for a folder row. A root row gets only the lock or unlock entry, while other
     * folders get rename, remove, move, lock or unlock, export folder and export all. The root
     * flag is passed to DocListMenuSelectListener so it can read the tapped index against the
     * right list.
     */
    public static void showItemMenu(DocListV5Activity activity, View view, boolean root) {
        String path = null;
        JSONObject item = (JSONObject) view.getTag();
        try {
            path = item.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A folder counts as locked when a non-empty password is stored for its path, and the lock
        // entry then reads unlock.
        boolean locked = !SettingsStore.getPassword(activity.mActivity, path).equals("");

        ArrayList data = new ArrayList();
        if (!root) {
            data.add(activity.getString(R.string.text_rename));
            data.add(activity.getString(R.string.btn_remove));
            data.add(activity.getString(R.string.text_move));
        }
        data.add(activity.getString(locked ? R.string.str_unlock : R.string.text_lock));
        if (!root) {
            data.add(activity.getString(R.string.export_all_folder));
            data.add(activity.getString(R.string.export_all));
        }
        Point point = FileUtils.getViewLocation(view);
        // A checked index of -1 leaves every entry unmarked.
        ListPopupDialog dialog = new ListPopupDialog(PubBaseMainActivity.activity, data, -1, point.x, point.y);
        dialog.listener = new DocListMenuSelectListener(activity, path, root);
        dialog.show();
    }

    /**
     * Counts the ticked documents and how many of them carry a password. For example, 3 ticked
     * with 1 locked puts 3 in place of "%t", labels the lock button unlock, and shows the bar at
     * alpha 1.0 with its buttons enabled.
     */
    public final void updateSelectionUi() {
        int selectCount = 0;
        int unlockCount = 0;

        Iterator iterator = syncListView.dataList.iterator();

        try {
            while (iterator.hasNext()) {
                JSONObject item = (JSONObject) iterator.next();
                if (item.getInt("is_folder") == 0 && item.getInt("selected") == 1) {
                    ++selectCount;
                    String path = item.getString("path");
                    if (!SettingsStore.getPassword(this, path).equals("")) {
                        ++unlockCount;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String selectText = getString(R.string.image_to_text_select).replace("%t", selectCount + "");
        ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aac)).setText(selectText);
        ((TextView) bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.ae1)).setText(unlockCount > 0 ? R.string.str_unlock : R.string.text_lock);
        // With nothing ticked the bar fades to 0.3 and its buttons are disabled, so its actions
        // need at least one document.
        bottomBar.setAlpha(selectCount > 0 ? 1.0F : 0.3F);
        FileUtils.setGroupEnabled((ViewGroup) bottomBar, selectCount > 0);
    }

    @NonNull
    public final JSONObject buildFileJson(File file, String name) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("is_folder", file.isDirectory() ? 1 : 0);
        json.put("path", file.getPath());
        json.put("title", name);
        json.put("date_create", file.lastModified());
        json.put("date_edit", file.lastModified());
        return json;
    }

    /**
     * Switches the list's mode, resets select-all and its icon, and shows or hides the edit bar.
     * It adds or removes the bottom bar in the host activity. Items' "selected" flags are left as
     * they are.
     */
    public final void setEditMode(boolean edit) {
        syncListView.setEditMode(edit);
        this.allSelected = false;
        ((ImageView) this.findViewById(com.document.cam.scanner.imagetotext.R.id.sm)).setImageResource(R.drawable.draw_check_radio_func_unselected);
        this.findViewById(com.document.cam.scanner.imagetotext.R.id.abs).setVisibility(edit ? View.VISIBLE : View.GONE);
        if (edit) {
            // Needs PubBaseMainActivity.activity to be set, because the bar lives in the host
            // rather than in this activity's layout.
            PubBaseMainActivity.activity.addBottom(bottomBar);
        } else {
            PubBaseMainActivity.activity.removeBottom(bottomBar);
        }

    }

    /**
     * The popup offers three views: one only dismisses it, and the other two open the merge name
     * dialog with the removeAfterMerge flag as false or true.
     */
    public final void showMergePopup(List<JSONObject> paths) {
        MergePopup popup = new MergePopup(DocListV5Activity.this);
        popup.setPopupGravity(Gravity.BOTTOM);
        popup.findViewById(com.document.cam.scanner.imagetotext.R.id.ad1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.findViewById(com.document.cam.scanner.imagetotext.R.id.acy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                DocListV5Activity.showMergeNameDialog(DocListV5Activity.this, paths, false);
            }
        });
        popup.findViewById(com.document.cam.scanner.imagetotext.R.id.acz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                DocListV5Activity.showMergeNameDialog(DocListV5Activity.this, paths, true);
            }
        });
        popup.showPopupWindow();
    }

    /**
     * Non-VIP users are sent to the VIP screen. VIP users go through the password chain over the
     * ticked paths and then to SetPasswordHandler.
     */
    public final void onMergeClick() {
        boolean isVip = UserResultData.isVip();
        if (!isVip) {
            startVipActivity();
            return;
        }
        verifyAllPasswords(new SetPasswordHandler(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 500) {
            String jsonString = data.getStringExtra("data");
            if (jsonString != null) {
                // The JSON from MergeSortActivity is parsed back with JsonObjectListToken. The
                // screen then leaves edit mode before the merge popup opens.
                List<JSONObject> paths = (new Gson()).fromJson(jsonString, (new JsonObjectListToken()).getType());
                DocListV5Activity.this.setEditMode(false);
                showMergePopup(paths);
            }
        } else if (requestCode == 0 && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                ArrayList photos = new ArrayList();

                // Each returned path is wrapped in a Photo that carries only the path and zeroed
                // fields.
                for (String path : paths) {
                    photos.add(new Photo((String) null, (android.net.Uri) null, path, 0L, 0, 0, 0, 0L, 0L, ""));
                }
            }
        }

    }

    /**
     * Non-VIP users get the VIP dialog. Otherwise type 2 shares a zip of the folder path list
     * built from currentPath, type 1 zips that list, and type 3 shares the folder as a zip; any
     * other type does nothing.
     */
    public static void exportAll(DocListV5Activity docListV5Activity, int type) {
        if (!docListV5Activity.isVip()) {
            docListV5Activity.showVipDialog("VIP_FROM_EXPORT_ALL_FILES", docListV5Activity.getString(R.string.upgrade_vip_normal_msg));
        } else {
            List<String> strings = docListV5Activity.getFolderPathList(new ArrayList<>(), docListV5Activity.currentPath);
            if (type == 2) {
                docListV5Activity.sharePdfZip(strings);
            } else if (type == 1) {
                docListV5Activity.doZip(strings);
            } else if (type == 3) {
                docListV5Activity.sharePdfZipFolder(docListV5Activity.currentPath);
            }
        }
    }

    /**
     * Replaces pathList with this one path, so the chain checks only its password before
     * DocListOpenHandler receives message 1.
     */
    public static void openDoc(DocListV5Activity docListV5Activity, String path) {
        AppLog.logDebug("openDoc", path);
        docListV5Activity.pathList = new ArrayList();
        docListV5Activity.pathList.add(path);
        docListV5Activity.verifyPasswordAt(0, new DocListOpenHandler(docListV5Activity, path));
    }

    /**
     * Type 13 opens WorkCheckActivity and 12 opens WatermarkRemovalActivity. Anything else,
     * including a missing type that optInt reads as 0, opens ImageListOne.
     */
    public static void openByType(DocListV5Activity activity, JSONObject item) {
        if (item.optInt("type") == 13) {
            activity.startActivity(new Intent(activity, WorkCheckActivity.class));
        } else if (item.optInt("type") == 12) {
            activity.startActivity(new Intent(activity, WatermarkRemovalActivity.class));
        } else {
            activity.startActivity(new Intent(activity, ImageListOne.class));
        }
    }

    /**
     * Without both camera and storage permission, access is requested with code 2 and the
     * arguments are kept in cameraType and cameraPintu. Otherwise the format is placed in the app
     * params before CameraActivity starts, so for example openCamera(2, 0) stores
     * {"id":0,"type":2,"more":1}.
     */
    public final void openCamera(int type, int select) {
        if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA", PermissionConstants.storagePermission)) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(PubBaseMainActivity.activity, 2);
            cameraType = type;
            cameraPintu = select;
            return;
        }

        try {
            JSONObject cameraFormat = new JSONObject();
            cameraFormat.put("id", 0);
            cameraFormat.put("type", type);
            cameraFormat.put("more", 1);

            if (select > 0) {
                cameraFormat.put("pintu", select);
            }

            MainActivity.getAppParams(this).put("camera_format", cameraFormat);
            AppLog.logObject("openCamera:" + cameraFormat);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public final void importFromWx(String extension) {
        // Without storage permission, access is requested with code 666. Otherwise the launch
        // confirmation opens on the host activity, or on this one when there is no host.
        if (!EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
            PermissionUtils.requestStorageAccessWithCode(this.mActivity, 666);
        } else {
            Activity hostActivity = PubBaseMainActivity.activity;
            if (hostActivity == null) {
                hostActivity = this;
            }
            MiniProgramLauncher.showLaunchConfirm(hostActivity, extension);
        }
    }

    /**
     * Opens a one-field dialog prefilled with EventBus.getDefaultMergeName.
     * DocListSaveDialogCallback receives the dialog, the paths and the flag.
     */
    public static void showMergeNameDialog(DocListV5Activity activity, List paths, boolean removeAfterMerge) {
        DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
        dialog.title = activity.getString(R.string.text_rename);
        dialog.addItem(activity.getString(R.string.input_hint_merge), EventBus.getDefaultMergeName());
        dialog.callback = new DocListSaveDialogCallback(activity, dialog, paths, removeAfterMerge);
        dialog.show();
    }

    public View headerView, footerView;
    public RecyclerView topRecyclerView;
    public HomeV5TopAdapter topAdapter;
    public MZBannerView topBanner;

    public ImageView userAvatar;
    public LinearLayout functionBar;

    public TextView userName;

    /**
     * -1 until openCamera is refused for lack of permission and stores the requested arguments
     * here.
     */
    public int cameraType = -1;
    public int cameraPintu = -1;
    public int pendingAction = -1;

    /**
     * Checks pathList from index onwards, one path per call. Paths without a password are skipped
     * by recursion, and the handler gets message 1 once the last index passes. For example, with
     * three paths where only the second is locked, index 0 recurses at once, index 1 shows a
     * dialog, and a correct entry moves to index 2, which sends the message.
     */
    public final void verifyPasswordAt(int index, Handler handler) {
        String path = (String) this.pathList.get(index);
        final String password = SettingsStore.getPassword(this, path);
        // An empty stored password means the path is not locked.
        if (!password.equals("")) {
            final DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
            dialog.title = this.getString(R.string.input_title_password_confirm);
            dialog.content = this.getString(R.string.input_content_password_confirm).replace("%t", FileUtils.getDisplayName(path));
            dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, this.getString(R.string.input_hint_password_confirm), "");
            dialog.callback = new DialogInputMore.InputConfirmListener() {
                @Override
                public void onInputsConfirmed(ArrayList texts) {
                    // A wrong entry shows a toast and keeps the dialog open for another try. A
                    // correct one opens the next check before this dialog is dismissed.
                    if (((String) texts.get(0)).equals(password)) {
                        if (index == DocListV5Activity.this.pathList.size() - 1) {
                            handler.sendEmptyMessage(1);
                        } else {
                            DocListV5Activity.this.verifyPasswordAt(index + 1, handler);
                        }

                        dialog.dismiss();
                    } else {
                        Toast.makeText(DocListV5Activity.this.mActivity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            dialog.show();
        } else if (index == this.pathList.size() - 1) {
            handler.sendEmptyMessage(1);
        } else {
            this.verifyPasswordAt(index + 1, handler);
        }

    }

    /**
     * When nothing is collected, the chain never starts and the handler is never called.
     */
    public final void verifyAllPasswords(Handler handler) {
        this.pathList = (ArrayList) this.getSelectedPaths();
        if (this.pathList.size() > 0) {
            this.verifyPasswordAt(0, handler);
        }

    }

    /**
     * Outside edit mode this returns a one-element list holding currentPath. In edit mode it
     * returns the ticked documents' paths in list order, and folders are always left out.
     */
    public final List<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        if (!this.syncListView.getEditMode()) {
            paths.add(this.currentPath);
            return paths;
        } else {
            try {
                Iterator iterator = this.syncListView.dataList.iterator();

                while (iterator.hasNext()) {
                    JSONObject item = (JSONObject) iterator.next();
                    if (item.getInt("is_folder") == 0 && item.getInt("selected") == 1) {
                        paths.add(item.getString("path"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return paths;

        }
    }

    /**
     * Does nothing in edit mode. The root path and the temp root path get the short root menu,
     * other folders get the full folder menu, and documents get a FileActionDialog. Any exception
     * is swallowed without a trace.
     */
    public final View.OnClickListener itemMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (syncListView.getEditMode()) {
                return;
            }
            JSONObject tag = (JSONObject) view.getTag();
            try {
                String itemPath = tag.optString("path");
                // Compared by exact string equality with FileUtils.getRootPath(""), the same path
                // refreshDocList uses for the root entry.
                if (itemPath.equals(FileUtils.getRootPath(""))) {
                    showItemMenu(DocListV5Activity.this, view, true);
                } else if (itemPath.equals(FileUtils.getTempRootPath(""))) {
                    showItemMenu(DocListV5Activity.this, view, true);
                } else if (tag.optInt("is_folder") == 1) {
                    showItemMenu(DocListV5Activity.this, view, false);
                } else {
                    JSONObject item = (JSONObject) view.getTag();
                    String path;
                    try {
                        path = item.getString("path");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        path = null;
                    }
                    // A document's menu hands its path to MoreMenuListener; the path is null if
                    // the tag had no "path".
                    FileActionDialog dialog = new FileActionDialog(PubBaseMainActivity.activity, item);
                    dialog.selectListener = new MoreMenuListener(DocListV5Activity.this, path);
                    dialog.show();
                }
            } catch (Throwable e) {
            }
        }
    };

    /**
     * Runs once every path in pathList has passed its password check: asks twice for the new
     * password and lets PasswordConfirmListener store it for every path.
     */
    public static final class SetPasswordHandler extends Handler {
        /**
         * The activity whose pathList the new password is stored against.
         */
        public final DocListV5Activity activity;

        public SetPasswordHandler(DocListV5Activity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            DialogInputMore dialog = new DialogInputMore(activity);
            dialog.title = activity.getString(R.string.input_title_password);
            dialog.content = activity.getString(R.string.input_content_password);
            dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    activity.getString(R.string.input_hint_password), "");
            dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    activity.getString(R.string.input_hint_re_password), "");
            dialog.callback = new PasswordConfirmListener(this, dialog);
            dialog.show();
        }

        public static final class PasswordConfirmListener implements DialogInputMore.InputConfirmListener {
           public final SetPasswordHandler owner;
           public final DialogInputMore dialog;

           public PasswordConfirmListener(SetPasswordHandler handler, DialogInputMore inputDialog) {
              owner = handler;
              dialog = inputDialog;
           }

           @Override
           public final void onInputsConfirmed(ArrayList texts) {
              // A mismatch shows a toast and keeps the dialog open; nothing is stored.
              if (!((String)texts.get(0)).equals(texts.get(1))) {
                 Toast.makeText(owner.activity.mActivity, R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
              } else {
                 Iterator iterator = owner.activity.pathList.iterator();

                 while(iterator.hasNext()) {
                    String path = (String)iterator.next();
                    // The same password is stored for each path in pathList, which by now holds
                    // the paths that passed the chain.
                    SettingsStore.savePassword(owner.activity.mActivity, path, (String)texts.get(0));
                 }

                 // Edit mode is left before the dialog closes, which removes the bottom bar and
                 // resets select-all.
                 owner.activity.setEditMode(false);
                 dialog.dismiss();
              }

           }
        }
    }

    /**
     * Gson type of the reordered item list MergeSortActivity returns under "data".
     */
    public static final class JsonObjectListToken extends TypeToken<List<JSONObject>> {
    }
}
