/*
 * Runs the home screen: a pager shows the document list, a header with scan and conversion
 * shortcuts, and an edit mode with a bottom menu for batch actions. Taps, menus and the bottom
 * menu all funnel into the shared selectedFiles list. processSelected or an item click fills that
 * list, and checkPasswordAt then walks it, asking for each stored password before it sends message
 * 1 to the chosen Handler. The sort order is kept under "last_order" and reapplied on every
 * reload. Reloads happen on resume and whenever the cloud sync manager calls back while the
 * activity is registered between onResume and onPause.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.DocActionSelectListener;
import app.ui.DocListBaseAdapter;
import app.ui.DocRemoveHandler3;
import app.ui.ExportLoadingHandler;
import app.ui.HomeExportSelectListener;
import app.ui.HomeFunctionClickListener2;
import app.ui.HomeItemSelectListener;
import app.ui.HomeMenuSelectListener;
import app.ui.HomeOpenPathHandler;
import app.ui.MoveDocHandler;
import app.ui.PasswordDialogHandler;
import app.ui.SaveJsonCallback;
import app.ui.ShareDocHandler;

import app.document.EventBus;
import utils.FileComparator;
import app.document.FileUtils;
import app.document.SettingsStore;
import app.document.ViewUtils;

import app.dialog.FileActionDialog;
import app.dialog.ListPopupDialog;

import app.channel2.AppConfig;
import app.log.AppLog;
import app.event.MergeEvent;
import cloud.dalvetec.CosSyncManager;
import app.document.PackageInfoUtils;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DocV2FunctionAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeFunctionBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.document.cam.scanner.imagetotext.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.me.maccount.PaySEventUtils;
import com.module.zjz.ZjzTypesActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements SyncHandle so CosSyncManager can call synManagerHandle; the handle is added in
 * onResume and removed in onPause, so sync callbacks only reach a resumed screen.
 */
public class HomeV2Activity extends BaseActivity implements View.OnClickListener, CosSyncManager.SyncHandle {
    /**
     * Static reference set in onCreate and onResume and cleared in onDestroy, so it is null once
     * the activity is destroyed.
     */
    public static HomeV2Activity instance;

    public View bottomMenu;
    public View headerView;

    public RecyclerView functionView;
    public DocListReloadListView listDoc;
    public PdfListReloadListView listPdf;
    public ViewPager viewPager;

    /**
     * 0 selects the first tab (view fx), 1 the second (fy); onClick and the page listener update
     * it, and updateTabStyles reads it.
     */
    public int tabIndex=0;
    public Button docButton;
    public ImageButton crownButton;

    /**
     * Variant name from PackageInfoUtils; showItemMenu compares it with "v2" to choose the third
     * menu entry and to decide whether to offer lock or unlock.
     */
    public String viewVersion;

    /**
     * Paths that checkPasswordAt walks by index; it must be non-empty before that walk starts,
     * which processSelected and the item click handlers ensure.
     */
    public ArrayList<String> selectedFiles;
    /**
     * Select-all state flipped by toggleSelectAll and reset to false by every setEditMode call.
     */
    public boolean allChecks;
    /**
     * Single target path used by getSelectedPaths when the list is not in edit mode, as set by the
     * share branch of moreClickListener.
     */
    public String docPath;

    public int lastOrder=-1;
    public int lastIndex;

