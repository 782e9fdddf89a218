/*
 * Runs the home screen: a pager whose first page is the document list under a header of top and
 * function grids, and whose second page is a searchable PDF list that is filled in the background.
 * A long press or selection puts the document list into edit mode, where rows carry a "selected"
 * flag and a bottom action bar is attached to the main activity. Each bar action first calls
 * checkPasswordsThen, which copies the selected paths into pendingPaths and walks verifyPasswordAt
 * over them; when the last one passes, the action's Handler gets message 1. Rows are JSONObjects
 * in docListView.pdfPaths with "is_folder", "selected" and "path" keys, rebuilt by reloadDocs on
 * resume, on RefreshEvent and on every sync callback. The static instance and the CosSyncManager
 * registration follow the lifecycle: set in onCreate and onResume, dropped in onPause and
 * onDestroy.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.AvatarRunnable;
import app.ui.DeleteHandler;
import app.ui.DocListBaseAdapter;
import app.ui.DocListSaveCallback;
import app.ui.ExportHandler;
import app.ui.FileActionListener;
import app.ui.HomeItemClickListener;
import app.ui.ItemActionListener;
import app.ui.ItemClickListener;
import app.ui.NewFolderListener;
import app.ui.OpenDocHandler;
import app.ui.PdfLoadCallback;
import app.ui.PdfLoadThread;
import app.ui.SearchTextWatcher;
import app.ui.ShowLoadingHandler;
import app.ui.SortMenuListener;

import app.document.DocSortComparator;
import app.document.EventBus;
import app.document.FileUtils;
import app.document.ImageUtils;
import app.document.PermissionConstants;
import app.document.SettingsStore;
import app.document.ViewUtils;

import app.dialog.FileActionDialog;
import app.dialog.ListPopupDialog;

import app.event.MergeEvent;
import app.event.RefreshEvent;
import app.log.Logger;
import app.channel2.AppConfig;
import org.greenrobot.eventbus.Subscribe;
import cloud.dalvetec.CosSyncManager;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4FuncAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4TopAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.google.gson.Gson;
import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserModel;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import android.os.Message;
import com.google.gson.reflect.TypeToken;

/**
 * Acts as the click listener for the bottom bar and the header buttons, and as a CosSyncManager
 * handle so that sync rounds call back into synManagerHandle.
 */
public class DocListV4Activity extends BaseActivity implements View.OnClickListener, CosSyncManager.SyncHandle {

    public RecyclerView topRecyclerView;
    public RecyclerView funcRecyclerView;

    public HomeV4TopAdapter topAdapter;
    public HomeV4FuncAdapter funcAdapter;
    public NormalViewPager viewPager;

    public ImageView avatarImage;
    public LinearLayout loginLayout;
    public TextView userNameText;

    /**
     * Page 0 of the pager. Its pdfPaths list holds the row objects that selection, sorting and
     * every bar action read.
     */
    public DocListReloadListView docListView;
    /**
     * Page 1 of the pager. Its list is cleared and refilled by PdfLoadThread each time the page is
     * selected.
     */
    public PdfListReloadListView pdfListView;

    /**
     * The paths checked by verifyPasswordAt. checkPasswordsThen and openDoc replace it, and
     * PasswordConfirmListener saves the new password for every entry it holds.
     */
    public ArrayList pendingPaths;
    /**
     * Stays -1 until openCamera or openCameraSimple lacks permissions and stores the requested
     * type here, with pendingPintu, before asking.
     */
    public int pendingCameraType = -1;
    public int pendingPintu = -1;
    public int pendingAction = -1;

    /**
     * Static handle to the live activity, set in onCreate and again in onResume, and cleared in
     * onDestroy.
     */
    public static DocListV4Activity instance;
    /**
     * 当前所在文件夹
     */
    public String currentFolderPath;
    /**
     * Select-all toggle state. setEditMode resets it to false on every entry and exit so that the
     * icon and the flag agree.
     */
    public boolean selectAll;

    /**
     * Cleared together with pdfListView's own list whenever the search page is selected, before a
     * new load starts.
     */
    public final ArrayList pdfPaths = new ArrayList();

    /**
     * The edit-mode action bar. It is inflated once and added to or removed from the main
     * activity's bottom area by setEditMode.
     */
    public View bottomView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so that callers reaching the static instance during setup
        // already see this activity.
        instance = this;

