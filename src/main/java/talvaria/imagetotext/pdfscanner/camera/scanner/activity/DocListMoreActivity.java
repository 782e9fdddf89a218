/*
 * Lists the documents and sub-folders of one folder and lets the user open, sort, create, import,
 * lock, export and merge them, with bulk actions on documents picked in edit mode. Each row is a
 * JSONObject in docListView.items, and its is_folder, path and selected keys drive most decisions;
 * selection state lives in those objects, not in the view. Document actions go through runAction:
 * it copies the selection into selectedPaths, verifyPasswordAt asks for each locked path's
 * password in turn, and only then does the action's Handler get message 1. currentDir is written
 * to the doc_save_path app param so captures and imports land in the shown folder, and onDestroy
 * resets that param to the default save folder. Merging goes to MergeSortActivity and comes back
 * as a MergeEvent whose type must match mergeType.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.DocListActionListener;
import app.ui.DocListIndexListener;
import app.ui.DocListMoreSelectListener;
import app.ui.FileTypeSelectListener;
import app.ui.LoadingHandler2;
import app.ui.ImageListSaveThread;
import app.ui.OpenListItemHandler;
import app.ui.RenameConfirmListener2;
import app.ui.RemoveConfirmHandler;
import app.ui.ShareHandler2;
import app.ui.MoveItemsHandler;
import app.ui.PasswordSetHandler;
import app.ui.LoadingThenSortHandler;
import app.ui.CreateFolderListener;

import app.document.EventBus;
import app.document.FileUtils;
import app.document.PermissionConstants;
import app.document.SettingsStore;
import app.channel2.AppConfig;
import app.dialog.FileActionDialog;
import app.dialog.ListPopupDialog;
import app.event.MergeEvent;
import app.event.RefreshEvent;
import app.wechat.MiniProgramLauncher;
import document.JsonComparator;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogSelectFileType;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.google.gson.Gson;
import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The contents of one document folder (the root list is DocListActivity). The folder comes from
 * the "open_list_path" app param. Rows open documents and sub-folders; the more button opens the
 * document actions (FileActionDialog -> DocListMoreSelectListener) or the folder menu
 * (ListPopupDialog -> DocListActionListener). Edit mode selects documents for the bottom bar:
 * share, remove, lock, move, save to album and merge.
 */
public class DocListMoreActivity extends BaseActivity implements View.OnClickListener {

    /** Merge type that MergeSortActivity passes back for this screen (the root list uses 1). */
    public static final int MERGE_TYPE = 2;

    /** The merge type this screen sends to MergeSortActivity and accepts back. */
    public int mergeType() {
        return MERGE_TYPE;
    }

    /**
     * Holds the row objects in its items list; this screen reads and rewrites that list directly
     * and then calls its refreshList to redraw.
     */
    public DocListReloadListView docListView;

    /** The folder shown. A locked sub-folder opened in place replaces it. */
    public String currentDir;
    /** The folder this screen was opened on; back walks up to it. */
    public String rootDir;
    /** The path of the row whose more button or row was pressed last. */
    public String selectedPath;
    /** The paths that the current action works on (see getSelectedPaths). */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /** The paths the last removal moved to the recycle bin. */
    public ArrayList<String> removedPaths = new ArrayList<>();
    /** Locked folders whose password was typed on this screen. */
    public final ArrayList<String> unlockedPaths = new ArrayList<>();

    /**
     * State of the select-all toggle. It flips on each press and is cleared when edit mode ends,
     * so the next press selects everything again.
     */
    public boolean allSelected;
    /**
     * Capture type parked while camera and storage permissions are requested. -1 means nothing is
     * waiting, and onRequestPermissionsResult only retries when it is 0 or more.
     */
    public int pendingCameraType = -1;
    /**
     * Companion to pendingCameraType, handed back to startCapture after the permission result.
     */
    public int pendingPintu = -1;

