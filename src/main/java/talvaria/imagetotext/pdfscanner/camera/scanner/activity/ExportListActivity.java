/*
 * Shows one list that merges the stored conversion rows with the files in folderPath, filtered by
 * formatFilter and sorted on date_edit, and runs the menu, selection, share, remove, rename and
 * print actions on it. loadFileList is the central rebuild; onResume, conversion updates and
 * post-delete refreshes call it. It restarts the five-second poll whenever the convert list has
 * rows, and onPause stops that poll. Each list item is a JSONObject whose selected flag (0 or 1)
 * records selection in edit mode, and getSelectedPaths turns those flags, or pendingPath outside
 * edit mode, into the paths the actions use. Rows holding convert_key are conversions; they get
 * their own menu and no tap action.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.dialog.ListPopupDialog;
import app.document.ApiRequests;
import app.document.FileUtils;
import app.document.ImageUtils;
import document.JsonSortComparator;
import app.document.SettingsStore;
import app.document.ViewUtils;
import app.log.AppLog;
import app.ui.ConvertDeleteListener;
import app.ui.ExportOptionListener;
import app.ui.ExportRenameListener;
import app.ui.ExportTypeSelectListener;
import statusbar.StatusBarUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExportListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds 0. It is the start index of every loop here and the message code PollTimerTask sends.
     */
    public static final int defaultIndex = 0;
    /**
     * Toggled by the select-all control and reset to false every time setEditModeUi runs.
     */
    public boolean selectAll;
    public String folderPath;
    /**
     * Compared with "ALL" or with the type string computed from each name in loadFileList.
     * onCreate sets it to "ALL".
     */
    public String formatFilter;
    public DocListReloadListView listView;
    /**
     * Held so that startPolling and onPause can cancel the running timer before replacing or
     * dropping the reference.
     */
    public Timer pollTimer;
    public PollTimerTask pollTask;
    /**
     * Path of the single file an action targets outside edit mode. getSelectedPaths and
     * showRenameDialog read it, so it has to be set before they run; ShareFileClickListener sets
     * it.
     */
    public String pendingPath;

    /**
     * A conversion row offers only a remove entry, anchored at the view's on-screen location, and
     * ConvertDeleteListener gets the convert_key to act on.
     */
    public static void showConvertingMenu(final ExportListActivity activity, View v, final String convertKey) {
        ArrayList<String> moreStrings = new ArrayList<>();
        moreStrings.add(activity.getString(R.string.btn_remove));
        Point point = FileUtils.getViewLocation(v);
        ListPopupDialog dialog = new ListPopupDialog(activity, moreStrings, -1, point.x, point.y);
        dialog.listener = new ConvertDeleteListener(activity, convertKey);
        dialog.show();
    }

    /**
     * The entries are share, save photo (image files only), rename, remove, print. For a non-image
     * file, every entry after share therefore sits one position earlier when ExportOptionListener
     * receives the chosen index.
     */
    public static void showFileMenu(final ExportListActivity activity, View v, final String myFilePath) {
        ArrayList<String> moreStrings = new ArrayList<>();
        moreStrings.add(activity.getString(R.string.image_list_share));
        if (ImageUtils.isImageFile(myFilePath)) {
            moreStrings.add(activity.getString(R.string.text_save_photo));
        }
        moreStrings.add(activity.getString(R.string.text_rename));
        moreStrings.add(activity.getString(R.string.btn_remove));
        moreStrings.add(activity.getString(R.string.text_print));
        Point point = FileUtils.getViewLocation(v);
        ListPopupDialog dialog = new ListPopupDialog(activity, moreStrings, -1, point.x, point.y);
        dialog.listener = new ExportOptionListener(activity, myFilePath);
        dialog.show();
    }

    /**
     * Marks every row with this convert_key as finished ("F") and retitles it, then writes the
     * whole list back and rebuilds the screen. Example: if FileUtils.getFileName gives img.jpg for
     * the row's path and pdfFilePath is x.pdf, the title becomes "[x.pdf]img.jpg". loadFileList
     * then reads "jpg" after the last dot, so the row is typed JPEG. Rows with other keys are
     * copied unchanged, and a JSON error skips the save.
     */
    public static void updateConvertStatus(ExportListActivity activity, String convertKey, String pdfFilePath) {
        try {
            JSONArray arr = SettingsStore.getConvertList(activity);
            JSONArray newArr = new JSONArray();
            for (int i = defaultIndex; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                if (obj.getString("convert_key").equals(convertKey)) {
                    obj.put("title", "[" + pdfFilePath + "]" + FileUtils.getFileName(obj.getString("path")));
                    obj.put("convert_status", "F");
                }
                newArr.put(obj);
            }

            SettingsStore.saveString(activity, "pdf_convert_list", newArr.toString());
            // Rebuilding the list also restarts polling through startPolling.
            activity.loadFileList();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    // Polls the conversion status every 5 seconds
    public final void startPolling() {
        // Cancelling the old timer and task first stops repeated loadFileList calls from stacking
        // several timers.
        if (ExportListActivity.this.pollTimer != null) {
            ExportListActivity.this.pollTimer.cancel();
            ExportListActivity.this.pollTimer = null;
        }
        if (ExportListActivity.this.pollTask != null) {
            ExportListActivity.this.pollTask.cancel();
            ExportListActivity.this.pollTask = null;
        }
        // The handler is created on the thread that calls startPolling, which is the UI thread
        // when the call comes from onResume. Handler's no-arg constructor binds it to that
        // thread's looper, so handleMessage runs there even though the task fires on the timer
        // thread.
        ExportListActivity.this.pollTask = new PollTimerTask(new ConvertStatusHandler(ExportListActivity.this));
        ExportListActivity.this.pollTimer = new Timer(true);
        // The timer runs as a daemon with zero delay, so the first check happens at once.
        ExportListActivity.this.pollTimer.schedule(ExportListActivity.this.pollTask, 0L, 5000L);
    }

    /**
     * Counts non-folder items whose selected flag is 1 and writes the count into the "%t" slot of
     * the select string. With a count of 0, bot_layout drops to alpha 0.3 and is disabled; two
     * selected files give alpha 1.0 and enabled buttons. A JSON error stops the loop early, and
     * the partial count is shown.
     */
    public final void updateSelectedCount(){
        int count=ExportListActivity.defaultIndex;
        try {
            for(JSONObject one:(ArrayList<JSONObject>)ExportListActivity.this.listView.items)
            {
                if(one.getInt("is_folder")==0 && one.getInt("selected")==1)
                {
                    count+=1;
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        String text = getString(R.string.image_to_text_select).replace("%t",count+"");
        ((TextView)findViewById(com.document.cam.scanner.imagetotext.R.id.aac)).setText(text);
        findViewById(R.id.bot_layout).setAlpha(count>0?1.0f:0.3f);
        FileUtils.setGroupEnabled((ViewGroup)findViewById(R.id.bot_layout),count>0);
    }

    /**
     * Rebuilds listView.items in two passes, first the convert-list rows and then the files in
     * folderPath. It keeps those whose type passes formatFilter, sorts by date_edit and refreshes
     * the adapter. It touches views, so it has to run on the UI thread.
     */
    public final void loadFileList(){
        AppLog.logObject("reloadData");
        String formatSetTitle = getString(R.string.format_all);
        // The label starts as the all-formats text, and any filter value not matched below keeps
        // that text.
        if(ExportListActivity.this.formatFilter.equals("JPEG"))formatSetTitle = getString(R.string.format_jpg);
        if(ExportListActivity.this.formatFilter.equals("PDF"))formatSetTitle = getString(R.string.format_pdf);
        if(ExportListActivity.this.formatFilter.equals("DOC"))formatSetTitle = getString(R.string.format_word);
        if(ExportListActivity.this.formatFilter.equals("XLS"))formatSetTitle = getString(R.string.format_excel);
        if(ExportListActivity.this.formatFilter.equals("PPT"))formatSetTitle = getString(R.string.format_ppt);
        ((TextView)findViewById(com.document.cam.scanner.imagetotext.R.id.aar)).setText(formatSetTitle);

        // Cleared first, so items from the previous build are dropped.
        ExportListActivity.this.listView.items.clear();

        try {
            JSONArray arr = SettingsStore.getConvertList(ExportListActivity.this);
            for (int i = ExportListActivity.defaultIndex; i < arr.length(); i++) {
                JSONObject row = arr.getJSONObject(i);
                AppLog.logObject("row = " + row);
                // The type comes from the text after the last dot in the title,
                // case-insensitively: pdf gives PDF, doc/docx gives DOC, xls/xlsx gives XLS,
                // ppt/pptx gives PPT. Anything else gives JPEG, and that includes a title with no
                // dot, where the whole title is compared.
                String[] fileNameArr = row.getString("title").split("\\.");
                String fileExt = fileNameArr[fileNameArr.length - 1];
                String typeString = "JPEG";
                if (fileExt.toLowerCase().equals("pdf")) typeString = "PDF";
                if (fileExt.toLowerCase().equals("doc") || fileExt.toLowerCase().equals("docx"))
                    typeString = "DOC";
                if (fileExt.toLowerCase().equals("xls") || fileExt.toLowerCase().equals("xlsx"))
                    typeString = "XLS";
                if (fileExt.toLowerCase().equals("ppt") || fileExt.toLowerCase().equals("pptx"))
                    typeString = "PPT";

                if (ExportListActivity.this.formatFilter.equals("ALL") || ExportListActivity.this.formatFilter.equals(typeString)) {
                    // Convert rows are added as stored and keep convert_key, which the click
                    // listeners use to tell them apart from files.
                    ExportListActivity.this.listView.items.add(row);
                    AppLog.logObject("addRow :" + row);
                }
            }
            // Polling starts whenever the stored list has any row, waiting or not, and whatever
            // the filter.
            if(arr.length()>0)
            {
                startPolling();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // The second pass covers only the direct children of folderPath, and subdirectories are
        // skipped, so every item built here has is_folder 0.
        File dir = new File(folderPath);
        File[] fileArr = dir.listFiles();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        AppLog.logObject("files:" + fileArr.length);
        for (File file : fileArr) {
            AppLog.logObject("file Path:" + file.getPath());
            if(file.isDirectory())
                continue;
            // Same extension rule as the rows above, applied to the file name. For example,
            // Scan.PNG gives JPEG and report.DOCX gives DOC.
            String[] fileNameArr = FileUtils.getFileName(file.getPath()).split("\\.");
            String fileExt = fileNameArr[fileNameArr.length - 1];
            String typeString = "JPEG";
            if (fileExt.toLowerCase().equals("pdf")) typeString = "PDF";
            if (fileExt.toLowerCase().equals("doc") || fileExt.toLowerCase().equals("docx"))
                typeString = "DOC";
            if (fileExt.toLowerCase().equals("xls") || fileExt.toLowerCase().equals("xlsx"))
                typeString = "XLS";
            if (fileExt.toLowerCase().equals("ppt") || fileExt.toLowerCase().equals("pptx"))
                typeString = "PPT";

            if (ExportListActivity.this.formatFilter.equals("ALL") || ExportListActivity.this.formatFilter.equals(typeString)) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("img", "");
                    item.put("path", file.getPath());
                    item.put("title", file.getName());
                    item.put("type", 0);
                    item.put("type_string", typeString);
                    // date is the display text. date_create and date_edit hold the raw millisecond
                    // timestamp, and date_edit is the sort key used below.
                    item.put("date", sdf.format(new Date(file.lastModified())));
                    item.put("date_create", file.lastModified());
                    item.put("date_edit", file.lastModified());
                    item.put("count", 0);
                    item.put("is_folder", file.isDirectory() ? 1 : 0);
                    item.put("tag", new JSONArray());

                    item.put("selected", 0);
                    // Only JPEG-typed items get img set to their path; the others keep the empty
                    // string.
                    if (typeString.equals("JPEG")) {
                        item.put("img", file.getPath());
                    }

                    ExportListActivity.this.listView.items.add(item);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // One sort covers convert rows and files together.
        JsonSortComparator comparator = new JsonSortComparator();
        comparator.sortMode = 3;
        comparator.sortKey = "date_edit";
        Collections.sort(ExportListActivity.this.listView.items, comparator);

        ExportListActivity.this.listView.refreshAdapter();
    }

    /**
     * Outside edit mode, the result is only pendingPath, even when that is null. In edit mode, it
     * is the path of each non-folder item whose selected flag is 1, in list order.
     */
    public final ArrayList<String> getSelectedPaths(){
        ArrayList<String> paths=new ArrayList<>();
        if(!ExportListActivity.this.listView.getEditMode())
        {
            paths.add(pendingPath);
            return paths;
        }
        if(!listView.getEditMode())
        {
            return paths;
        }

        try{
            for(JSONObject one:(ArrayList<JSONObject>)ExportListActivity.this.listView.items)
            {
                if(one.getInt("is_folder")==0 && one.getInt("selected")==1)
                {
                    paths.add(one.getString("path"));
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return paths;
    }

    public final void showRemoveDialog(){
        // The paths are captured before the dialog opens, so selection changes made later do not
        // change what RemoveConfirmListener receives.
        final ArrayList<String> paths = getSelectedPaths();
        final DialogCheck dialog=new DialogCheck((Context) this);
        dialog.setTitleText(getString(R.string.pop_doc_remove_title));
        dialog.setContentText(getString(R.string.pop_doc_remove_content));
        dialog.listener=new RemoveConfirmListener(ExportListActivity.this,paths);
        dialog.show();
    }

    /**
     * Gated by checkVip. Files are saved to the album one by one on the calling thread (the
     * "save photo" action), then edit mode is left.
     */
    public final void removeSelectedFiles(){
        if(!checkVip()){
            return;
        }
        ArrayList<String> paths = getSelectedPaths();
        for(String one:paths)
        {
            FileUtils.removeFile(this,one);
        }
        // The toast is shown once, after the loop, not once per file.
        Toast.makeText(this,R.string.alert_succ,Toast.LENGTH_SHORT).show();
        setEditModeUi(false);
    }

    /**
     * Behind the same checkVip gate. Outside edit mode, this shares only pendingPath, which is how
     * ShareFileClickListener shares a single file.
     */
    public final void shareSelectedFiles(){
        if(!checkVip()){
            return;
        }
        ArrayList<String> paths = getSelectedPaths();
        shareFile(paths);
        // Leaving edit mode afterwards also resets select-all.
        setEditModeUi(false);
    }

    /**
     * Each row's more button carries the row's JSONObject as its tag. A convert_key selects the
     * conversion menu; otherwise the file menu opens for the row's path.
     */
    public final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                JSONObject json = (JSONObject) v.getTag();
                if(json.has("convert_key"))
                {
                    showConvertingMenu(ExportListActivity.this, v, json.getString("convert_key"));
                }else{
                    showFileMenu(ExportListActivity.this, v, json.getString("path"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.a3);

        // Both fields have to be set before onResume's loadFileList reads them.
        folderPath = FileUtils.getFolderPath("");
        formatFilter = "ALL";

        this.listView = findViewById(com.document.cam.scanner.imagetotext.R.id.ys);
        this.listView.setShowSync(false);
        this.listView.setonRefreshListener(new ReloadListView.OnRefreshListener() {
            @Override
            public void onRefresh() { listView.reload(); }
            @Override
            public void onLoadMore() {}
        });
        this.listView.setMoreClickListner(moreClickListener);
        this.listView.setOnItemClickListener(new ItemClickListener(this));
        // A long press on a file enters edit mode with that item selected. In edit mode it returns
        // false and changes nothing. A folder gets selected set to 1, but edit mode is not
        // entered. The id is used as the index into items.
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ExportListActivity activity=ExportListActivity.this;
                if(activity.listView.getEditMode())
                {
                    return false;
                }
                JSONObject obj = (JSONObject) activity.listView.items.get((int)id);
                try {
                    obj.put("selected",1);
                    if(obj.getInt("is_folder")==1)
                    {
                        return true;
                    }
                    activity.setEditModeUi(true);
                    ((ImageView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.s1)).setImageResource(R.drawable.draw_check_radio_func_selected);
                    activity.updateSelectedCount();
                }catch(JSONException e)
                {
                    e.printStackTrace();
                }

                return true;
            }
        });
        // All seven controls are routed to onClick, which matches each view id.
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.kj).setOnClickListener(this);
        findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j_).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.c8).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.c6).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.c7).setOnClickListener(this);

    }


    @Override
    public final void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getColor(this, "color_toolbar_top"));
    }

    @Override
    public final void onBackPressed() {
        // Back leaves edit mode first, and only outside edit mode does it close the screen.
        if(listView.getEditMode())
        {
            setEditModeUi(false);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Splits the current name at the last dot into base and extension, shows the base for editing
     * and hands the extension to ExportRenameListener. Examples: "scan.final.pdf" gives base
     * "scan.final" and ext ".pdf"; "README" gives ext ""; ".notes" gives ext ".notes" with an
     * empty base; "a." gives ext "", because split drops the trailing empty part.
     */
    public static void showRenameDialog(ExportListActivity activity){
        String oldPath = activity.pendingPath;
        File file = new File(oldPath);
        String ext;
        String name = FileUtils.getFileName(oldPath);

        String[] array = name.split("\\.");
        ext = array.length>1 ? "."+array[array.length-1] : "";
        name = name.substring(0,name.length()-ext.length());
        DialogInputMore dialog = new DialogInputMore(activity);
        dialog.title=activity.getString(R.string.text_rename);
        dialog.addItem(activity.getString(file.isDirectory()?R.string.input_hint_new_folder:R.string.input_hint_file_name),name);
        dialog.callback=new ExportRenameListener(activity,ext,oldPath,file,dialog);
        dialog.show();
    }

    @Override
    public void onClick(final View v) {
        // These are independent checks, not else-if, so each id is handled by its own block.
        if(v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        if(v.getId()==com.document.cam.scanner.imagetotext.R.id.kj)
        {
            // Six format labels plus a select-one entry; ExportTypeSelectListener handles the
            // index that is picked.
            ArrayList<String> moreStrings=new ArrayList<>();
            moreStrings.add(getString(R.string.format_all));
            moreStrings.add(getString(R.string.format_jpg));
            moreStrings.add(getString(R.string.format_pdf));
            moreStrings.add(getString(R.string.format_word));
            moreStrings.add(getString(R.string.format_excel));
            moreStrings.add(getString(R.string.format_ppt));
            moreStrings.add(getString(R.string.image_to_text_select_one));
            Point point=FileUtils.getViewLocation(findViewById(com.document.cam.scanner.imagetotext.R.id.kj));
            ListPopupDialog dialog=new ListPopupDialog(this,moreStrings,-1,point.x,point.y);
            dialog.listener=new ExportTypeSelectListener(this);
            dialog.show();
        }
        if(v.getId() == com.yalantis.ucrop.R.id.btn_cancle) {
            setEditModeUi(false);
        }
        if(v.getId() == com.document.cam.scanner.imagetotext.R.id.j_) {
            // Select-all flips, every non-folder item is marked to match, and then the whole list
            // and the count are redrawn.
            selectAll=!selectAll;
            ((ImageView)findViewById(com.document.cam.scanner.imagetotext.R.id.sm)).setImageResource(selectAll?R.drawable.draw_check_radio_func_selected:R.drawable.draw_check_radio_func_unselected);
            try {
                for(JSONObject one:(ArrayList<JSONObject>)ExportListActivity.this.listView.items)
                {
                    if(one.getInt("is_folder")==0)
                    {
                        one.put("selected",selectAll?1:0);
                    }
                }
                ExportListActivity.this.listView.refreshAdapter();
                updateSelectedCount();
            }catch(JSONException e){
                e.printStackTrace();
            }

        }
        // c8 shares, c6 asks for confirmation before removing through RemoveConfirmListener, and
        // c7 calls removeSelectedFiles directly with no dialog.
        if(v.getId() == com.document.cam.scanner.imagetotext.R.id.c8) {
            shareSelectedFiles();
        }

        if(v.getId() == com.document.cam.scanner.imagetotext.R.id.c6) {
            showRemoveDialog();
        }

        if(v.getId() == com.document.cam.scanner.imagetotext.R.id.c7) {
            removeSelectedFiles();
        }
    }

    /**
     * Switches the list's edit mode, clears selectAll and its icon, and shows abs and bot_layout
     * only while editing. Items' selected flags are not cleared here; the next loadFileList
     * rebuilds file items with selected 0.
     */
    public final void setEditModeUi(boolean editing){
        this.listView.setEditMode(editing);
        selectAll=false;
        ((ImageView)findViewById(com.document.cam.scanner.imagetotext.R.id.sm)).setImageResource(R.drawable.draw_check_radio_func_unselected);
        findViewById(com.document.cam.scanner.imagetotext.R.id.abs).setVisibility(editing?View.VISIBLE:View.GONE);
        findViewById(R.id.bot_layout).setVisibility(editing?View.VISIBLE:View.GONE);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops polling while the screen is paused. onResume's loadFileList starts it again if the
        // convert list has rows.
        if(ExportListActivity.this.pollTimer!=null)
        {
            ExportListActivity.this.pollTimer.cancel();
            ExportListActivity.this.pollTimer=null;
        }
        if(ExportListActivity.this.pollTask!=null) {
            ExportListActivity.this.pollTask.cancel();
            ExportListActivity.this.pollTask = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every return to the screen rebuilds the list, so files and conversions changed elsewhere
        // are picked up.
        loadFileList();
    }

    @Override
    public final void printImage(final List<String> paths) {
        if(!checkVip()) {
            return;
        }
        showLoading();
        // Created on the calling thread, so handleMessage runs on that thread's looper; when the
        // call comes from the UI this is the UI thread.
        Handler handler=new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                hiddenLoading();
                printPdf((String) msg.obj);
            }
        };
        new Thread(){
            @Override
            public void run() {
                List<Bitmap> bitmaps = getBitmaps(paths);
                String pdfPath=FileUtils.getCacheFilePath("scanner.pdf");
                if (!PdfUtils.writePdfFile(pdfPath, bitmaps,new Size(0,0))) {
                    pdfPath = null; // nothing to print: the print adapter reports the missing file
                }
                Message message=new Message();
                message.obj=pdfPath;
                handler.sendMessage(message);
            }
        }.start();
    }

}