    /**
     * systemFolder is true for the export and reserved directories. They get no rename, remove or move
     * entries. The third entry is export-all for v2 directories and move otherwise. The lock or
     * unlock entry is added only outside v2 and only for non-directories, based on whether a
     * password is stored.
     */
    public static void showItemMenu(HomeV2Activity mainActivity, View v, boolean systemFolder){
        // The row's tag is its item JSON; if "path" is missing, the exception is only printed and
        // path stays null.
        JSONObject fileObj=(JSONObject) v.getTag();
        String path=null;
        try{
            path=fileObj.getString("path");
        }catch (JSONException e){
            e.printStackTrace();
        }
        String password=SettingsStore.getPassword(mainActivity.mActivity, path);

        ArrayList<String> itemStrs=new ArrayList<>();
        File file=new File(path);
        // For system folders all three of these entries are skipped, so the popup holds only the
        // lock entry or nothing at all.
        if(!systemFolder) {
            if (mainActivity.viewVersion.equals("v2") && file.isDirectory()){
                itemStrs.add(mainActivity.getString(com.me.maccount.R.string.text_rename));
                itemStrs.add(mainActivity.getString(com.me.maccount.R.string.btn_remove));
                itemStrs.add(mainActivity.getString(com.me.maccount.R.string.export_all_pdf));
            }else{
                itemStrs.add(mainActivity.getString(com.me.maccount.R.string.text_rename));
                itemStrs.add(mainActivity.getString(com.me.maccount.R.string.btn_remove));
                itemStrs.add(mainActivity.getString(com.me.maccount.R.string.text_move));
            }
        }
        if(!mainActivity.viewVersion.equals("v2") && !file.isDirectory()) {
            itemStrs.add(mainActivity.getString(password.equals("") ? com.me.maccount.R.string.text_lock : com.me.maccount.R.string.str_unlock));
        }

        Point point= FileUtils.getViewLocation(v);
        // Index -1 is passed where the sort menu passes the stored order, so no entry is
        // preselected here.
        ListPopupDialog popupWindow=new ListPopupDialog(PubBaseMainActivity.activity, itemStrs,-1,point.x,point.y);
        // The listener receives path, systemFolder and file so it can map the chosen row back to
        // an action on this item.
        popupWindow.listener=new HomeItemSelectListener(mainActivity, path, systemFolder, file);
        popupWindow.show();
    }

    /**
     * Dispatches on the item's "type": 3 starts two activities back to back, leaving
     * ImagePintuActivity on top; 1 and 4 open the text and spreadsheet screens; any other value
     * opens ImageListOne, including a missing key, for which optInt yields 0.
     */
    public static void openByType(HomeV2Activity mainActivity, JSONObject item){
        if(item.optInt("type")==3){
            mainActivity.startActivity(new Intent(mainActivity, ImageListActivity.class));
            mainActivity.startActivity(new Intent(mainActivity, ImagePintuActivity.class));
        }else if (item.optInt("type")==1){
            mainActivity.startActivity(new Intent(mainActivity, ImageToTextActivity.class));
        }else if (item.optInt("type")==4){
            mainActivity.startActivity(new Intent(mainActivity, ImageToExcel.class));
        }else{
            mainActivity.startActivity(new Intent(mainActivity, ImageListOne.class));
        }
    }

    /**
     * Shows one input prefilled with EventBus.newDocName(); files and deleteOld are handed
     * unchanged to SaveJsonCallback, which acts on confirmation.
     */
    public static void showMergeDialog(HomeV2Activity mainActivity, List<JSONObject> files, boolean deleteOld){
        DialogInputMore inputsDialog=new DialogInputMore(PubBaseMainActivity.activity);
        inputsDialog.title=mainActivity.getString(com.me.maccount.R.string.text_rename);
        inputsDialog.addItem(mainActivity.getString(com.me.maccount.R.string.input_hint_merge),EventBus.newDocName());
        inputsDialog.callback=new SaveJsonCallback(mainActivity, inputsDialog,files,deleteOld);
        inputsDialog.show();
    }

