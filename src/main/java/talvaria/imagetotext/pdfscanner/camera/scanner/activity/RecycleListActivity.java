/*
 * Shows the recycle bin as a list and lets the user recover, share or permanently delete the
 * documents in it. loadRecycleList reads every entry of the recycle directory into a JSONObject
 * row and puts the rows in docListView.docList. That list is the shared state: edit-mode taps and
 * select-all change each row's "selected" flag, and getSelectedPaths reads those flags back for
 * the share, delete and recover actions. Deletion first asks for confirmation, then runs on a
 * background thread, and finally reloads the list on the UI thread. The list is also rebuilt in
 * every onResume.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.RecycleSelectCallback;
import app.ui.RecycleSelectListener;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.ListPopupDialog;
import app.dialog.RecycleMenuDialog;
import app.document.AppUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.DialogBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import cloud.dalvetec.DocSyncManager;
import com.obmeren.channel.bean.DocBean;
import com.obmeren.publicklib.model.UserResultData;
import java.util.List;

public class RecycleListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The list view whose docList holds one JSONObject per row; the selection, count and path
     * methods all read and change its rows.
     */
    public DocListReloadListView docListView;

    /** The default request code of this screen (read by RecycleSelectListener). */
    public static final int DEFAULT_CODE = 0;

    /**
     * The single target that getSelectedPaths returns when the list is not in edit mode.
     */
    public String currentPath;

    /**
     * Flipped by the select-all control; the new value is written to every non-folder row, not
     * only to rows that differ.
     */
    public boolean selectAll = false;

    /**
     * Expects the tapped view's tag to be the row's JSONObject; if it has no "path" key the error
     * is only logged and no menu appears.
     */
    public final View.OnClickListener itemMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                JSONObject jsonObject = (JSONObject) v.getTag();
                String jsonString = jsonObject.getString("path");
                showItemMenu(RecycleListActivity.this, v, jsonString);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds a two-entry menu, recover (with the VIP tag icon) then delete (icon 0), and places it
     * at the tapped view's location. RecycleSelectCallback receives the user's choice together
     * with the row's path.
     */
    public static void showItemMenu(RecycleListActivity recycleListActivity, View v, String jsonString) {

        ArrayList<DialogBean> stringList = new ArrayList<>();

        stringList.add(new DialogBean(recycleListActivity.getString(R.string.recylce_recovery), R.drawable.ic_vip_tag));
        stringList.add(new DialogBean(recycleListActivity.getString(R.string.recylce_delete), 0));

        Point p = AppUtils.getViewLocation(v);

        RecycleMenuDialog stringListDialog = new RecycleMenuDialog(recycleListActivity, stringList, p.x, p.y);

        stringListDialog.listener = new RecycleSelectCallback(recycleListActivity, jsonString);

        stringListDialog.show();
    }

    /**
     * Counts rows that are documents (is_folder 0) with selected 1. If a row lacks a key, counting
     * stops and the label shows the total reached so far. Example: three such rows make "%t" read
     * 3 and enable the bottom bar; zero rows dim it to 0.3 alpha and disable all its children.
     */
    public final void updateSelectionUi() {
        int selectedCount = 0;

        try {

            for (JSONObject jsonObject : (ArrayList<JSONObject>) docListView.docList) {

                if (jsonObject.getInt("is_folder") == 0 && jsonObject.getInt("selected") == 1) {

                    ++selectedCount;

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String selectText = getString(R.string.image_to_text_select).replace("%t", selectedCount + "");

        ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aac)).setText(selectText);
        findViewById(R.id.bot_layout).setAlpha(selectedCount > 0? 1f: 0.3f);
        AppUtils.setViewGroupEnabled((ViewGroup) findViewById(R.id.bot_layout), selectedCount > 0);
    }

    /**
     * In edit mode, returns the paths of selected document rows in list order; folder rows are
     * never included. Outside edit mode, returns a one-element list holding currentPath.
     */
    public final ArrayList<String> getSelectedPaths() {
        ArrayList<String> targetList = new ArrayList<>();

        if (docListView.getEditMode()) {

            if (docListView.getEditMode()) {

                try {

                    for (JSONObject jsonObject : (ArrayList<JSONObject>) docListView.docList) {

                        if (jsonObject.getInt("is_folder") == 0 && jsonObject.getInt("selected") == 1) {

                            String path = jsonObject.getString("path");

                            targetList.add(path);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else {
            targetList.add(currentPath);
        }
        return targetList;
    }

    /**
     * Rebuilds docList from the recycle directory. Folders keep mostly default fields plus a child
     * count; document files are parsed as JSON to fill image, type, export and text fields.
     */
    public final void loadRecycleList() {

        String RESOURCE_PATH_ = AppUtils.RESOURCE_PATH;

        String temp_path_ = "";

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        JSONArray entries = new JSONArray();

        JSONArray documents = new JSONArray();

        File tempFile = new File(AppUtils.getRecyclePath(temp_path_));
        // The recycle directory is prepared before listFiles runs below, so the listing sees the
        // prepared directory.
        AppUtils.prepareRecyclePath(temp_path_);

        File[] fileList = tempFile.listFiles();

        if (fileList == null) {

            // 目录无法读取时列表只被清空，后面的加载在异常处理中结束
            entries = null;

        } else {

            for (final File file : fileList) {

                try {

                    // Every row starts with the same full set of keys, so the adapter and the
                    // selection code can read any key even when the stored document lacks it.
                    JSONObject preJsonObject = new JSONObject();

                    preJsonObject.put("img", "");
                    preJsonObject.put("path", file.getPath());
                    preJsonObject.put("title", file.getName());
                    preJsonObject.put("type", 1);
                    preJsonObject.put("type_string", getString(R.string.camera_type_0));
                    preJsonObject.put("pdf", "");
                    preJsonObject.put("excel", "");
                    preJsonObject.put("word", "");

                    long timeFile = file.lastModified();

                    preJsonObject.put("date_edit", timeFile);
                    preJsonObject.put("count", 0);
                    // Only rows with 0 here can be selected, counted or returned as targets.
                    preJsonObject.put("is_folder", file.isDirectory() ? 1 : 0);
                    preJsonObject.put("content", "");
                    preJsonObject.put("tag", new JSONArray());
                    preJsonObject.put("text", "text");

                    preJsonObject.put("selected", 0);

                    if (file.isDirectory()) {

                        System.out.println("folder:" + file.getName());

                        // A folder's count is its number of direct children, not a recursive
                        // total.
                        preJsonObject.put("count", file.list().length);

                        entries.put(preJsonObject);

                    } else {

                        // A document file must parse as JSON with a non-empty "img" array and an
                        // int "type". Any JSONException jumps to the catch below, which deletes
                        // the file. Example: "img": [] fails at getString(0).
                        String data = AppUtils.readFileText(file.getPath());

                        System.out.println("file:" + data);

                        JSONObject tempJsonObject = new JSONObject(data);

                        JSONArray tempJsonArray = tempJsonObject.getJSONArray("img");

                        // The first image gives the row its thumbnail and, for types other than 4,
                        // its preview text.
                        String firstImg = tempJsonArray.getString(0);

                        preJsonObject.put("count", tempJsonArray.length());

                        long fileTimestamp = AppUtils.getCreateTime(tempJsonObject, file);

                        preJsonObject.put("date_create", fileTimestamp);
                        // date is the creation time formatted as yyyy/MM/dd HH:mm; date_edit still
                        // holds the file's modification time.
                        preJsonObject.put("date", dateFormat.format(new Date(fileTimestamp)));

                        preJsonObject.put("img", AppUtils.getImagePath(firstImg));

                        preJsonObject.put("type", tempJsonObject.getInt("type"));
                        preJsonObject.put("type_string", AppUtils.getTypeString(tempJsonObject.getInt("type"), this));

                        if (tempJsonObject.has("pdf")) {

                            preJsonObject.put("pdf", tempJsonObject.getString("pdf"));

                        }

                        if (tempJsonObject.has("excel")) {

                            preJsonObject.put("excel", tempJsonObject.getString("excel"));

                        }

                        if (tempJsonObject.has("word")) {

                            preJsonObject.put("word", tempJsonObject.getString("word"));

                        }

                        if (tempJsonObject.has("text")) {

                            // For type 4, the content shows how many images have non-empty
                            // recognized text. Example: img [a,b,c] with text {a:"x", b:""} gives
                            // textLength 1, so "%@" becomes 1.
                            if (tempJsonObject.getInt("type") == 4) {

                                JSONObject _textJsonObject = tempJsonObject.getJSONObject("text");

                                int textLength = 0;

                                for (int ii = 0; ii < tempJsonArray.length(); ii++) {

                                    String _img = tempJsonArray.getString(ii);

                                    if (_textJsonObject.has(_img)) {

                                        String _text = _textJsonObject.getString(_img);

                                        if (!_text.equals("")) {

                                            ++textLength;

                                        }
                                    }
                                }

                                String statusString = getString(R.string.shibie_excel_string).replace("%@", textLength + "");

                                preJsonObject.put("content", statusString);
                                preJsonObject.put("text", _textJsonObject);

                            } else {

                                // For other types, content is the first image's text only when
                                // that key exists; otherwise content stays "" and text stays the
                                // string "text".
                                JSONObject _textJsonObject = tempJsonObject.getJSONObject("text");

                                if (_textJsonObject.has(firstImg)) {

                                    preJsonObject.put("content", _textJsonObject.getString(firstImg));

                                    preJsonObject.put("text", _textJsonObject);
                                }
                            }
                        }

                        if (tempJsonObject.has("tag")) {

                            preJsonObject.put("tag", tempJsonObject.getJSONArray("tag"));

                        }

                        // Documents are collected apart from folders so they can be appended after
                        // all folders.
                        documents.put(preJsonObject);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                    // A document that cannot be read is removed from disk, so it never appears in
                    // the bin again.
                    file.delete();

                }
            }

            try {

                // Documents are appended after all folders, so entries holds folders first,
                // then documents.
                for (int i = 0; i < documents.length(); i++) {

                    entries.put(documents.getJSONObject(i));


                }

            } catch (JSONException e) {
            }
        }

        // Cleared first; if the directory could not be listed, the list stays empty.
        docListView.docList.clear();

        try {

            for (int i = 0; i < entries.length(); i++) {

                // Inserting each entry at index 0 reverses the order, so documents end up above
                // folders. Example: entries [F1, D1, D2] become docList [D2, D1, F1].
                docListView.docList.add(0, entries.getJSONObject(i));  // 倒序排列
            }

            // A new adapter is built on each load and stored in docAdapter before it is attached
            // to the view.
            final DocListReloadListView.DocListAdapter docListAdapter = docListView.new DocListAdapter();

            docListView.docAdapter = docListAdapter;

            docListView.setAdapter(docListAdapter);

        } catch (Throwable throwable) {

            throwable.printStackTrace();
        }
    }

    /**
     * The target paths are captured when the dialog opens, so selection changes made while it is
     * showing do not change what gets deleted.
     */
    public final void showDeleteDialog() {
        ArrayList<String> targetList = getSelectedPaths();

        DialogCheck dialogCheck = new DialogCheck((Context) this);
        dialogCheck.setTitleText(getString(R.string.pop_doc_remove_title));
        dialogCheck.setContentText(getString(R.string.pop_doc_remove_content));
        dialogCheck.listener = new DeleteConfirmCallback(this, targetList);
        dialogCheck.show();
    }

    public final void applyEditMode(boolean editMode) {
        docListView.setEditMode(editMode);
    }

    /**
     * The first back press in edit mode only leaves edit mode; a second press closes the screen.
     */
    @Override
    public final void onBackPressed() {
        if (docListView.getEditMode()) {
            applyEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading here keeps the list in step with documents recovered or deleted while the
        // screen was away.
        loadRecycleList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.p);
        AppUtils.getRecyclePath("");
        docListView = (DocListReloadListView) findViewById(com.document.cam.scanner.imagetotext.R.id.ys);

        findViewById(com.document.cam.scanner.imagetotext.R.id.ig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVip();
            }
        });

        // Pull-to-refresh only ends the refresh indicator without rereading the directory;
        // load-more does nothing.
        docListView.setonRefreshListener(new ReloadListView.OnRefreshListener() {
            @Override
            public final void onLoadMore() {
            }

            @Override
            public final void onRefresh() {
                docListView.completeRefresh();
            }
        });

        docListView.setMoreClickListner(itemMoreClickListener);

        docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only in edit mode: a tap flips the row's selection.
                if (!docListView.getEditMode()) {
                    return;
                }
                try {
                    // Uses the row id as the index into docList, so the id must match the row's
                    // position there.
                    JSONObject jsonObject = (JSONObject) docListView.docList.get((int) id);
                    jsonObject.put("selected", jsonObject.getInt("selected") == 1 ? 0 : 1);
                    docListView.refreshAdapter();
                    updateSelectionUi();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        // the views that onClick handles
        for (int id : new int[]{com.document.cam.scanner.imagetotext.R.id.kj, com.yalantis.ucrop.R.id.btn_cancle,
                com.document.cam.scanner.imagetotext.R.id.j_, com.document.cam.scanner.imagetotext.R.id.c8,
                com.document.cam.scanner.imagetotext.R.id.c6, com.document.cam.scanner.imagetotext.R.id.c7}) {
            findViewById(id).setOnClickListener(this);
        }

        // The VIP entry is hidden for VIP users.
        findViewById(com.document.cam.scanner.imagetotext.R.id.ig).setVisibility(isVip() ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, not else-ifs; a view id matches at most one of them.
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.kj) {  // 选择列表
            ArrayList<String> stringList = new ArrayList<>();

            stringList.add(getString(R.string.format_all));
            stringList.add(getString(R.string.format_jpg));
            stringList.add(getString(R.string.format_pdf));
            stringList.add(getString(R.string.format_word));
            stringList.add(getString(R.string.format_excel));
            stringList.add(getString(R.string.format_ppt));
            stringList.add(getString(R.string.image_to_text_select_one));

            Point p = AppUtils.getViewLocation(findViewById(com.document.cam.scanner.imagetotext.R.id.kj));

            // Seven text options with no preselected entry (-1); RecycleSelectListener handles the
            // choice.
            ListPopupDialog listPopupDialog = new ListPopupDialog(this, stringList, -1, p.x, p.y);

            listPopupDialog.listener = new RecycleSelectListener(this);

            listPopupDialog.show();
        }

        if (v.getId() == com.yalantis.ucrop.R.id.btn_cancle) {
            applyEditMode(false);
        }

        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.j_) {
            selectAll = !selectAll;
            ((ImageView)findViewById(com.document.cam.scanner.imagetotext.R.id.sm)).setImageResource(selectAll? R.drawable.ic_check_radio_se: R.drawable.ic_check_radio);
            try {
                for (JSONObject jsonObject: (ArrayList<JSONObject>) docListView.docList) {
                    if (jsonObject.getInt("is_folder") == 0) {
                        // Folder rows keep their flag, matching the rule that only documents are
                        // selectable.
                        jsonObject.put("selected", selectAll? 1: 0);
                    }
                }
                docListView.refreshAdapter();
                updateSelectionUi();
            }catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.c8) {
            // Shares the current targets, then always leaves edit mode.
            ArrayList<String> targetList = getSelectedPaths();
            shareFile(targetList);
            applyEditMode(false);
        }


        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.c6) {
            showDeleteDialog();
        }


        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.c7) {

            // Recovers each target in turn; the success toast comes after the loop and does not
            // depend on the results.
            for (String targetPath: getSelectedPaths()) {
                AppUtils.recoverDoc(this, targetPath);
            }

            Toast.makeText(this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            applyEditMode(false);
        }

    }

    /**
     * Confirm callback of the delete dialog: on done it shows loading and deletes the captured paths
     * on a DeleteDocsThread; cancel leaves everything as it is.
     */
    public static final class DeleteConfirmCallback implements DialogCheck.CheckResultListener {

        /**
         * The activity that shows loading, then reloads and leaves edit mode once deletion ends.
         */
        public final RecycleListActivity activity;
        /**
         * The paths captured when the dialog opened.
         */
        public final ArrayList<String> paths;

        public DeleteConfirmCallback(RecycleListActivity activity, ArrayList<String> paths) {
            this.activity = activity;
            this.paths = paths;
        }

        @Override
        public final void onDone() {
            // Loading is shown before the thread starts and hidden by ReloadAfterDeleteRunnable
            // once the thread finishes.
            activity.showLoading();
            new DeleteDocsThread(this).start();
        }

        @Override
        public final void onCancle() {
        }

        /**
         * Does the file and sync work off the UI thread; the UI work is posted back at the end.
         */
        public static final class DeleteDocsThread extends Thread {

            public final DeleteConfirmCallback callback;

            public DeleteDocsThread(DeleteConfirmCallback deleteConfirmCallback) {

                this.callback = deleteConfirmCallback;

            }

            @Override
            public final void run() {
                super.run();



                DeleteConfirmCallback callback = this.callback;

                // For each path: when a sync record exists, drop any pending delete entries for
                // this document's doc path and push the sync data. The local document is deleted
                // either way.
                for (String targetPath: (List<String>) callback.paths) {

                    DocSyncManager cloudUploadMSyncManager = DocSyncManager.Holder.INSTANCE;

                    String token = UserResultData.getToken();

                    if (cloudUploadMSyncManager.syncBean != null) {

                        String docPath = DocBean.getPathDoc(targetPath);

                        List<DocBean> docBeanList = cloudUploadMSyncManager.syncBean.delDocList;

                        // Walking backward lets remove(i) shift only entries that have already
                        // been checked, so no entry is skipped.
                        for (int i = docBeanList.size(); --i >= 0;)  {

                            DocBean docBean = docBeanList.get(i);

                            if (docBean.filePath.equals(docPath))
                            {
                                docBeanList.remove(i);

                            }
                        }
                        // Pushed once per path inside the loop, not once after all deletions.
                        cloudUploadMSyncManager.pushSyncData(token);
                    }

                    AppUtils.deleteDoc(targetPath);
                }

                ReloadAfterDeleteRunnable reloadAfterSyncMRunnable = new ReloadAfterDeleteRunnable(this);

                // The reload touches views, so it is posted to the activity's UI thread.
                callback.activity.runOnUiThread(reloadAfterSyncMRunnable);
            }

            public static final class ReloadAfterDeleteRunnable implements Runnable {

                public final DeleteDocsThread thread;

                public ReloadAfterDeleteRunnable(DeleteDocsThread cloudUploadMSyncTask$SyncCloudFileThread$ReloadAfterSyncMRunnable) {

                    this.thread = cloudUploadMSyncTask$SyncCloudFileThread$ReloadAfterSyncMRunnable;

                }

                @Override
                public final void run() {
                    // Hides loading, rebuilds the list from disk, then leaves edit mode, so the
                    // deleted rows vanish and the selection controls reset.
                    DeleteDocsThread task = this.thread;

                    task.callback.activity.hiddenLoading();

                    task.callback.activity.loadRecycleList();

                    task.callback.activity.applyEditMode(false);
                }
            }
        }
    }
}
