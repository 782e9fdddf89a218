/*
 * Shows the images of one saved list as a two-column grid and lets the user rotate, crop, filter,
 * rename and save them as a batch. The list comes from a JSON file whose path is read from the
 * shared app params map under "open_list_path". reloadData re-reads that file on every resume and
 * on each TaskChangeEvent. On the first load it builds the adapter; on later loads it only
 * refreshes the paths of items the adapter already holds. One onClick handler serves every toolbar
 * view by testing the view id, and saving runs on a separate thread guarded by isConverting.
 * Event-bus registration happens in onCreate and is undone in onDestroy, so task events arrive
 * only between those two calls.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.EventBus;
import app.document.FileUtils;
import app.document.ImageManager;
import app.document.SettingsStore;
import app.channel2.AppConfig;
import app.config.AdIds;
import app.log.AppLog;
import app.ui.AdEventDispatcher;
import app.ui.BatchEditFinishHandler;
import app.ui.BatchEditListenerStub;
import app.ui.BatchEditSaveThread;
import app.ui.BatchFilterSelectListener;
import app.ui.RenameConfirmListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.BatchEditRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;
import com.huantansheng.easyphotos.ui.adapter.FilterAdapter;
import com.yalantis.ucrop.R;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import app.event.TaskChangeEvent;

public class BatchEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until the first successful reloadData; whether it is null decides if reloadData builds
     * a new grid or only syncs paths into the existing items.
     */
    public BatchEditRecyclerViewAdapter adapter;
    /**
     * Set in onCreate to the camera path for "camera_file"; when listPath equals it, the list
     * keeps the default title and its images are read from the camera directory instead of the
     * image directory.
     */
    public String cameraFileName = null;
    public final int columnCount = 2;
    public FilterAdapter filterAdapter;
    public List<FilterBean> filterBeans;
    /**
     * Set true when a save starts so that repeated taps on the save control do not launch a second
     * save thread.
     */
    public boolean isConverting;
    /**
     * Last parsed list file, kept so each image's filter mode can be looked up from it.
     */
    public JSONObject jsonConfig;
    /**
     * Screen position of the filter button, captured once when the popup is first built and reused
     * on every later opening.
     */
    public int[] location;
    public String listPath;
    public PopupWindow popupWindow;
    public int popupHeight;
    /**
     * Filter index handed to the FilterAdapter, and re-applied as its highlight each time the
     * popup opens.
     */
    public int selectedFilter;
    public RecyclerView recyclerView;
    public boolean selectAll;

    /**
     * Rebuilds the image list from the JSON list file. If no path is set, it returns early and the
     * loading indicator stays up. If the file is missing or its "img" array is empty, the activity
     * finishes. Read or parse failures are printed, then the loading indicator hides and the
     * activity finishes.
     */
    public final void reloadData() {
        showLoading();
        Map<String, Object> appParams = MainActivity.getAppParams(this);
        this.listPath = (String) appParams.get("open_list_path");
        if (TextUtils.isEmpty(this.listPath)) {
            return;
        }
        // The shared default title is used for the camera list; any other list is titled with the
        // display name of its file.
        String title = EventBus.getDefaultTitle();
        if (!this.listPath.equals(this.cameraFileName)) {
            title = FileUtils.getDisplayName(this.listPath);
        }
        final String displayTitle = title;
        // Posts the title update to the UI thread, so setting the view is valid whichever thread
        // calls reloadData.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ((TextView) BatchEditActivity.this.findViewById(R.id.text_title)).setText(displayTitle);
            }
        });
        try {
            if (!new File(this.listPath).exists()) {
                finish();
            } else {
                JSONObject listConfig = new JSONObject(FileUtils.readText(this.listPath));
                this.jsonConfig = listConfig;
                JSONArray imageNames = listConfig.getJSONArray("img");
                if (imageNames.length() == 0) {
                    finish();
                } else {
                    // The image directory is passed an empty name so it yields the folder itself,
                    // and each entry's name is then appended after a slash.
                    String imageDir = FileUtils.getImagePath("");
                    if (this.listPath.equals(this.cameraFileName)) {
                        imageDir = FileUtils.getCameraPath("");
                    }
                    ArrayList<BatchImageBean> beans = new ArrayList<>();
                    ArrayList imagePaths = new ArrayList();
                    for (int i = 0; i < imageNames.length(); i++) {
                        String name = imageNames.getString(i);
                        String imagePath = imageDir + "/" + name;
                        String suffix = FileUtils.editSuffix;
                        // A cropped copy takes precedence: for the name "a.jpg", the file
                        // "dir/a.jpg_crop" is shown if it exists, otherwise "dir/a.jpg".
                        if (new File(imagePath + "_crop").exists()) {
                            imagePath = imagePath + "_crop";
                        }
                        AppLog.logObject("reloadData: " + imagePath);
                        // Items get a 1-based position label ("1" for index 0) and start out
                        // selected.
                        BatchImageBean batchImageBean = new BatchImageBean(name, imagePath, String.valueOf(i + 1), true);
                        // The filter mode is looked up with the path chosen above, so a _crop copy
                        // is looked up under that name rather than the plain one.
                        batchImageBean.filterMode = FileUtils.getFilterMode(FileUtils.getFileName(imagePath), this.jsonConfig);
                        beans.add(batchImageBean);
                        imagePaths.add(imagePath);
                    }
                    // When an adapter already exists, its beans are kept, so selection and
                    // rotation survive a reload and only their paths are refreshed.
                    if (this.adapter != null) {
                        hiddenLoading();
                        syncImagePaths(beans);
                    } else {
                        setupAdapter(beans);
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            hiddenLoading();
            finish();
        }
    }

    public final void setupAdapter(ArrayList<BatchImageBean> arrayList) {
        hiddenLoading();
        BatchEditRecyclerViewAdapter batchEditRecyclerViewAdapter = this.adapter;
        if (batchEditRecyclerViewAdapter == null) {
            this.adapter = new BatchEditRecyclerViewAdapter(this.mActivity, arrayList);
            this.adapter.itemListener = new BatchEditListenerStub();
            // Captures the first fully visible position before the layout manager is replaced, so
            // the grid reopens at the same place; the cast holds because GridLayoutManager extends
            // LinearLayoutManager.
            int firstVisiblePosition = 0;
            if (this.recyclerView.getLayoutManager() != null) {
                firstVisiblePosition = ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
            // Vertical grid of columnCount (2) columns, not reversed.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this.mActivity, this.columnCount, 1, false);
            this.recyclerView.setLayoutManager(gridLayoutManager);
            this.recyclerView.scrollToPosition(firstVisiblePosition);
            this.recyclerView.setAdapter(this.adapter);
            return;
        }
        // With an adapter in place, the whole list is swapped and redrawn instead of building a
        // new adapter.
        batchEditRecyclerViewAdapter.context = this.mActivity;
        batchEditRecyclerViewAdapter.images = arrayList;
        batchEditRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Adds angle degrees to the rotation of each selected image. Only one turn is removed, which is
     * enough for steps of plus or minus 90. Example: 270 + 90 = 360 becomes 0, and -270 - 90 =
     * -360 becomes 0.
     */
    public final void rotateImages(float angle) {
        ArrayList<BatchImageBean> selectedImages = this.adapter.getSelectedImages();
        for (BatchImageBean batchImageBean : selectedImages) {
            // The float sum is truncated to int before the wrap check below.
            batchImageBean.rotate = (int) (batchImageBean.rotate + angle);
            int rotation = batchImageBean.rotate;
            // keep the angle within one full turn
            if (Math.abs(rotation) >= 360) {
                boolean positive = true;
                if (rotation <= 0) {
                    positive = false;
                }
                batchImageBean.rotate = rotation + (positive ? -360 : 360);
            }
        }
        // Redraws every item, since any subset of items may have changed.
        this.adapter.notifyDataSetChanged();
    }

    public final void syncImagePaths(List<BatchImageBean> list) {
        BatchEditRecyclerViewAdapter batchEditRecyclerViewAdapter = this.adapter;
        // Matches items by name in a nested loop: items with no match keep their old path, names
        // absent from the adapter are not added, and if a name appears twice in the new list the
        // last match wins.
        for (BatchImageBean item : batchEditRecyclerViewAdapter.images) {
            for (BatchImageBean newBean : list) {
                if (item.name.equals(newBean.name)) {
                    item.path = newBean.path;
                }
            }
        }
        batchEditRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The ids are tested in separate if statements rather than an else chain, so every test
        // runs on each click; a view matches at most one id.
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
        // Opens a rename dialog prefilled with the current title; the hint text depends on whether
        // listPath is a directory, and the confirm listener receives the path, file and dialog.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.ie) {
            String path = this.listPath;
            File file = new File(path);
            DialogInputMore dialogInputMore = new DialogInputMore(this);
            dialogInputMore.title = getString(com.me.maccount.R.string.text_rename);
            dialogInputMore.addTypedItem(0, getString(file.isDirectory() ? com.me.maccount.R.string.input_hint_new_folder : com.me.maccount.R.string.input_hint_file_name, true), ((TextView) findViewById(R.id.text_title)).getText().toString());
            dialogInputMore.callback = new RenameConfirmListener(this, path, file, dialogInputMore);
            dialogInputMore.show();
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.j4) {
            // The guard flag is set before the thread starts, so a second tap while saving does
            // nothing.
            if (!this.isConverting) {
                this.isConverting = true;
                showLoading();
                BatchEditSaveThread saveThread = new BatchEditSaveThread(this, new BatchEditFinishHandler(this));
                saveThread.start();
            }
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.a6q) {
            rotateImages(-90.0f);
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.a6r) {
            rotateImages(90.0f);
        }
        // Passes the names of the selected images, a start index of 0 and the "_temp" edit suffix
        // through the app params map, then opens the multi-image clip screen; the list is re-read
        // when this activity resumes.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.is) {
            ArrayList<BatchImageBean> selectedImages = this.adapter.getSelectedImages();
            ArrayList names = new ArrayList();
            Iterator<BatchImageBean> iterator = selectedImages.iterator();
            while (iterator.hasNext()) {
                names.add(iterator.next().name);
            }
            MainActivity.getAppParams(this).put("image_clip_list", names);
            MainActivity.getAppParams(this).put("image_list_current", 0);
            Map<String, Object> appParams = MainActivity.getAppParams(this);
            String editSuffix = FileUtils.editSuffix;
            appParams.put("end_edit", "_temp");
            startActivity(new Intent(this, ImageClipMoreActivity.class));
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.ff) {
            // The popup is built only on the first opening and reused afterwards.
            if (this.popupWindow == null) {
                View popupView = LayoutInflater.from(this).inflate(com.document.cam.scanner.imagetotext.R.layout.jo, null);
                RecyclerView filterRecycler = (RecyclerView) popupView.findViewById(com.me.maccount.R.id.rec);
                this.filterAdapter = new FilterAdapter(this, this.selectedFilter);
                filterRecycler.setAdapter(this.filterAdapter);
                this.filterAdapter.filterList = this.filterBeans;
                this.filterAdapter.notifyDataSetChanged();
                this.filterAdapter.listener = new BatchFilterSelectListener(this);
                this.popupWindow = new PopupWindow();
                this.popupWindow.setContentView(popupView);
                this.popupWindow.setOutsideTouchable(true);
                this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // Measures with UNSPECIFIED specs so the popup's natural height is known before it
                // is ever shown.
                popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                popupView.getMeasuredWidth();
                this.popupHeight = popupView.getMeasuredHeight();
                this.location = new int[2];
                view.getLocationOnScreen(this.location);
            }
            // Restores the saved filter as the highlighted entry each time the popup opens.
            this.filterAdapter.selectedIndex = this.selectedFilter;
            this.filterAdapter.notifyDataSetChanged();
            // Places the popup so its bottom meets the top of the button: with the button at
            // y=1800 and a popup height of 300, it is drawn at y=1500.
            this.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, this.location[1] - this.popupHeight);
        }
        if (view.getId() == R.id.btn_cancle) {
            // Cancel hides the selection bar and shows the top and bottom bars. It also re-enables
            // the bottom bar's controls and drops
            // "image_selected_item".
            findViewById(com.document.cam.scanner.imagetotext.R.id.abs).setVisibility(View.INVISIBLE);
            findViewById(com.me.maccount.R.id.top_layout).setVisibility(View.VISIBLE);
            MainActivity.getAppParams(this).remove("image_selected_item");
            findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.VISIBLE);
            FileUtils.setEnabledRecursive((ViewGroup) findViewById(com.me.maccount.R.id.bot_layout), true);
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.j_) {
            // Flips the select-all state and applies it to every item, then refreshes the grid.
            this.selectAll = !this.selectAll;
            ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.sm)).setImageResource(this.selectAll ? com.me.maccount.R.drawable.ic_check_radio_se : com.me.maccount.R.drawable.ic_check_radio);
            for (BatchImageBean batchImageBean : this.adapter.images) {
                batchImageBean.isSelect = this.selectAll;
            }
            this.adapter.notifyDataSetChanged();
            int size = this.adapter.getSelectedImages().size();
            // The "%t" placeholder in the string is replaced by the selected count, for example
            // "%t" with 5 selected images becomes "5".
            String selectedText = getString(com.me.maccount.R.string.image_to_text_select).replace("%t", "" + size);
            ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aac)).setText(selectedText);
            ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.sm)).setImageResource(this.adapter.getItemCount() != this.adapter.getSelectedImages().size() ? com.me.maccount.R.drawable.ic_check_radio : com.me.maccount.R.drawable.ic_check_radio_se);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.j);
        // Must be set before the first reloadData, which compares listPath against it to choose
        // the title and directory.
        this.cameraFileName = FileUtils.getCameraPath("camera_file");
        this.recyclerView = (RecyclerView) findViewById(com.me.maccount.R.id.rec);
        // The filter list is loaded once here and later handed to the popup's adapter.
        this.filterBeans = FilterBean.getData(this);
        // Every clickable control routes to this activity's single onClick.
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ie).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j4).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.a6q).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.a6r).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.is).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ff).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j_).setOnClickListener(this);
        getIntent().getBooleanExtra("isSj", false);
        // Outside the scanner package, a reward ad is requested only while the
        // "AD_COUNT_CHA_IMAGE_ONE" counter is below maxImageInterstitials. Each request raises the
        // counter by one.
        if (!AppConfig.isScannerPackage()) {
            // The counter is read and raised through SettingsStore, so the limit applies across
            // launches.
            int adCount = SettingsStore.getInt(this, "AD_COUNT_CHA_IMAGE_ONE");
            if (adCount < kotlin.reflect.InterstitialAdLimits.maxImageInterstitials) {
                CN_initAndLoadNewChaAd(AdIds.rewardAdId, true);
                SettingsStore.saveIntAndTrackAd(this, adCount + 1, "AD_COUNT_CHA_IMAGE_ONE");
            }
        }
        // Registration is needed for onTaskChange to receive events; onDestroy undoes it.
        EventBus.register(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public final void onResume() {
        // Removes "select_images" from the shared params before reloading.
        MainActivity.getAppParams(this).remove("select_images");
        super.onResume();
        // Any failure from reloadData is swallowed here, so a bad list file cannot crash the
        // resume.
        try {
            reloadData();
        } catch (Throwable unused) {
        }
    }

    /**
     * Runs on the main thread. If the adapter exists, it points the adapter at the shared
     * ImageManager instance; then it reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChange(TaskChangeEvent taskChangeEvent) {
        // Logs the task name of each change event before the list is refreshed.
        AdEventDispatcher.logInfo(new StringBuilder("onTaskChange: "), taskChangeEvent.taskName);
        BatchEditRecyclerViewAdapter batchEditRecyclerViewAdapter = this.adapter;
        if (batchEditRecyclerViewAdapter != null) {
            batchEditRecyclerViewAdapter.tasks = ImageManager.instance.taskList;
        }
        reloadData();
    }
}