    /**
     * Counts selected non-folder items and how many of them have a password. For example, three
     * selected with one locked puts 3 in place of "%t" in the title and switches the lock label to
     * unlock. With zero selected, the bottom menu is dimmed to 0.3 alpha and its children are
     * disabled.
     */
    public final void updateSelectionUi(){
        int sizeOfChecks=0;
        int sizeOfLocks=0;
        try{
            // A row missing "is_folder" or "selected" throws and ends the loop early; the counts
            // gathered so far are still shown.
            for(JSONObject item:(ArrayList<JSONObject>) listDoc.dataList){
                if(item.getInt("is_folder")==0 && item.getInt("selected")==1){
                    sizeOfChecks+=1;
                    String path=item.getString("path");
                    String password=SettingsStore.getPassword(this, path);
                    if(!password.equals("")){
                        sizeOfLocks++;
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        String title=getString(com.me.maccount.R.string.image_to_text_select).replace("%t", sizeOfChecks+"");
        TextView actionText=(TextView)findViewById(R.id.aac);
        actionText.setText(title);

        TextView textLock=(TextView)(bottomMenu.findViewById(R.id.ae1));
        textLock.setText(sizeOfLocks>0?com.me.maccount.R.string.str_unlock:com.me.maccount.R.string.text_lock);

        bottomMenu.setAlpha((float)(sizeOfChecks>0?1:0.3));
        FileUtils.setChildrenEnabled((ViewGroup) bottomMenu, sizeOfChecks>0);
    }

    /**
     * The active tab gets 18sp text in color_text, the other 13.5sp in color_text_doctab. With
     * tabIndex 1, fy is enlarged and fx shrunk.
     */
    public final void updateTabStyles(){
        ((Button)findViewById((tabIndex==0)?R.id.fx:R.id.fy)).setTextSize(18);
        ((Button)findViewById((tabIndex==0)?R.id.fx:R.id.fy)).setTextColor(ViewUtils.getSkinColor(this,"color_text"));
        ((Button)findViewById((tabIndex==0)?R.id.fy:R.id.fx)).setTextSize(13.5f);
        ((Button)findViewById((tabIndex==0)?R.id.fy:R.id.fx)).setTextColor(ViewUtils.getSkinColor(this,"color_text_doctab"));
    }

    @Override
    public void onClick(View v){
        if(v.getId()==R.id.fx){
            tabIndex=0;
            viewPager.setCurrentItem(0, true);
        }
        if(v.getId()==R.id.fy){
            tabIndex=1;
            viewPager.setCurrentItem(1, true);
        }


        // Both the toolbar search view and the header search view open the same search screen.
        if(v.getId()==R.id.j8 || v.getId()==R.id.af8){
            startActivity(new Intent(this, DocSearchActivity.class));
        }
        if(v.getId()==R.id.ku){
            // When AppConfig.forceLogin is set, a logged-out user is sent to login instead of the
            // VIP screen.
            if(AppConfig.forceLogin && !UserResultData.isLogin()){
                login();
            }else{
                startVipActivity();
            }
        }
        // Three import choices; HomeMenuSelectListener maps the chosen index to an action.
        if(v.getId()==R.id.hr){
            ArrayList<String> itemStrs=new ArrayList<>();
            itemStrs.add(getString(com.me.maccount.R.string.camera_import_doc));
            itemStrs.add(getString(com.me.maccount.R.string.camera_import_pic));
            itemStrs.add(getString(com.me.maccount.R.string.image_to_text_select_one));

            Point point= FileUtils.getViewLocation(v);
            ListPopupDialog popupWindow=new ListPopupDialog(PubBaseMainActivity.activity, itemStrs,-1,point.x,point.y);
            popupWindow.listener=new HomeMenuSelectListener(this);
            popupWindow.show();
        }
        if(v.getId()==R.id.f3){
            PaySEventUtils.onEvent("HOME_Button_camera");
            startCamera(2, 0);
        }
        if(v.getId()==R.id.ik){
            PaySEventUtils.onEvent("HOME_Button_media");
            startImageSelect();
        }
        if(v.getId()==R.id.g3){
            PaySEventUtils.onEvent("HOME_Custom_txt");
            startCamera(1, 0);
        }

        if(v.getId()==R.id.g4){
            startActivity(new Intent(this, ZjzTypesActivity.class));
        }

        if(v.getId()==R.id.fz){
            PaySEventUtils.onEvent("HOME_Custom_excel");
            startCamera(4, 0);
        }

        if(v.getId()==R.id.g1){
            PaySEventUtils.onEvent("HOME_Custom_pintu");
            startCamera(6, 1);
        }


        if(v.getId()== R.id.we){
            ArrayList<String> itemStrs=new ArrayList<>();
            itemStrs.add(getString(com.me.maccount.R.string.alert_order_edit));
            itemStrs.add(getString(com.me.maccount.R.string.alert_order_edit2));
            itemStrs.add(getString(com.me.maccount.R.string.alert_order_create));
            itemStrs.add(getString(com.me.maccount.R.string.alert_order_create2));
            itemStrs.add(getString(com.me.maccount.R.string.alert_order_az));
            itemStrs.add(getString(com.me.maccount.R.string.alert_order_za));
            // The stored sort order is passed as the popup's preselected index, so the current
            // choice is marked when the menu opens.
            int orderSelected=SettingsStore.getInt(this, "last_order");

            Point point= FileUtils.getViewLocation(findViewById(R.id.we));
            ListPopupDialog popupWindow=new ListPopupDialog(PubBaseMainActivity.activity, itemStrs,orderSelected,point.x,point.y);
            popupWindow.listener=new HomeExportSelectListener(this);
            popupWindow.show();
        }

        if(v.getId()==com.yalantis.ucrop.R.id.btn_cancle){
            setEditMode(false);
        }

        if(v.getId()==R.id.j_){
            toggleSelectAll();
        }

        if(v.getId()==R.id.c8){
            processSelected(new ShareDocHandler(this, ""));
        }
        if(v.getId()==R.id.c6){
            processSelected(new DocRemoveHandler3(this));
        }
        if(v.getId()==R.id.c3){
            processSelected(new PasswordDialogHandler(this));
        }
        if(v.getId()==R.id.c5){
            processSelected(new MoveDocHandler(this));
        }
        if(v.getId()==R.id.c7){
            // When album export needs VIP and the check fails, the method returns before any
            // selection is processed.
            if(AppConfig.saveAlbumVip && !checkVip()) return;
            processSelected(new ExportLoadingHandler(this));
        }

        // Collects the selected non-folder items, serialises them with Gson and opens the merge
        // ordering screen; the result comes back in onActivityResult under request code 500.
        if(v.getId()==R.id.c4){
            Intent intent=new Intent(this, MergeSortActivity.class);
            List<JSONObject> docs=new ArrayList<>();
            try{
                for(JSONObject item:(ArrayList<JSONObject>) listDoc.dataList){
                    if(item.getInt("is_folder")==0 && item.getInt("selected")==1){
                        docs.add(item);
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

            intent.putExtra("data", new Gson().toJson(docs));
            intent.putExtra("type",1);
            startActivityForResult(intent, 500);
        }

        if(v.getId()==R.id.wr){
            // A tap while already in edit mode is ignored, so selections are not reset.
            if(listDoc.getEditMode())return;
            setEditMode(true);
            updateSelectionUi();
        }
    }

    /**
     * Handles each row's more button, and does nothing in edit mode. The share button sets docPath
     * before processSelected, which rebuilds selectedFiles through getSelectedPaths; outside edit
     * mode that yields only this path, so the share targets this one document. Other taps open the
     * system-folder menu for the export and reserved dirs, the item menu for folders, and a
     * FileActionDialog for documents.
     */
    public final View.OnClickListener moreClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v){
            if(listDoc.getEditMode())return;
            JSONObject item=(JSONObject) v.getTag();
            try{
                String path=item.optString("path");
                if(v.getId()==R.id.jb){
                    HomeV2Activity.this.selectedFiles=(ArrayList<String>) getSelectedPaths();
                    HomeV2Activity.this.docPath=path;
                    String name=FileUtils.getFileName(path);
                    processSelected(new ShareDocHandler(HomeV2Activity.this, name));
                    return;
                }else{
                    if (path.equals(FileUtils.getExportDir(""))) {
                        HomeV2Activity.showItemMenu(HomeV2Activity.this,v, true);
                    } else if (path.equals(FileUtils.getReservedDir(""))) {
                        HomeV2Activity.showItemMenu(HomeV2Activity.this,v, true);
                    } else {
                        if (item.optInt("is_folder") == 1) {
                            HomeV2Activity.showItemMenu(HomeV2Activity.this,v, false);
                        } else {
                            JSONObject fileObj=(JSONObject) v.getTag();
                            String documentPath=null;
                            try{
                                documentPath=fileObj.getString("path");
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            FileActionDialog dialog=new FileActionDialog(PubBaseMainActivity.activity, fileObj);
                            dialog.selectListener=new DocActionSelectListener(HomeV2Activity.this, documentPath);
                            dialog.show();
                        }
                    }
                }
            }catch ( Throwable e){
                e.printStackTrace();
            }
        }
    };

    @Override
    public final void onResume(){
        super.onResume();
        instance =this;
        reloadDocList();

        MainActivity.getAppParams(this).put("doc_save_path", FileUtils.getDocSavePath(""));
        CosSyncManager.addSyncHandle(this);
        CosSyncManager.notifySyncHandles();
    }

    @Override
    public final void onPause(){
        super.onPause();
        // The handle list is static and shared; it is null-checked here because it may not have
        // been created yet.
        ArrayList<CosSyncManager.SyncHandle> syncHandles=CosSyncManager.syncHandles;
        if(syncHandles!=null) {
            syncHandles.remove(this);
        }
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        instance =null;

        EventBus.unregister(this);
    }

    /**
     * Rebuilds dataList from scratch. The export folder entry is added first with its file count,
     * then every entry from FileUtils.listDocs, then a fresh adapter is set and the stored order
     * applied. dataList is cleared before the try, so an exception partway leaves only the entries
     * added so far.
     */
    public final void reloadDocList() {
        JSONArray dirs= FileUtils.listDocs(this, "");

        listDoc.dataList.clear();

        try {
            File file = new File(FileUtils.getExportDir(""));
            JSONObject folder = buildFileJson(file, getString(com.me.maccount.R.string.doc_export_folder));
            // File.list() returns null when the path is not a readable directory, and that case is
            // stored as a count of 0.
            if (file.list() == null) {
                folder.put("count", 0);
            } else {
                folder.put("count", file.list().length);
            }
            listDoc.dataList.add(folder);

            for (int i = 0; i < dirs.length(); i++) {
                listDoc.dataList.add(dirs.getJSONObject(i));
            }

            listDoc.setAdapter(listDoc.docAdapter=listDoc.new DocAdapter());

            // Sorting after the adapter is set reorders the export folder together with everything
            // else; sortDocs also writes the order back to settings.
            sortDocs(SettingsStore.getInt(this, "last_order"));
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Flips allChecks and applies it only to non-folder items, so folders are never marked
     * selected by select-all; the list and the counters are then refreshed.
     */
    public final void toggleSelectAll(){
        allChecks=!allChecks;

        ImageView checkImage=(ImageView) findViewById(R.id.sm);
        checkImage.setImageResource(allChecks?com.me.maccount.R.drawable.draw_check_radio_func_selected:com.me.maccount.R.drawable.draw_check_radio_func_unselected);

        try{
            for(JSONObject item:(ArrayList<JSONObject>) listDoc.dataList){
                if(item.getInt("is_folder")==0){
                    item.put("selected", allChecks?1:0);
                }
            }
            listDoc.notifyChanged();
            updateSelectionUi();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Swaps the header for the edit bar (abs) and attaches or detaches bottomMenu on the shared
     * main activity's bottom area. allChecks and its icon are reset each time, but the items'
     * "selected" flags are left as they are.
     */
    public final void setEditMode(boolean editMode){
        listDoc.setEditMode(editMode);
        allChecks=false;
        ((ImageView) findViewById(R.id.sm)).setImageResource(com.me.maccount.R.drawable.draw_check_radio_func_unselected);

        findViewById(R.id.abs).setVisibility(editMode?View.VISIBLE:View.GONE);
        headerView.setVisibility(editMode?View.GONE:View.VISIBLE);

        if(editMode){
            PubBaseMainActivity.activity.addBottom(bottomMenu);
        } else {
            PubBaseMainActivity.activity.removeBottom(bottomMenu);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the merge ordering screen started in onClick is handled; a
        // missing "data" extra is ignored.
        if(requestCode==500&&resultCode==RESULT_OK){
            String dataJson=data.getStringExtra("data");
            if(dataJson==null) return;
            List<JSONObject> files=new Gson().fromJson(dataJson, new TypeToken<List<JSONObject>>() {}.getType());
            // Edit mode is left before the merge choices are shown, the same order as
            // onMergeEvent.
            setEditMode(false);
            HomeV2Activity.this.showMergePopup(files);
        }
    }

    /**
     * The popup has three buttons: ad1 only dismisses, acy opens the merge dialog with deleteOld
     * false, and acz opens it with deleteOld true. Each button dismisses the popup first.
     */
    public final void showMergePopup(List<JSONObject> items){
        MergePopup popup=new MergePopup(this);
        popup.setPopupGravity(Gravity.BOTTOM);
        popup.findViewById(R.id.ad1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.findViewById(R.id.acy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                HomeV2Activity.showMergeDialog(HomeV2Activity.this, items, false);
            }
        });
        popup.findViewById(R.id.acz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                HomeV2Activity.showMergeDialog(HomeV2Activity.this, items, true);
            }
        });
        popup.showPopupWindow();
    }

    /**
     * Rebuilds selectedFiles from the current selection. When nothing is selected, the handler is
     * never notified.
     */
    public final void processSelected(Handler handler){
        if((selectedFiles=(ArrayList<String>) getSelectedPaths()).size()>0){
            checkPasswordAt(0, handler);
        }
    }

    public final void sortDocs(int orderType) {
        SettingsStore.putInt(this, orderType, "last_order");

        int mType = (orderType == 1 ? 1 : (orderType == 2 ? 2 : (orderType == 3 ? 3 : 0)));
        String name = (orderType == 4 || orderType == 5 ? "title" : "date_edit");
        mType = (orderType == 5 ? 1 : mType);

        FileComparator fileComparator = new FileComparator();
        fileComparator.orderType = mType;
        fileComparator.sortKey = name;

        Collections.sort(listDoc.dataList, fileComparator);
        listDoc.notifyChanged();
    }

    public final void startCamera(int type, int more) {
        // Without both camera and storage permission, a request with code 2 is made and the camera
        // is not started in this call.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(PubBaseMainActivity.activity, 2);
        } else {
            try {
                // The parameters are placed in the shared app params under "camera_format" before
                // CameraActivity starts. "more" is always stored as 0, while the argument of that
                // name is stored as "pintu" only when it is positive.
                JSONObject cameraTypeParams = new JSONObject();
                cameraTypeParams.put("id", 0);
                cameraTypeParams.put("type", type);
                cameraTypeParams.put("more", 0);
                if (more > 0) {
                    cameraTypeParams.put("pintu", more);
                }
                MainActivity.getAppParams(this).put("camera_format",cameraTypeParams);
                Intent intent = new Intent(this, CameraActivity.class);
                startActivity(intent);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void startImageSelect(){
        // Without storage permission, only the access request is made and the picker is not
        // opened.
        if(!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            PermissionUtils.requestStorageAccess(PubBaseMainActivity.activity);
        } else {
            Intent intent = new Intent(this, ImageSelectInterfaceActivity.class);
            startActivity(intent);
        }
    }

    public final void startPdfImport(){
        // Without storage permission, access is requested with code 13 and the picker is not
        // opened.
        if(!EasyPermissions.hasPermissions(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            PermissionUtils.requestStorageFileAccess(PubBaseMainActivity.activity, 13);
        } else {
            Intent intent=new Intent(HomeV2Activity.this, PdfSelectInterfaceActivity.class);
            intent.putExtra("app_type",0);
            intent.putExtra("title", getString(com.me.maccount.R.string.camera_import_doc));
            startActivity(intent);
        }
    }

    /**
     * Adds the list views themselves as pages, so isViewFromObject compares identity. getCount
     * returns 1, and instantiateItem uses listDoc for position 0 and listPdf for any other
     * position.
     */
    public final class HomePagerAdapter extends PagerAdapter {
        HomePagerAdapter(){
        }

        @Override
        public final int getCount(){
            return 1;
        }
        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            return view==obj;
        }

        @Override
        public final @NonNull Object instantiateItem(@NonNull ViewGroup view, int position) {
            ReloadListView listView=position==0?listDoc:listPdf;
            view.addView(listView);
            return listView;
        }
    }

    @Override
    public final void onBackPressed(){
        if(listDoc.getEditMode()){
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance =this;
        reInit(PubBaseMainActivity.activity);
        EventBus.register(this);

        setContentView(R.layout.a9);

        // The interstitial ad is loaded only for the scanner package.
        if(AppConfig.isScannerPackage()) loadAdmobInt(this, "", new DocListBaseAdapter());
        AppLog.logObject("111");

        docButton=(Button)findViewById(R.id.fy);
        crownButton=(ImageButton) findViewById(R.id.ku);

        listDoc=new DocListReloadListView(this);

        headerView= View.inflate(this, R.layout.ho,null);
        functionView=(RecyclerView) headerView.findViewById(R.id.a5t);
        DocV2FunctionAdapter adapter=new DocV2FunctionAdapter(HomeFunctionBean.getDocData());
        functionView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomeFunctionClickListener2(this, adapter));


        viewVersion=PackageInfoUtils.getVariantName(this);

        // The header is kept on listDoc.headerView as well, so setSkin can reskin it later.
        listDoc.addHeaderView(headerView);
        listDoc.headerView = headerView;
        listDoc.setShowSync(false);
        listDoc.setMoreClickListner(this.moreClickListener);
        listDoc.setonRefreshListener(new ReloadListView.OnRefreshListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() { //syn data
                // The pull-to-refresh indicator is closed again in synManagerHandle, after the
                // sync manager calls back.
                CosSyncManager.notifySyncHandles();
            }
        });

        listDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listDoc.dataList ==null || listDoc.dataList.size()==0) return;

                try{
                    // The item is looked up by id rather than position, because position also
                    // counts the added header view.
                    JSONObject item= (JSONObject) listDoc.dataList.get((int) id);

                    // Folders ignore taps in edit mode; otherwise, like documents, they open only
                    // after checkPasswordAt clears their single path.
                    if(item.getInt("is_folder")==1){ // folder
                        if(listDoc.getEditMode())return;
                        String fPath = item.getString("path");
                        HomeV2Activity.this.selectedFiles=new ArrayList<>();
                        HomeV2Activity.this.selectedFiles.add(fPath);

                        checkPasswordAt(0, new HomeOpenPathHandler(HomeV2Activity.this, fPath));
                    }else{
                        // In edit mode a tap toggles "selected" between 0 and 1 and updates the
                        // row's check icon directly, without a full adapter refresh.
                        if(listDoc.getEditMode()){
                            int isChecked=item.getInt("selected")==1?0:1;
                            item.put("selected",isChecked);

                            ImageView checkImage=(ImageView) view.findViewById(R.id.s1);
                            checkImage.setImageResource(isChecked==0?com.me.maccount.R.drawable.draw_check_radio_func_unselected:com.me.maccount.R.drawable.draw_check_radio_func_selected);

                            HomeV2Activity.this.updateSelectionUi();
                        }else {
                            String fPath = item.getString("path");
                            HomeV2Activity.this.selectedFiles=new ArrayList<>();
                            HomeV2Activity.this.selectedFiles.add(fPath);
                            checkPasswordAt(0, new HomeOpenPathHandler(HomeV2Activity.this, fPath));
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        listDoc.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
                // Returning false in edit mode lets the normal click handler toggle the item
                // instead.
                if(listDoc.getEditMode())return false;

                JSONObject item= (JSONObject) listDoc.dataList.get((int) id);
                try{
                    // The flag is set before the folder check, so a long-pressed folder is marked
                    // too; the selection counts skip folders by their is_folder value.
                    item.put("selected",1);

                    boolean isFolder=item.getInt("is_folder")==1;
                    if(isFolder) return true;

                    // Entering edit mode here does not clear the flag just set, so the pressed
                    // document starts out selected and counted.
                    setEditMode(true);

                    ImageView checkImage=(ImageView) view.findViewById(R.id.s1);
                    checkImage.setImageResource(com.me.maccount.R.drawable.draw_check_radio_func_selected);
                    HomeV2Activity.this.updateSelectionUi();
                }catch (JSONException e){
                    e.printStackTrace();
                }
                return true;
            }
        });

        listPdf=new PdfListReloadListView(this);
        // A tap on a PDF row opens the preview with its path and name.
        listPdf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listPdf.dataList ==null || listPdf.dataList.size()==0) return;

                try{
                    JSONObject item= (JSONObject) listPdf.dataList.get((int) id);

                    Intent intent=new Intent(mActivity, PDFPreviewRecycleActivity.class);
                    intent.putExtra("pdf_path", item.getString("path"));
                    intent.putExtra("pdf_name", item.getString("name"));
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        viewPager=(ViewPager) findViewById(R.id.ai0);
        viewPager.setAdapter(new HomePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps tabIndex in step with swipes as well as tab taps.
                HomeV2Activity.this.tabIndex=position;
                HomeV2Activity.this.updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bottomMenu= ViewUtils.inflate(null,R.layout.hb,this);
        bottomMenu.findViewById(R.id.c8).setOnClickListener(this);
        bottomMenu.findViewById(R.id.c6).setOnClickListener(this);
        bottomMenu.findViewById(R.id.c3).setOnClickListener(this);
        bottomMenu.findViewById(R.id.c5).setOnClickListener(this);
        bottomMenu.findViewById(R.id.c7).setOnClickListener(this);
        bottomMenu.findViewById(R.id.c4).setOnClickListener(this);

        findViewById(R.id.fx).setOnClickListener(this);
        findViewById(R.id.fy).setOnClickListener(this);
        findViewById(R.id.j8).setOnClickListener(this);
        findViewById(R.id.ku).setOnClickListener(this);
        findViewById(R.id.hr).setOnClickListener(this);
        findViewById(R.id.f3).setOnClickListener(this);
        findViewById(R.id.ik).setOnClickListener(this);

        findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.j_).setOnClickListener(this);

        headerView.findViewById(R.id.g3).setOnClickListener(this);
        headerView.findViewById(R.id.g4).setOnClickListener(this);
        headerView.findViewById(R.id.fz).setOnClickListener(this);
        headerView.findViewById(R.id.g1).setOnClickListener(this);

        headerView.findViewById(R.id.we).setOnClickListener(this);
        headerView.findViewById(R.id.wr).setOnClickListener(this);

        headerView.findViewById(R.id.af8).setOnClickListener(this);

        // The crown button is always shown; the second tab button is hidden for the scanner
        // package.
        crownButton.setVisibility(View.VISIBLE);
        if(!AppConfig.isScannerPackage()) {
            docButton.setVisibility(View.VISIBLE);
        }else {
            docButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setSkin() {
        super.setSkin();
        ViewUtils.applySkin(this,listDoc.headerView);
        updateTabStyles();
    }

    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onMergeEvent(MergeEvent event){
        if(event.docs==null || event.type !=1) return;

        setEditMode(false);
        showMergePopup(event.docs);
    }

    @NonNull
    public final JSONObject buildFileJson(File file, String title) throws JSONException {
        JSONObject exportFolder= new JSONObject();
        exportFolder.put("is_folder", file.isDirectory()?1:0);
        exportFolder.put("path",file.getPath());
        exportFolder.put("title",title);
        exportFolder.put("date_create",file.lastModified());
        exportFolder.put("date_edit",file.lastModified());
        return exportFolder;
    }

    // Asks for the password of each locked file in selectedFiles, starting at index, then notifies the handler.
    public final void checkPasswordAt(int index, Handler handler){
        String path=selectedFiles.get(index);
        String password=SettingsStore.getPassword(this, path);
        if(!password.equals("")){
            DialogInputMore inputsDialog=new DialogInputMore(PubBaseMainActivity.activity);
            inputsDialog.title=getString(com.me.maccount.R.string.input_title_password_confirm);
            inputsDialog.content=getString(com.me.maccount.R.string.input_content_password_confirm).replace("%t",FileUtils.getFileName(path));
            inputsDialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(com.me.maccount.R.string.input_hint_password_confirm),"");
            inputsDialog.callback=new DialogInputMore.InputsListener() {
                @Override
                public void onInputsConfirmed(ArrayList values) {
                    String entered=(String) values.get(0);
                    if(entered.equals(password)){
                        if(index==selectedFiles.size()-1){
                            handler.sendEmptyMessage(1);
                        }else{
                            checkPasswordAt(index+1, handler);
                        }
                        inputsDialog.dismiss();
                    } else {
                        Toast.makeText(mActivity, com.me.maccount.R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            inputsDialog.show();
        }else{
            if(index==selectedFiles.size()-1){
                handler.sendEmptyMessage(1);
            }else{
                checkPasswordAt(index+1, handler);
            }
        }

    }

    /**
     * Outside edit mode, returns just docPath, which may be null. In edit mode, returns the paths
     * of selected non-folder items in list order. The local list shadows the selectedFiles field.
     */
    public final List<String> getSelectedPaths(){
        ArrayList<String> selectedFiles=new ArrayList<>();

        if(!listDoc.getEditMode()){
            selectedFiles.add(docPath);
            return selectedFiles;
        }
        try{
            for(JSONObject item: (ArrayList<JSONObject>) listDoc.dataList){
                if(item.getInt("is_folder")==0 && item.getInt("selected")==1){
                    String path=item.getString("path");
                    selectedFiles.add(path);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return selectedFiles;
    }

    @Override
    public final void synManagerHandle() {
        listDoc.finishRefresh();
        reloadDocList();
    }
}