    /**
     * Click handler for each row's more button; the button's tag must hold that row's JSONObject.
     */
    public final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In edit mode the more button is ignored, so a single-row menu cannot act while a
            // multi-selection is in progress.
            if (docListView.getEditMode()) {
                return;
            }
            JSONObject data = (JSONObject) v.getTag();
            String path = data.optString("path");
            // Recorded before the menu opens because later steps, such as performAction and
            // getSelectedPaths outside edit mode, read selectedPath instead of receiving the path.
            selectedPath = path;
            if (data.optInt("is_folder") == 1) {
                showItemMenu(v, path);
            } else {
                showDocActions(data, path);
            }
        }
    };

    /** Dismisses the merge popup and does nothing else. */
    public static final class MergeCancelListener implements View.OnClickListener {
        public final MergePopup popup;

        public MergeCancelListener(MergePopup popup) {
            this.popup = popup;
        }

        @Override
        public void onClick(View v) {
            this.popup.dismiss();
        }
    }

    /** The actions of one document (share, save, lock, tag, print, rename, move, copy, remove). */
    public void showDocActions(JSONObject data, String path) {
        // The dialog gets the row data for its items; the listener gets the path so the chosen
        // action knows which document it is for.
        FileActionDialog dialog = new FileActionDialog(hostActivity(), data);
        dialog.selectListener = new DocListMoreSelectListener(this, path);
        dialog.show();
    }

    /** The window the dialogs of this screen belong to: this screen, which runs on its own. */
    public final Activity hostActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.activity_doc_list_more);

        // A caller that set open_list_path chooses the folder; otherwise the default document save
        // folder is used. rootDir stays fixed from here on, and only currentDir moves.
        Object openPath = MainActivity.getAppParams(this).get("open_list_path");
        rootDir = openPath != null ? (String) openPath : FileUtils.getDocSavePath("");
        currentDir = rootDir;

        docListView = (DocListReloadListView) findViewById(com.document.cam.scanner.imagetotext.R.id.ys);
        docListView.setMoreClickListner(moreClickListener);
        // Pull to refresh reloads synchronously and then ends the refresh animation at once; the
        // load-more callback does nothing, because listDocs returns the whole folder.
        docListView.setonRefreshListener(new ReloadListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
                docListView.finishRefresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // A tap on the empty list opens the same add dialog as the add button.
        docListView.setOnEmptyClickListener(new DocListReloadListView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                showAddDialog();
            }
        });
        // The row id, not the position, is used as the index into items; onRowClick checks its
        // range.
        docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(view, (int) id);
            }
        });
        docListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Out-of-range ids and presses made while already editing return false, so the
                // long press is not consumed. A long press on a folder is consumed but does
                // nothing.
                if (docListView.getEditMode() || id < 0 || id >= docListView.items.size()) {
                    return false;
                }
                JSONObject data = (JSONObject) docListView.items.get((int) id);
                if (data.optInt("is_folder") == 1) {
                    return true;
                }
                // Edit mode is entered before the row is marked; entering does not clear flags
                // (only leaving does), so this mark survives and the long-pressed document starts
                // out selected.
                setEditMode(true);
                try {
                    data.put("selected", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Redraw so the check mark appears, then update the count and the bottom bar.
                docListView.refreshList();
                updateSelectionCount();
                return true;
            }
        });

        // All these views share onClick, which tells them apart by id.
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.we).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.vs).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.wr).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.f3).setOnClickListener(this);
        findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j_).setOnClickListener(this);
        View bottomBar = findViewById(com.document.cam.scanner.imagetotext.R.id.bot_layout);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c8).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c6).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c3).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c5).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c7).setOnClickListener(this);
        bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.c4).setOnClickListener(this);

        // Starting outside edit mode hides the editing views and clears any selected flags.
        setEditMode(false);
        // Paired with unregister in onDestroy; the @Subscribe methods below take merge and refresh
        // events on the main thread.
        EventBus.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // New scans and imports started from this screen are saved into the folder shown.
        MainActivity.getAppParams(this).put("doc_save_path", currentDir);
        // Reloading on every resume makes changes made on screens opened from here show up without
        // extra callbacks.
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        // Puts the app-wide save folder back to the default, undoing what onResume, startCapture
        // and importFile set.
        MainActivity.getAppParams(this).put("doc_save_path", FileUtils.getDocSavePath(""));
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first, then walks up one parent at a time until currentDir equals
        // rootDir, and only then closes. With rootDir /a and currentDir /a/b/c, the first press
        // shows /a/b, the second /a, and the third closes the screen.
        if (docListView.getEditMode()) {
            setEditMode(false);
            return;
        }
        if (currentDir != null && !currentDir.equals(rootDir)) {
            currentDir = new File(currentDir).getParent();
            refreshList();
            return;
        }
        super.onBackPressed();
    }

    /** Reloads the entries of currentDir, folders first, in the saved sort order. */
    public void refreshList() {
        ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(FileUtils.getFileName(currentDir));
        // The listing goes through showEntries so the saved sort order is applied on every reload.
        showEntries(FileUtils.listDocs(this, currentDir));
    }

    /** Shows the given folder entries in the saved sort order. */
    public final void showEntries(JSONArray entries) {
        // items is rebuilt from scratch, so selected flags on the old row objects disappear with
        // them.
        docListView.items.clear();
        for (int i = 0; i < entries.length(); i++) {
            docListView.items.add(entries.optJSONObject(i));
        }
        // The saved order is reapplied; sortDocs also redraws the list.
        sortDocs(SettingsStore.getInt(this, "last_order"));
    }

    /**
     * Sorts the rows: 0 edit time newest first, 1 edit time oldest first, 2 creation time newest
     * first, 3 creation time oldest first, 4 title A-Z, 5 title Z-A. The order is saved.
     */
    public final void sortDocs(int order) {
        // Saving first makes this order the one reused on the next reload and preselected in the
        // sort menu.
        SettingsStore.saveInt(this, order, "last_order");
        JsonComparator sort = new JsonComparator();
        // The same codes as the root list: 0..3 sort on the edit time, 4 and 5 on the title.
        sort.key = order >= 4 ? "title" : "date_edit";
        // Worked mapping: code 2 keeps key date_edit and passes 2 through as the comparator order;
        // code 4 gives key title with order 0; code 5 gives title with order 1.
        sort.order = order == 4 ? 0 : (order == 5 ? 1 : order);
        // Folders and documents are sorted separately and then joined, so folders come first
        // whatever the order.
        List<JSONObject> folders = new ArrayList<>();
        List<JSONObject> docs = new ArrayList<>();
        for (Object item : docListView.items) {
            JSONObject entry = (JSONObject) item;
            if (entry.optInt("is_folder") == 1) {
                folders.add(entry);
            } else {
                docs.add(entry);
            }
        }
        Collections.sort(folders, sort);
        Collections.sort(docs, sort);
        docListView.items.clear();
        docListView.items.addAll(folders);
        docListView.items.addAll(docs);
        docListView.refreshList();
    }

    /**
     * Called through DocListIndexListener with the picked menu index; the six menu items are added
     * in the same order as the sortDocs codes.
     */
    public final void onIndexSelected(int index) {
        sortDocs(index);
    }

    public void showSortMenu() {
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.alert_order_edit));
        items.add(getString(R.string.alert_order_edit2));
        items.add(getString(R.string.alert_order_create));
        items.add(getString(R.string.alert_order_create2));
        items.add(getString(R.string.alert_order_az));
        items.add(getString(R.string.alert_order_za));
        Point point = FileUtils.getViewLocation(findViewById(com.document.cam.scanner.imagetotext.R.id.we));
        ListPopupDialog dialog = new ListPopupDialog(hostActivity(), items,
                SettingsStore.getInt(this, "last_order"), point.x, point.y);
        dialog.listener = new DocListIndexListener(this);
        dialog.show();
    }

    public final void onRowClick(View view, int id) {
        // The id comes from the adapter and may fall outside items; such taps are ignored.
        if (id < 0 || id >= docListView.items.size()) {
            return;
        }
        JSONObject data = (JSONObject) docListView.items.get(id);
        String path = data.optString("path");
        // Folders open only outside edit mode; in edit mode a folder tap does nothing, because
        // only documents can be selected.
        if (data.optInt("is_folder") == 1) {
            if (!docListView.getEditMode()) {
                openFolder(path);
            }
            return;
        }
        if (docListView.getEditMode()) {
            // Toggles the row's selected flag and swaps only this row's check image instead of
            // redrawing the whole list.
            boolean selected = data.optInt("selected") != 1;
            try {
                data.put("selected", selected ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ImageView check = view.findViewById(com.document.cam.scanner.imagetotext.R.id.s1);
            if (check != null) {
                check.setImageResource(selected ? R.drawable.draw_check_radio_func_selected
                        : R.drawable.draw_check_radio_func_unselected);
            }
            updateSelectionCount();
            return;
        }
        // A plain tap records the row as selectedPath, so getSelectedPaths returns just this
        // document and its password is checked before OpenListItemHandler opens it.
        selectedPath = path;
        runAction(new OpenListItemHandler(this, path));
    }

    /**
     * Opens a sub-folder: a locked one asks for its password first and then opens in place; an
     * open one gets its own screen.
     */
    public final void openFolder(String path) {
        // An empty string means no password. Paths in unlockedPaths skip the prompt, and that list
        // lives only in this instance.
        String password = SettingsStore.getPassword(this, path);
        if (!password.equals("") && !unlockedPaths.contains(path)) {
            DialogInputMore dialog = new DialogInputMore(hostActivity());
            dialog.title = getString(R.string.input_title_password_confirm);
            dialog.content = getString(R.string.input_content_password_confirm)
                    .replace("%t", FileUtils.getFileName(path));
            dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    getString(R.string.input_hint_password_confirm), "");
            dialog.callback = new RenameConfirmListener2(this, password, path, dialog);
            dialog.show();
            return;
        }
        // An open folder skips runAction and its password loop and sends OpenListItemHandler
        // message 1 directly, the same message runAction sends.
        new OpenListItemHandler(this, path).sendEmptyMessage(1);
    }

    public final void showItemMenu(View v, String path) {
        String password = SettingsStore.getPassword(this, path);
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.text_rename));
        items.add(getString(R.string.btn_remove));
        items.add(getString(R.string.text_move));
        // The fourth item reads lock or unlock depending on whether this folder already has a
        // password.
        items.add(getString(password.equals("") ? R.string.text_lock : R.string.str_unlock));
        items.add(getString(R.string.export_all));
        items.add(getString(R.string.export_all_folder));
        Point point = FileUtils.getViewLocation(v);
        // -1 sits in the argument where showSortMenu passes the current order.
        ListPopupDialog dialog = new ListPopupDialog(hostActivity(), items, -1, point.x, point.y);
        dialog.listener = new DocListActionListener(this, path);
        dialog.show();
    }

    /**
     * Folder menu exports of selectedPath: 1 zips the documents, 2 shares them as a zip of PDFs,
     * 3 shares the folder as a zip of PDFs. Needs VIP.
     */
    public static void performAction(DocListMoreActivity activity, int code) {
        // The VIP check comes before any file work, so users without VIP only see the upgrade
        // dialog.
        if (!activity.isVip()) {
            activity.showVipDialog("VIP_FROM_EXPORT_ALL_FILES", activity.getString(R.string.upgrade_vip_normal_msg));
            return;
        }
        // The file list is gathered from selectedPath, so the folder menu relies on
        // moreClickListener having set it. Codes other than 1 to 3 do nothing after the list is
        // built.
        List<String> list = activity.getFolderPathList(new ArrayList<>(), activity.selectedPath);
        if (code == 1) {
            activity.doZip(list);
        } else if (code == 2) {
            activity.sharePdfZip(list);
        } else if (code == 3) {
            activity.sharePdfZipFolder(activity.selectedPath);
        }
    }

    /**
     * Outside edit mode the selection is the pressed row (selectedPath); in edit mode it is every
     * selected document, in list order.
     */
    public final ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        // Outside edit mode the result always has exactly one entry, the last pressed row.
        if (!docListView.getEditMode()) {
            paths.add(selectedPath);
            return paths;
        }
        for (Object item : docListView.items) {
            JSONObject entry = (JSONObject) item;
            // Folders never join a multi-selection, even if their selected flag is set.
            if (entry.optInt("is_folder") == 0 && entry.optInt("selected") == 1) {
                paths.add(entry.optString("path"));
            }
        }
        return paths;
    }

    /** Runs handler once every path of the selection has passed its password check. */
    public final void runAction(Handler handler) {
        // The handler reads selectedPaths, which is set here. An empty selection sends nothing at
        // all.
        selectedPaths = getSelectedPaths();
        if (selectedPaths.size() > 0) {
            verifyPasswordAt(0, handler);
        }
    }

    /**
     * Walks selectedPaths from index onwards. Paths without a password or already in unlockedPaths
     * pass at once by recursion; a protected path opens a password dialog and the walk continues
     * from its confirm callback. Only after the last index passes does the handler get message 1.
     * With three paths where only the second is locked: index 0 passes, index 1 opens the dialog,
     * the right password moves on to index 2, which passes and sends the message.
     */
    public final void verifyPasswordAt(final int index, final Handler handler) {
        String path = selectedPaths.get(index);
        final String password = SettingsStore.getPassword(this, path);
        if (password.equals("") || unlockedPaths.contains(path)) {
            if (index == selectedPaths.size() - 1) {
                handler.sendEmptyMessage(1);
            } else {
                verifyPasswordAt(index + 1, handler);
            }
            return;
        }
        final DialogInputMore dialog = new DialogInputMore(hostActivity());
        dialog.title = getString(R.string.input_title_password_confirm);
        dialog.content = getString(R.string.input_content_password_confirm).replace("%t", FileUtils.getFileName(path));
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                getString(R.string.input_hint_password_confirm), "");
        dialog.callback = new DialogInputMore.InputsListener() {
            @Override
            public void onInputsConfirmed(ArrayList<String> input) {
                // A wrong password shows a toast and leaves the dialog open for another try; the
                // walk does not advance.
                if (!input.get(0).equals(password)) {
                    Toast.makeText(DocListMoreActivity.this, R.string.input_password_confirm_error,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // A correct password is not added to unlockedPaths here, so the same document is
                // asked for again on the next action.
                dialog.dismiss();
                if (index == selectedPaths.size() - 1) {
                    handler.sendEmptyMessage(1);
                } else {
                    verifyPasswordAt(index + 1, handler);
                }
            }
        };
        dialog.show();
    }

    public final void setEditMode(boolean editing) {
        // Leaving edit mode clears the selected flag on every row, folders included, and resets
        // select-all; entering keeps existing flags so a long press can pre-select a row.
        if (!editing) {
            for (Object item : docListView.items) {
                try {
                    ((JSONObject) item).put("selected", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            allSelected = false;
        }
        docListView.setEditMode(editing);
        // Both views toggled here are visible only while editing.
        findViewById(com.document.cam.scanner.imagetotext.R.id.abs).setVisibility(editing ? View.VISIBLE : View.GONE);
        findViewById(com.document.cam.scanner.imagetotext.R.id.bot_layout).setVisibility(editing ? View.VISIBLE : View.GONE);
        // The count is refreshed only on entering; on leaving, the bar is hidden anyway.
        if (editing) {
            updateSelectionCount();
        }
    }

    /**
     * Counts the selected documents and how many of them have a password. One locked document is
     * enough to label the lock button unlock, matching showLockAction, which clears passwords when
     * any selected path has one. With 3 selected and 1 locked, the title shows 3 and the button
     * reads unlock; with none selected, every child of the bottom bar is disabled.
     */
    public final void updateSelectionCount() {
        int total = 0;
        int locked = 0;
        for (Object item : docListView.items) {
            JSONObject entry = (JSONObject) item;
            if (entry.optInt("is_folder") == 0 && entry.optInt("selected") == 1) {
                total++;
                if (!SettingsStore.getPassword(this, entry.optString("path")).equals("")) {
                    locked++;
                }
            }
        }
        ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aac))
                .setText(getString(R.string.image_to_text_select).replace("%t", "" + total));
        View bottomBar = findViewById(com.document.cam.scanner.imagetotext.R.id.bot_layout);
        ((TextView) bottomBar.findViewById(com.document.cam.scanner.imagetotext.R.id.ae1))
                .setText(locked > 0 ? R.string.str_unlock : R.string.text_lock);
        FileUtils.setChildrenEnabled((ViewGroup) bottomBar, total > 0);
    }

    public final void showAddDialog() {
        DialogSelectFileType dialog = new DialogSelectFileType(hostActivity());
        dialog.listener = new FileTypeSelectListener(this);
        dialog.show();
    }

    public void showCreateFolderDialog() {
        DialogInputMore dialog = new DialogInputMore(hostActivity());
        dialog.title = getString(R.string.input_title_new_folder);
        dialog.addTypedItem(0, getString(R.string.input_hint_new_folder), "");
        // The listener gets the dialog so it can read the typed name and close it.
        dialog.callback = new CreateFolderListener(this, dialog);
        dialog.show();
    }

    /** Opens the camera for a capture type; the pages are saved into the folder shown. */
    public void startCapture(int type, int pintu) {
        // Without both camera and storage permission, the request goes out with code 2 and the
        // type and pintu are parked; onRequestPermissionsResult calls back here once both are
        // granted.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, PermissionConstants.storagePermission)) {
            pendingCameraType = type;
            pendingPintu = pintu;
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(mActivity, 2);
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("id", 0);
            data.put("type", type);
            data.put("more", 1);
            // pintu is only added when positive, so 0 or less leaves the key out of the camera
            // format.
            if (pintu > 0) {
                data.put("pintu", pintu);
            }
            // Set again here as well as in onResume, because currentDir can change without a
            // resume, for example when back walks up a folder.
            MainActivity.getAppParams(this).put("doc_save_path", currentDir);
            MainActivity.getAppParams(this).put("camera_format", data);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera asked for in startCapture opens once both permissions are granted.
        if (requestCode == 2 && pendingCameraType >= 0
                && EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, PermissionConstants.storagePermission)) {
            // pendingCameraType is reset before the retry, so a repeated permission result cannot
            // open the camera twice; pendingPintu is passed as it stands.
            int type = pendingCameraType;
            pendingCameraType = -1;
            startCapture(type, pendingPintu);
        }
    }

    /** Imports files of a type ("" any, "pdf") through the WeChat mini program. */
    public final void importFile(String type) {
        // Storage is requested with code 666, which this class does not resume after the result,
        // so the user picks the import again.
        if (!EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
            PermissionUtils.requestStorageAccessWithCode(mActivity, 666);
            return;
        }
        // The save folder is set before the import starts, so imported files land in the folder
        // shown.
        MainActivity.getAppParams(this).put("doc_save_path", currentDir);
        MiniProgramLauncher.showLaunchConfirm(hostActivity(), type);
    }

    public final void showLockAction() {
        // Locking checks UserResultData.isVip and opens the VIP screen directly, unlike
        // performAction, which uses the activity's isVip and a dialog.
        if (!UserResultData.isVip()) {
            startVipActivity();
            return;
        }
        runAction(new Handler() {
            @Override
            public void handleMessage(@NonNull android.os.Message msg) {
                // If no selected path has a password, PasswordSetHandler sets one for the
                // selection; otherwise every selected path has its password cleared, including
                // those that had none.
                boolean locked = false;
                for (String path : selectedPaths) {
                    if (!SettingsStore.getPassword(DocListMoreActivity.this, path).equals("")) {
                        locked = true;
                    }
                }
                if (!locked) {
                    new PasswordSetHandler(DocListMoreActivity.this).sendEmptyMessage(1);
                    return;
                }
                // Some of the selection is locked (the bar reads "unlock"): the passwords go.
                for (String path : selectedPaths) {
                    SettingsStore.savePassword(DocListMoreActivity.this, path, "");
                }
                Toast.makeText(DocListMoreActivity.this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
                setEditMode(false);
                refreshList();
            }
        });
    }

    public final void showMergePopup(final List<JSONObject> docs) {
        // Three buttons: one only dismisses; the other two dismiss and ask for a name, and the
        // second of them sets deleteOriginal to true.
        final MergePopup popup = new MergePopup(this);
        popup.setPopupGravity(Gravity.BOTTOM);
        popup.findViewById(com.document.cam.scanner.imagetotext.R.id.ad1).setOnClickListener(new MergeCancelListener(popup));
        popup.findViewById(com.document.cam.scanner.imagetotext.R.id.acy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                showMergeRename(docs, false);
            }
        });
        popup.findViewById(com.document.cam.scanner.imagetotext.R.id.acz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                showMergeRename(docs, true);
            }
        });
        popup.showPopupWindow();
    }

    /** Asks the merged document's name, then merges the documents into this folder. */
    public void showMergeRename(final List<JSONObject> docs, final boolean deleteOriginal) {
        final DialogInputMore dialog = new DialogInputMore(hostActivity());
        dialog.title = getString(R.string.text_rename);
        // The single input is prefilled with EventBus.getDefaultName().
        dialog.addItem(getString(R.string.input_hint_merge), EventBus.getDefaultName());
        dialog.callback = new DialogInputMore.InputsListener() {
            @Override
            public void onInputsConfirmed(ArrayList<String> input) {
                dialog.dismiss();
                showLoading();
                // The merged document goes to currentDir plus the name as typed. The loading view
                // appears before ImageListSaveThread starts, and LoadingHandler2 receives its
                // result.
                new ImageListSaveThread(docs, deleteOriginal, currentDir + "/" + input.get(0),
                        new LoadingHandler2(DocListMoreActivity.this)).start();
            }
        };
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMerge(MergeEvent event) {
        // Only events with this screen's merge type are handled, so a merge started from the root
        // list (type 1) is ignored here even while both screens are registered. Edit mode ends
        // before the popup appears.
        if (event.docs != null && event.type == mergeType()) {
            setEditMode(false);
            showMergePopup(event.docs);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        // Any RefreshEvent reloads the folder shown, whatever folder it came from.
        refreshList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        } else if (id == com.document.cam.scanner.imagetotext.R.id.we) {
            showSortMenu();
        } else if (id == com.document.cam.scanner.imagetotext.R.id.vs) {
            showCreateFolderDialog();
        } else if (id == com.document.cam.scanner.imagetotext.R.id.wr) {
            // This button only enters edit mode; leaving goes through cancel or back.
            if (!docListView.getEditMode()) {
                setEditMode(true);
            }
        } else if (id == com.document.cam.scanner.imagetotext.R.id.f3) {
            showAddDialog();
        } else if (id == com.yalantis.ucrop.R.id.btn_cancle) {
            setEditMode(false);
        } else if (id == com.document.cam.scanner.imagetotext.R.id.j_) {
            // Select-all flips every document row but leaves folders untouched, then redraws and
            // recounts.
            allSelected = !allSelected;
            ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.sm)).setImageResource(allSelected
                    ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
            for (Object item : docListView.items) {
                JSONObject entry = (JSONObject) item;
                if (entry.optInt("is_folder") == 0) {
                    try {
                        entry.put("selected", allSelected ? 1 : 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            docListView.refreshList();
            updateSelectionCount();
        } else if (id == com.document.cam.scanner.imagetotext.R.id.c8) {
            // Share, remove and move go through runAction, so locked documents are checked first;
            // the lock button goes through showLockAction, which calls runAction after its VIP
            // check.
            runAction(new ShareHandler2(this, ""));
        } else if (id == com.document.cam.scanner.imagetotext.R.id.c6) {
            runAction(new RemoveConfirmHandler(this));
        } else if (id == com.document.cam.scanner.imagetotext.R.id.c3) {
            showLockAction();
        } else if (id == com.document.cam.scanner.imagetotext.R.id.c5) {
            runAction(new MoveItemsHandler(this));
        } else if (id == com.document.cam.scanner.imagetotext.R.id.c7) {
            // When AppConfig.saveAlbumVip is set, checkVip must pass before saving to the album.
            if (!AppConfig.saveAlbumVip || checkVip()) {
                runAction(new LoadingThenSortHandler(this));
            }
        } else if (id == com.document.cam.scanner.imagetotext.R.id.c4) {
            // Merge skips runAction and its password checks: the selected rows go to
            // MergeSortActivity as JSON with this screen's type, and the result comes back through
            // onMerge.
            List<JSONObject> selected = new ArrayList<>();
            for (Object item : docListView.items) {
                JSONObject entry = (JSONObject) item;
                if (entry.optInt("is_folder") == 0 && entry.optInt("selected") == 1) {
                    selected.add(entry);
                }
            }
            Intent intent = new Intent(this, MergeSortActivity.class);
            intent.putExtra("data", new Gson().toJson(selected));
            intent.putExtra("type", mergeType());
            startActivity(intent);
        }
    }
}