        reInit(PubBaseMainActivity.activity);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.w);

        // The interstitial preload via loadAdmobInt happens only in simple mode, the same mode
        // that limits the pager to one page.
        if (AppConfig.isSimpleMode()) {
            loadAdmobInt(this, "", new DocListBaseAdapter());
        }

        mobPreVerify(getString(com.document.cam.scanner.imagetotext.R.string.mob_app_key),
                getString(com.document.cam.scanner.imagetotext.R.string.mob_app_secret));

        // The list is built before the header is inflated so that the header can be attached as
        // its first row further down.
        docListView = new DocListReloadListView(this);
        View headerView = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.hf, this);
        topRecyclerView = headerView.findViewById(com.document.cam.scanner.imagetotext.R.id.a62);
        funcRecyclerView = headerView.findViewById(com.document.cam.scanner.imagetotext.R.id.a5t);

        avatarImage = findViewById(com.document.cam.scanner.imagetotext.R.id.wk);
        loginLayout = (LinearLayout) findViewById(com.document.cam.scanner.imagetotext.R.id.a0f);
        userNameText = (TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.ae9);

        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVipActivity();
            }
        });
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user opens the account screen and anyone else opens the login screen
                // with a cancel button. Both use request code 2500, which onActivityResult here
                // does not match, so only the superclass sees those results.
                MyUserManager instance = MyUserManager.getInstance();
                Intent intent;
                if (instance.user != null) {
                    intent = new Intent(DocListV4Activity.this, MyUserActivity.class);
                    DocListV4Activity.this.startActivityForResult(intent, 2500);
                    return;
                }

                Intent loginIntent = new Intent(mActivity, UserLoginActivity.class);
                loginIntent.putExtra("show_cancel", true);
                loginIntent.putExtra("skip", 1);
                startActivityForResult(loginIntent, 2500);
            }
        });

        userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DocListV4Activity.this, MyUserActivity.class);
                DocListV4Activity.this.startActivityForResult(intent, 2500);
            }
        });


        // Posted so the avatar work runs after the view has been laid out rather than during
        // onCreate.
        avatarImage.post(new AvatarRunnable(this));


        topAdapter = new HomeV4TopAdapter(HomeV4Bean.getTopData());
        funcAdapter = new HomeV4FuncAdapter(HomeV4Bean.getFuncData());

        topRecyclerView.setAdapter(topAdapter);
        funcRecyclerView.setAdapter(funcAdapter);

        //拍照功能点击监听
        funcAdapter.setOnItemClickListener(new HomeItemClickListener(this));

        //顶部列表点击监听
        topAdapter.setOnItemClickListener(new ItemClickListener(this));



        // The header must be added before refreshList so that it scrolls as part of the document
        // list.
        docListView.addHeaderView(headerView);
        docListView.headerView = headerView;

        docListView.setMoreClickListner(moreClickListener);
        docListView.hasHeader = true;
        // The first refresh draws an empty list. The rows arrive from reloadDocs, which onResume
        // calls right after creation.
        docListView.refreshList();

        docListView.emptyViewEnabled = false;
        docListView.setOnEmptyClickListener(new DocListReloadListView.OnEmptyClickListener() {
        });
        // Pull-to-refresh only triggers CosSyncManager.notifySyncHandles. The spinner is stopped
        // in synManagerHandle, not in this listener.
        docListView.setonRefreshListener(new ReloadListView.OnRefreshListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                CosSyncManager.notifySyncHandles();
            }
        });

        docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, indexes pdfPaths. An empty list ignores the tap.
                ArrayList items = docListView.pdfPaths;
                if (items == null || items.size() == 0)
                    return;

                try {
                    JSONObject selectedObject = (JSONObject) docListView.pdfPaths.get((int) id);

                    // A folder tap is ignored in edit mode. Otherwise it goes through openDoc,
                    // which asks for the folder's password first when one is set.
                    if (selectedObject.getInt("is_folder") == 1) {
                        if (docListView.getEditMode()) {
                            return;
                        }
                        openDoc(DocListV4Activity.this, selectedObject.getString("path"));
                        return;
                    }

                    // In edit mode a file tap flips "selected" between 0 and 1 and swaps the check
                    // icon on that row directly, without a list refresh, then recounts the bar.
                    if (docListView.getEditMode()) {

                        int temp = selectedObject.getInt("selected");

                        selectedObject.put("selected", temp == 1 ? 0 : 1);

                        ((ImageView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.s1)).setImageResource(
                                temp == 1 ? R.drawable.draw_check_radio_func_unselected
                                        : R.drawable.draw_check_radio_func_selected);

                        updateSelectionBar();

                        return;
                    }

                    openDoc(DocListV4Activity.this, selectedObject.getString("path"));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
        //长按进入编辑模式
        docListView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                        // When the list is already in edit mode the long press is not consumed.
                        if (docListView.getEditMode()) {
                            return false;
                        }

                        try {
                            JSONObject item = (JSONObject) docListView.pdfPaths.get((int) id);

                            // The flag is set even on folders, but getSelectedPaths,
                            // updateSelectionBar and the merge handler all skip entries with
                            // is_folder 1, so a folder long press is consumed without entering
                            // edit mode.
                            item.put("selected", 1);

                            if (item.getInt("is_folder") == 1) {
                                return true;
                            }
                            // Edit mode is switched on before the icon and the count are updated,
                            // because setEditMode resets select-all and attaches the bar whose
                            // label and alpha updateSelectionBar then sets.
                            setEditMode(true);

                            ((ImageView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.s1))
                                    .setImageResource(R.drawable.draw_check_radio_func_selected);

                            updateSelectionBar();
                        } catch (Exception s) {
                            s.printStackTrace();

                        }
                        return true;
                    }
                }
        );

        // The search page list, with the search box as its header row and SearchTextWatcher
        // reacting to typed text.
        pdfListView = new PdfListReloadListView(this);
        View searchHeader = LayoutInflater.from(this).inflate(com.document.cam.scanner.imagetotext.R.layout.ht, null);
        EditText editText = searchHeader.findViewById(com.document.cam.scanner.imagetotext.R.id.q5);
        editText.addTextChangedListener(new SearchTextWatcher(this));
        pdfListView.addHeaderView(searchHeader);
        pdfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                ArrayList items = pdfListView.pdfPaths;
                if (items == null || items.size() == 0)
                    return;

                try {
                    // A PDF row opens the preview with its path and name directly, with no
                    // password check, unlike document rows.
                    JSONObject selectedObject = (JSONObject) pdfListView.pdfPaths.get((int) id);

                    Intent intent = new Intent(mActivity, PDFPreviewRecycleActivity.class);
                    intent.putExtra("pdf_path", selectedObject.getString("path"));
                    intent.putExtra("pdf_name", selectedObject.getString("name"));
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
                // 如果是搜索页面的话  就会加载文档列表
                if (position == 1) {
                    if (!EasyPermissions.hasPermissions(DocListV4Activity.this, PermissionConstants.storagePermission)) {
                        PermissionUtils.requestStorageFileAccess(PubBaseMainActivity.activity, 8);
                        return;
                    }

                    PdfLoadCallback callback = new PdfLoadCallback(DocListV4Activity.this);
                    pdfListView.pdfPaths.clear();
                    pdfPaths.clear();
                    pdfListView.loading = true;
                    pdfListView.refreshList();

                    new PdfLoadThread(DocListV4Activity.this, callback).start();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Six bar buttons all route to onClick, which tells them apart by view id.
        bottomView = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.hb, this);
        bottomView.findViewById(com.document.cam.scanner.imagetotext.R.id.c8).setOnClickListener(this);
        bottomView.findViewById(com.document.cam.scanner.imagetotext.R.id.c6).setOnClickListener(this);
        bottomView.findViewById(com.document.cam.scanner.imagetotext.R.id.c3).setOnClickListener(this);
        bottomView.findViewById(com.document.cam.scanner.imagetotext.R.id.c5).setOnClickListener(this);
        bottomView.findViewById(com.document.cam.scanner.imagetotext.R.id.c7).setOnClickListener(this);
        bottomView.findViewById(com.document.cam.scanner.imagetotext.R.id.c4).setOnClickListener(this);

        // Cancel leaves edit mode and the second button toggles select-all; both are handled in
        // onClick.
        findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j_).setOnClickListener(this);//全选

        // Registered here and unregistered in onDestroy. onRe and onMerge receive their events on
        // the main thread.
        EventBus.register(this);
    }


    /**
     * Pages are the two prebuilt list views, not fragments. In simple mode the count is 1, so only
     * the document list can be reached and the search page's loading code never runs.
     */
    public final class DocPagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {

            if (AppConfig.isSimpleMode()) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // The page key returned by instantiateItem is the view itself, so the match is by
            // identity.
            return view == o;
        }

        @NonNull
        @Override
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            ReloadListView view;

            // Position 0 is the document list and any other position is the PDF list, so the same
            // two instances are added each time the pager asks.
            if (position == 0) {
                view = docListView;
            } else {
                view = pdfListView;
            }

            container.addView(view);

            return view;
        }
    }

    /**
     * Switches edit mode on the list, always clears select-all and its icon, shows or hides the
     * top selection header, and attaches or detaches the action bar in the main activity.
     */
    public final void setEditMode(boolean b) {
        docListView.setEditMode(b);
        selectAll = false;
        ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.sm)).setImageResource(R.drawable.draw_check_radio_func_unselected);
        findViewById(com.document.cam.scanner.imagetotext.R.id.abs).setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            PubBaseMainActivity.activity.addBottom(bottomView);
        } else {
            PubBaseMainActivity.activity.removeBottom(bottomView);
        }
    }

    /**
     * 选中项的路径
     */
    public final List<String> getSelectedPaths() {
        ArrayList list = new ArrayList();

        if (!docListView.getEditMode()) {
            list.add(currentFolderPath);
            return list;
        }

        try {
            ArrayList items = docListView.pdfPaths;

            for (Object obj : items) {

                JSONObject json = (JSONObject) obj;
                if (json.getInt("is_folder") == 0
                        && json.getInt("selected") == 1) {

                    list.add(json.getString("path"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Takes a fresh copy of the selection into pendingPaths. With nothing selected, no check runs
     * and the handler never gets a message.
     */
    public final void checkPasswordsThen(Handler handler) {
        pendingPaths = (ArrayList) getSelectedPaths();
        if (pendingPaths.size() > 0)
            verifyPasswordAt(0, handler);
    }

    /**
     * 依次检验所有文件
     */
    public final void verifyPasswordAt(int index, Handler handler) {

        String path = (String) pendingPaths.get(index);
        String password = SettingsStore.getPassword(this, path);

        if (!password.equals("")) {

            DialogInputMore inputDialog = new DialogInputMore(PubBaseMainActivity.activity);

            inputDialog.title = getString(R.string.input_title_password_confirm);
            // The %t placeholder in the prompt becomes the file name, so the user knows which of
            // several locked files is being asked about.
            inputDialog.content = getString(R.string.input_content_password_confirm)
                    .replace("%t", FileUtils.getFileName(path));

            inputDialog.addTypedItem(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    getString(R.string.input_hint_password_confirm),
                    "");

            inputDialog.callback = new DialogInputMore.OnConfirmListener() {
                @Override
                public void onConfirm(ArrayList values) {

                    if (((String) values.get(0)).equals(password)) {
                        // The next path's check starts before this dialog is dismissed, so a
                        // following password dialog opens while this one closes.
                        if (index == pendingPaths.size() - 1) {
                            handler.sendEmptyMessage(1);
                        } else {
                            verifyPasswordAt(index + 1, handler);
                        }

                        inputDialog.dismiss();
                    } else {
                        Toast.makeText(mActivity, R.string.input_password_confirm_error,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            };

            inputDialog.show();
        } else {

            if (index == pendingPaths.size() - 1) {
                handler.sendEmptyMessage(1);
            } else {
                verifyPasswordAt(index + 1, handler);
            }
        }
    }

    /**
     * Back first leaves edit mode and only closes the screen when the list is in normal mode.
     */
    @Override
    public final void onBackPressed() {

        if (docListView.getEditMode()) {
            setEditMode(false);
            return;
        }

        super.onBackPressed();
    }

    /**
     * Each id is tested by its own if rather than else-if. Every bar action except cancel and
     * select-all passes through the password chain before its handler runs.
     */
    @Override
    public void onClick(View view) {

        //search page
        //jump to search page
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.af8) {
            Intent intent = new Intent(this, DocSearchActivity.class);
            startActivity(intent);
        }

        //添加文件夹
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.g2) {
            if (PubBaseMainActivity.activity != null) {
                // Non-VIP users see the upgrade dialog instead of the folder dialog when
                // vipFolderCount is negative; the count is formatted into the message.
                if (!UserResultData.isVip()) {
                    if (AppConfig.vipFolderCount < 0) {
                        showVipDialog("VIP_FROM_FOLDER", String.format(getString(R.string.a_v_content_folder), AppConfig.vipFolderCount));
                        return;
                    }
                }

                DialogInputMore inputDialog = new talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore(PubBaseMainActivity.activity);

                inputDialog.title = getString(R.string.input_title_new_folder);

                inputDialog
                        .addTypedItem(0, getString(R.string.input_hint_new_folder), "");

                // NewFolderListener receives the dialog so that it can read the typed name and
                // close the dialog itself.
                inputDialog.callback = new NewFolderListener(this, inputDialog);
                inputDialog.show();
            }
        }

        //排序方式
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.g0) {
            // The six labels are in the order the saved "last_order" index refers to: that index
            // preselects an entry here, and sortDocs maps the same index to a comparator mode and
            // key.
            ArrayList list = new ArrayList();
            list.add(getString(R.string.alert_order_edit));
            list.add(getString(R.string.alert_order_edit2));
            list.add(getString(R.string.alert_order_create));
            list.add(getString(R.string.alert_order_create2));
            list.add(getString(R.string.alert_order_az));
            list.add(getString(R.string.alert_order_za));

            int which = SettingsStore.getInt(this, "last_order");

            View centerView = findViewById(com.document.cam.scanner.imagetotext.R.id.we);
            // The popup opens at the on-screen location of that header view rather than at the
            // tapped button.
            Point point = FileUtils.getViewLocation(centerView);

            ListPopupDialog dialog = new ListPopupDialog(PubBaseMainActivity.activity, list,
                    which, point.x, point.y);
            dialog.listener = new SortMenuListener(this);
            dialog.show();
        }
        //取消按钮
        if (view.getId() == com.yalantis.ucrop.R.id.btn_cancle) {
            setEditMode(false);
        }
        //全选
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.j_) {
            // Select-all flips the flag and applies it to file rows only, then refreshes the whole
            // list so that every row's icon is redrawn from its flag.
            selectAll = !selectAll;

            ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.sm)).setImageResource(
                    selectAll ? R.drawable.draw_check_radio_func_selected
                            : R.drawable.draw_check_radio_func_unselected);

            try {
                ArrayList items = docListView.pdfPaths;

                for (Object obj : items) {
                    JSONObject json = (JSONObject) obj;
                    if (json.getInt("is_folder") == 0) {
                        json.put("selected", selectAll ? 1 : 0);
                    }
                }

                docListView.refreshList();
                updateSelectionBar();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //分享
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c8) {
            checkPasswordsThen(new FileActionListener.Share(this, ""));
        }
        //导出
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c6) {
            checkPasswordsThen(new ExportHandler(this));
        }
        //设置密码
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c3) {
            // Setting a password checks VIP status before running the password chain.
            checkVipAndVerify();
        }
        //删除
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c5) {
            checkPasswordsThen(new DeleteHandler(this));
        }

        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c7) {
            // Saving is VIP-only when saveAlbumVip is on; checkVip decides, and a false result
            // cancels the action.
            if (AppConfig.saveAlbumVip) {
                if (!checkVip())
                    return;
            }

            checkPasswordsThen(new ShowLoadingHandler(this));
        }

        //合并
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.c4) {
            // Merge sends whole selected row objects, not just paths, to MergeSortActivity as Gson
            // JSON under "data" with type 1, and waits for request 500.
            checkPasswordsThen(new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
            Intent intent = new Intent(mActivity, MergeSortActivity.class);
            ArrayList selectedObjects = new ArrayList();
            try {
                ArrayList items = docListView.pdfPaths;

                for (Object obj : items) {
                    JSONObject json = (JSONObject) obj;
                    if (json.getInt("is_folder") == 0
                            && json.getInt("selected") == 1) {
                        selectedObjects.add(json);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            intent.putExtra("data", gson.toJson(selectedObjects));
            intent.putExtra("type", 1);
            startActivityForResult(intent, 500);
                }
            });
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful merge sort returns the ordered rows as JSON. They are parsed back with
        // DocListTypeToken, edit mode ends, and the merge popup opens with that order.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            String json = data.getStringExtra("data");
            if (json != null) {
                Type type = new DocListTypeToken().getType();
                List list = new Gson().fromJson(json, type);
                setEditMode(false);
                showMergePopup(list);
            }
        }
    }

    /**
     * Counts selected file rows and, among them, those with a non-empty stored password. Example:
     * 3 selected with 1 locked gives the text with %t set to 3, the unlock label, and a fully
     * opaque, enabled bar. With 0 selected the bar is dimmed to 0.3 and all its children are
     * disabled.
     */
    public final void updateSelectionBar() {
        int selectedCount = 0, lockedCount = 0;

        try {
            ArrayList items = docListView.pdfPaths;
            for (Object o : items) {
                JSONObject json = (JSONObject) o;
                if (json.getInt("is_folder") == 0) {
                    if (json.getInt("selected") == 1) {
                        selectedCount++;

                        if (!SettingsStore.getPassword(this, json.getString("path")).equals("")) {
                            lockedCount++;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String selectText = getString(R.string.image_to_text_select).replace("%t", "" + selectedCount);
        ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aac)).setText(selectText);

        ((TextView) bottomView.findViewById(com.document.cam.scanner.imagetotext.R.id.ae1))
                .setText(lockedCount > 0 ? R.string.str_unlock : R.string.text_lock);

        bottomView.setAlpha(selectedCount > 0 ? 1 : 0.3f);

        FileUtils.setViewGroupEnabled((ViewGroup) bottomView, selectedCount > 0);
    }

    /**
     * Non-VIP users go to the VIP screen. VIP users must pass the current passwords of all
     * selected files before VerifyHandler asks for a new one.
     */
    public final void checkVipAndVerify() {
        if (!UserResultData.isVip()) {
            startVipActivity();
            return;
        }

        checkPasswordsThen(new VerifyHandler(DocListV4Activity.this));
    }

    /**
     * The row's "more" button, ignored in edit mode. The export folder and the system folder get
     * the reduced menu, other folders get the full menu, and files get FileActionDialog. Any
     * throwable is swallowed.
     */
    public final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            if (docListView.getEditMode()) {
                return;
            }

            JSONObject item = (JSONObject) view.getTag();
            try {
                String folderPath = item.optString("path");

                // The row tag is compared with the export and system folder paths before the
                // folder flag is checked, so those two folders always take the reduced branch.
                if (folderPath.equals(FileUtils.getExportFolderPath(""))) {
                    showItemMenu(DocListV4Activity.this, view, true);
                } else if (folderPath.equals(FileUtils.getSystemFolderPath(""))) {
                    showItemMenu(DocListV4Activity.this, view, true);
                } else if (item.optInt("is_folder") == 1) {
                    showItemMenu(DocListV4Activity.this, view, false);
                } else {
                    JSONObject document = (JSONObject) view.getTag();
                    String filePath = null;
                    try {
                        filePath = document.getString("path");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    FileActionDialog dialog = new FileActionDialog(PubBaseMainActivity.activity, document);
                    dialog.selectListener = new FileActionListener(DocListV4Activity.this, filePath);
                    dialog.show();
                }
            } catch (Throwable t) {

            }
        }
    };

    /**
     * Re-sets instance, shows the cached user or the logged-out placeholder, rebuilds the list,
     * publishes the save path into the app parameters, and joins the sync handles before asking
     * for a sync round.
     */
    @Override
    public final void onResume() {
        super.onResume();
        instance = this;

        UserModel userModel = UserResultData.getUserFromCache();

        if (UserResultData.shouldShowLogin()) {
            userNameText.setText(R.string.my_user_title);
            avatarImage.setImageResource(com.yalantis.ucrop.R.drawable.no_user);
        } else {
            userNameText.setText(userModel.getShowName(this));
            ImageUtils.loadWithPlaceholder(userModel.headimgurl,avatarImage,com.yalantis.ucrop.R.drawable.no_user);
        }

        reloadDocs();

        MainActivity.getAppParams(this).put("doc_save_path", FileUtils.getDocSavePath(""));

        CosSyncManager.addSyncHandle(this);
        CosSyncManager.notifySyncHandles();
    }

    /**
     * Removing this activity from the handle list keeps sync callbacks from reaching it while
     * paused; onResume adds it back.
     */
    @Override
    public final void onPause() {
        super.onPause();
        ArrayList<CosSyncManager.SyncHandle> handles = CosSyncManager.syncHandles;
        if (handles != null) {
            handles.remove(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        instance = null;
        EventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRe(RefreshEvent event) {
        reloadDocs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMerge(MergeEvent event) {
        // Only events with type 1 open the merge popup; other types and null lists are ignored
        // here.
        if (event.docs != null) {
            List<JSONObject> list = event.docs;

            if (event.type == 1) {
                showMergePopup(list);
            }
        }
    }

    /**
     * The popup offers close, merge with supportPdf false, and merge with supportPdf true. Both
     * merge buttons dismiss the popup before the name dialog opens.
     */
    public final void showMergePopup(List<JSONObject> items) {
        MergePopup mergePopup = new MergePopup(this);
        mergePopup.setPopupGravity(Gravity.BOTTOM);
        mergePopup.findViewById(com.document.cam.scanner.imagetotext.R.id.ad1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mergePopup.dismiss();
            }
        });

        mergePopup.findViewById(com.document.cam.scanner.imagetotext.R.id.acy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mergePopup.dismiss();
                showMergeInput(DocListV4Activity.this, items, false);
            }
        });
        mergePopup.findViewById(com.document.cam.scanner.imagetotext.R.id.acz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mergePopup.dismiss();
                showMergeInput(DocListV4Activity.this, items, true);
            }
        });
        mergePopup.showPopupWindow();
    }

    /**
     * Rebuilds the document rows from FileUtils.listDocs, copying them in order into the cleared
     * list, then sorts and redraws them through sortDocs with the saved order. Any failure is
     * printed and leaves the list as far as it got.
     */
    public final void reloadDocs() {
        JSONArray array = FileUtils.listDocs(this, "");

        docListView.pdfPaths.clear();
        try {

            File file = new File(FileUtils.getExportFolderPath(""));

            JSONObject data = createFileObject(file, getString(R.string.doc_export_folder));

            String[] list = file.list();
            // File.list returns null when the path is not a readable directory, so the count falls
            // back to 0 in that case.
            if (list == null) {
                data.put("count", 0);
            } else {
                data.put("count", file.list().length);
            }


            for (int i = 0; i < array.length(); i++) {
                docListView.pdfPaths.add(array.getJSONObject(i));
            }

            Logger.logObject("onResume: " + docListView.pdfPaths.size());

            sortDocs(SettingsStore.getInt(this, "last_order"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @NonNull
    public final JSONObject createFileObject(File file, String title) throws JSONException {
        JSONObject data = new JSONObject();

        data.put("is_folder", file.isDirectory() ? 1 : 0);
        data.put("path", file.getPath());
        data.put("title", title);
        data.put("date_create", file.lastModified());

        data.put("date_edit", file.lastModified());

        return data;
    }

    /**
     * The header row is not part of the activity's own layout, so the skin is applied to it
     * separately.
     */
    @Override
    public final void setSkin() {
        super.setSkin();
        ViewUtils.applySkin(this, docListView.headerView);
    }

    /**
     * Called for a sync round: stops the pull-to-refresh indicator and rebuilds the list from
     * disk.
     */
    @Override
    public final void synManagerHandle() {
        docListView.finishRefresh();
        reloadDocs();
    }

    /**
     * 拍照
     */
    public final void openCameraSimple(int type) {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, PermissionConstants.storagePermission)) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(PubBaseMainActivity.activity, 2);
            pendingCameraType = type;
            pendingPintu = 0;
            return;
        }

        try {
            JSONObject cameraFormat = new JSONObject();
            cameraFormat.put("id", 0);
            cameraFormat.put("type", type);
            cameraFormat.put("more", 1);
            MainActivity.getAppParams(this)
                    .put("camera_format", cameraFormat);

            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as openCameraSimple, but keeps the pintu value while waiting for permission, and writes
     * the "pintu" key only when pintuType is above 0.
     */
    public final void openCamera(int type, int pintuType) {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, PermissionConstants.storagePermission)) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(PubBaseMainActivity.activity, 2);
            pendingCameraType = type;
            pendingPintu = pintuType;
            return;
        }

        try {
            JSONObject cameraFormat = new JSONObject();
            cameraFormat.put("id", 0);
            cameraFormat.put("type", type);
            cameraFormat.put("more", 1);
            if (pintuType > 0) {
                cameraFormat.put("pintu", pintuType);
            }
            MainActivity.getAppParams(DocListV4Activity.this)
                    .put("camera_format", cameraFormat);
            Logger.logObject("openCamera:" + cameraFormat);
            startActivity(new Intent(DocListV4Activity.this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 13 and type 12 open their own screens; any other type, including a missing one that
     * optInt reads as 0, opens ImageListOne.
     */
    public static void openToolPage(DocListV4Activity self, JSONObject item) {
        if (item.optInt("type") == 13) {
            self.startActivity(new Intent(self, WorkCheckActivity.class));
        } else if (item.optInt("type") == 12) {
            self.startActivity(new Intent(self, WatermarkRemovalActivity.class));
        } else {
            self.startActivity(new Intent(self, ImageListOne.class));
        }
    }

    /**
     * Replaces pendingPaths with just this path so that the password chain checks one entry, and
     * OpenDocHandler opens it once message 1 arrives.
     */
    public static void openDoc(final DocListV4Activity self, String path) {
        Logger.logDebug("openDoc", path);

        self.pendingPaths = new ArrayList();
        self.pendingPaths.add(path);

        self.verifyPasswordAt(0, new OpenDocHandler(self, path));
    }

    /**
     * Prefills the name field with EventBus.defaultMergeName. DocListSaveCallback gets the ordered
     * items and the supportPdf choice.
     */
    public static void showMergeInput(final DocListV4Activity self, List items, boolean supportPdf) {

        DialogInputMore inputDialog = new DialogInputMore(PubBaseMainActivity.activity);

        inputDialog.title = self.getString(R.string.text_rename);

        inputDialog
                .addItem(self.getString(R.string.input_hint_merge), EventBus.defaultMergeName());

        inputDialog.callback = new DocListSaveCallback(self, inputDialog, items, supportPdf);
        inputDialog.show();
    }

    /**
     * A system folder gets only the lock or unlock entry, while others get six entries in the
     * order rename, remove, move, lock, export folder, export all. isSystemFolder is passed on so
     * that ItemActionListener can read the chosen index; for a system folder, index 0 is the lock
     * entry.
     */
    public static void showItemMenu(final DocListV4Activity self, final View view, boolean isSystemFolder) {
        JSONObject selectedObject = (JSONObject) view.getTag();
        String folderPath = null;
        try {
            folderPath = selectedObject.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String password = SettingsStore.getPassword(self.mActivity, folderPath);
        // An empty stored string means unlocked, so the same slot reads as unlock or lock
        // depending on this check.
        boolean hasPassword = !password.equals("");


        ArrayList list = new ArrayList<>();
        //0:重命名
        if (!isSystemFolder) {
            list.add(self.getString(R.string.text_rename));
        }
        //1:删除
        if (!isSystemFolder) {
            list.add(self.getString(R.string.btn_remove));
        }
        //2:移动
        if (!isSystemFolder) {
            list.add(self.getString(R.string.text_move));
        }
        //3:文件设置密码，文件夹解除密码
        list.add(self.getString(hasPassword
                ? R.string.str_unlock
                : R.string.text_lock));

        if (!isSystemFolder) {
            list.add(self.getString(R.string.export_all_folder));
        }

        if (!isSystemFolder) {
            list.add(self.getString(R.string.export_all));
        }


        Point point = FileUtils.getViewLocation(view);
        ListPopupDialog dialog = new ListPopupDialog(PubBaseMainActivity.activity, list,
                -1, point.x, point.y);

        dialog.listener = new ItemActionListener(self, folderPath, isSystemFolder);
        dialog.show();
    }

    //分享，导出所有
    public static void shareOrZipAll(final DocListV4Activity self, final int type) {
        // Non-VIP users get the upgrade dialog and nothing is exported.
        if (!self.isVip()) {
            self.showVipDialog("VIP_FROM_EXPORT_ALL_FILES", self.getString(R.string.upgrade_vip_normal_msg));
            return;
        }

        // The path list is built from currentFolderPath before the type is checked. Type 2 shares
        // a zip, type 1 zips, type 3 shares the folder, and any other type does nothing further.
        List list = self.getFolderPathList(new ArrayList(), self.currentFolderPath);
        if(type == 2){
            self.sharePdfZip(list);
        }else if(type == 1){
            self.doZip(list);
        }else if(type == 3){
            self.sharePdfZipFolder(self.currentFolderPath);
        }
    }

    /**
     * Saves the choice first, then maps it to a comparator mode and field: types 0 to 3 keep
     * "date_edit" with modes 0 to 3, type 4 is "title" with mode 0, and type 5 is "title" with
     * mode 1. An unknown type falls back to "date_edit" with mode 0. The list is sorted in place
     * and redrawn on the UI thread.
     */
    public final void sortDocs(int type) {
        SettingsStore.saveIntAndTrackAd(this, type, "last_order");
        int order = 0;
        String field = "date_edit";

        if (type == 1) {
            order = 1;
        }

        if (type == 2) {
            order = 2;
        }

        if (type == 3) {
            order = 3;
        }

        if (type == 4) {
            order = 0;
            field = "title";
        }

        if (type == 5) {
            order = 1;
            field = "title";
        }

        try {
            DocSortComparator comparator = new DocSortComparator();
            comparator.sortMode = order; //sort order
            comparator.sortKey = field; //field

            Collections.sort(docListView.pdfPaths, comparator);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DocListReloadListView list = docListView;
                    list.refreshList();
                    list.requestLayout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once every selected path has passed its password check: asks twice for the new password
     * and lets PasswordConfirmListener store it for every pending path.
     */
    public static final class VerifyHandler extends Handler {
        public final DocListV4Activity activity;

        public VerifyHandler(DocListV4Activity activity) {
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
            // The listener keeps the dialog so that it closes only after a matching pair has been
            // saved.
            dialog.callback = new PasswordConfirmListener(this, dialog);
            dialog.show();
        }

        public static final class PasswordConfirmListener implements DialogInputMore.OnConfirmListener {
            public final VerifyHandler verifyHandler;
            public final DialogInputMore dialog;

            public PasswordConfirmListener(VerifyHandler verifyHandler, DialogInputMore dialog) {
                this.verifyHandler = verifyHandler;
                this.dialog = dialog;
            }

            @Override
            public final void onConfirm(ArrayList values) {
                // Mismatched entries show a toast and keep the dialog open for another try.
                if (!((String) values.get(0)).equals(values.get(1))) {
                    Toast.makeText(verifyHandler.activity.mActivity, R.string.input_error_password_confirm,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Every pending path gets the same password. An empty pair is saved as the empty
                // string, which every check here treats as unlocked.
                for (Object o : verifyHandler.activity.pendingPaths) {
                    String path = (String) o;

                    SettingsStore.savePassword(verifyHandler.activity.mActivity, path, (String) values.get(0));
                }

                // Leaving edit mode after saving also resets select-all and removes the bottom
                // bar.
                verifyHandler.activity.setEditMode(false);
                dialog.dismiss();
            }
        }
    }

    /**
     * Gson type of the merged document list returned under "data".
     */
    public static final class DocListTypeToken extends TypeToken<List<JSONObject>> {
    }
}
