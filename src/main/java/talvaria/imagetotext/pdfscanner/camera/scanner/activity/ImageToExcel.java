/*
 * Shows the pages of a saved document list as a three-column grid, sends each page image to a
 * remote table-recognition service, and exports the returned spreadsheets as numbered .xls files.
 * The list JSON, read from listPath into listJson, keeps page names under "img" and, under "text",
 * the file name of each page's downloaded spreadsheet; populateItems, updateDoneButton,
 * scanImageAt and exportAll all read that one object. scanImageAt uploads one page on a worker
 * thread, and a Handler created on the main thread writes the result back and can chain to the
 * next page. exportAll copies the spreadsheets out only when every page has one; otherwise it
 * starts scanning from page 0. A select mode lets the user tick pages and drop them from the list.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.constants.AppConstants;
import app.document.ApiUrls;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.OcrHelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageListItem;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageToExcel extends BaseActivity implements View.OnClickListener {
    /**
     * Holds one ImageListItem per page followed by a single spacer view, so loops over children
     * check the class before casting.
     */
    public RelativeLayout itemContainer;
    /**
     * Flipped by the select-all control; each flip sets every item to checked or unchecked
     * together.
     */
    public boolean selectAll;
    public boolean selectMode;
    /**
     * Path of the list JSON file; it is also compared with cameraDir to decide which folder the
     * page images are read from.
     */
    public String listPath;
    /**
     * Stays null until the first populateItems call. Removals made in select mode change only this
     * object; the file is rewritten when a scan result is saved.
     */
    public JSONObject listJson;
    public String cameraDir = null;
    public static final int zeroIndex;
    /**
     * Lets only one upload run at a time; set before the worker thread starts and cleared by the
     * handler or when a page is skipped.
     */
    public boolean scanning;

    static {
        zeroIndex = 0;
    }

    /**
     * Handles a tap on a page; select mode wins, then a failed page is retried, then a finished
     * page triggers export.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ImageListItem item = (ImageListItem) v;
            // Select mode is detected from the visibility of this panel, which onClick and
            // exitSelectMode show and hide together with the selectMode flag.
            if (ImageToExcel.this.findViewById(R.id.abs).getVisibility() == View.VISIBLE) {
                ImageListItem.ImageListItemState state = item.getItemState();
                // A checked item becomes unchecked and any other state becomes checked.
                item.setItemState(state == ImageListItem.ImageListItemState.CHECK ? ImageListItem.ImageListItemState.CHECK_SE : ImageListItem.ImageListItemState.CHECK);
                int zero = zeroIndex;
                ImageToExcel.this.updateSelectionCount();
            } else if (item.getItemState() == ImageListItem.ImageListItemState.SCAN_FAILED){
                // The view id was set to the page's position in "img" by populateItems, so it
                // serves as the index; false retries only this page.
                int index = item.getId();
                int zero = zeroIndex;
                ImageToExcel.this.scanImageAt(index, false);
            } else if(item.getItemState() == ImageListItem.ImageListItemState.SCAN_COMPLITE){
                int zero = zeroIndex;
                // exportAll exports if every page has a spreadsheet, otherwise it scans the
                // missing ones starting from page 0.
                ImageToExcel.this.exportAll();
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aw);
        TextView title = findViewById(com.yalantis.ucrop.R.id.text_title);
        title.setText(com.me.maccount.R.string.doc_excel);
        cameraDir = FileUtils.getCameraDir("camera_file");
        listPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        ScrollView scrollView = findViewById(R.id.si);
        itemContainer = findViewById(R.id.a7s);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv).setOnClickListener(this);
        findViewById(com.me.maccount.R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.iw).setOnClickListener(this);
        findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.j_).setOnClickListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The grid is rebuilt on each resume from the in-memory list, so pages removed in select
        // mode stay hidden.
        populateItems();
    }

    public final void populateItems() {
        itemContainer.removeAllViews();
        int top = PubDevice.dip2px(this, 10);

        try {
            // The file is read only the first time; later rebuilds reuse listJson.
            if (this.listJson == null) {
                String listContent = FileUtils.readJsonFile(listPath);
                listJson = new JSONObject(listContent);
            }
            JSONArray imgArray = listJson.getJSONArray("img");
            JSONObject jObject = listJson.has("text") ? listJson.getJSONObject("text") : new JSONObject();

            int sw = PubDevice.width(this);
            int margin = PubDevice.dip2px(this, 10);

            // Three cells and four margins fill the screen width; for a 1080 px screen with a 30
            // px margin, iw = (1080 - 120) / 3 = 320 and ih = 384.
            int iw = (sw - margin * 4) / 3;
            int ih = (int) (iw * 1.2f);

            String scanImgDir = FileUtils.resolvePath("");
            // Lists stored at the camera path keep their images in the camera folder; all others
            // use the data folder.
            if (listPath.equals(cameraDir)) scanImgDir = FileUtils.getCameraDir("");

            int left = margin;

            for (int i = 0; i < imgArray.length(); i++) {
                // Wraps to a new row once the next cell would start too near the right edge; with
                // the numbers above, lefts run 30, 380, 730, then 1080 ≥ 1040 starts a new row.
                if (left >= (sw - margin - 10)) {
                    left = margin;
                    top += (ih + margin);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iw, ih);
                params.leftMargin = left;
                params.topMargin = top;

                String name = imgArray.getString(i);
                String fn = scanImgDir + "/" + name;

                // An edited copy, named with the "_edit" suffix, is shown in place of the original
                // when it exists.
                File editFile = new File(fn + "_edit");
                if (editFile.exists()) {
                    fn = fn + "_edit";
                }

                ImageListItem item = new ImageListItem(this);
                item.setLayoutParams(params);
                item.imagePath = name;
                // The id doubles as the page index that itemClickListener passes to scanImageAt.
                item.setId(i);
                Bitmap bitmap = FileUtils.loadBitmap(fn);
                item.imageView.setImageBitmap(bitmap);
                item.indexView.setText((i+1) + "");
                item.setOnClickListener(itemClickListener);
                // A non-empty "text" entry marks the page as scanned; pages without one keep the
                // item's own starting state.
                if (jObject.has(imgArray.getString(i)) && !jObject.getString(imgArray.getString(i)).equals("")) {
                    item.setItemState(ImageListItem.ImageListItemState.SCAN_COMPLITE);
                }

                itemContainer.addView(item);
                left += (iw + margin);

            }

            // When the last row was full, top moves past it; for a partial row top is not
            // advanced, so the spacer starts at that row's top.
            if (left >= (sw - margin - 10)) {

                top += (ih + margin);

            }

            View lineView = new View(this);
            lineView.setId(R.id.line);
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PubDevice.dip2px(this, 20));
            lineParams.topMargin = top;
            lineView.setLayoutParams(lineParams);
            itemContainer.addView(lineView);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        updateDoneButton();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }

        // Enters select mode: hides the top bar, shows the selection panel, puts every page in the
        // unchecked state and swaps the done button for the remove button.
        if (v.getId() == R.id.iv) {
            selectMode = true;
            findViewById(com.me.maccount.R.id.top_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.abs).setVisibility(View.VISIBLE);
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                View child = itemContainer.getChildAt(i);
                if (child.getClass() == ImageListItem.class) {
                    ImageListItem item = (ImageListItem) child;
                    item.setItemState(ImageListItem.ImageListItemState.CHECK);
                }
            }
            findViewById(com.me.maccount.R.id.btn_done).setVisibility(View.GONE);
            findViewById(R.id.iw).setVisibility(View.VISIBLE);

            updateSelectionCount();
        }

        if (v.getId() == com.yalantis.ucrop.R.id.btn_cancle) {
            exitSelectMode();
        }

        if (v.getId() == R.id.j_) {
            selectAll = !selectAll;
            ((ImageView) findViewById(R.id.sm)).setImageResource(selectAll ? com.me.maccount.R.drawable.draw_check_radio_func_selected : com.me.maccount.R.drawable.draw_check_radio_func_unselected);
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                View child = itemContainer.getChildAt(i);
                if (child.getClass() == ImageListItem.class) {
                    ImageListItem item = (ImageListItem) child;
                    item.setItemState(selectAll ? ImageListItem.ImageListItemState.CHECK_SE : ImageListItem.ImageListItemState.CHECK);
                }
            }
            updateSelectionCount();
        }

        if (v.getId() == com.me.maccount.R.id.btn_done) {
            exportAll();

        }

        // Rebuilds "img" from the unchecked items in child order, which matches list order; with
        // pages a, b, c and b ticked, "img" becomes [a, c] and count is 1. Entries under "text"
        // for removed pages stay in the object.
        if (v.getId() == R.id.iw) {
            try {
                JSONArray imgArray = new JSONArray();
                int count = 0;
                for (int i = 0; i < itemContainer.getChildCount(); i++) {
                    View child = itemContainer.getChildAt(i);
                    if (child.getClass() == ImageListItem.class) {
                        ImageListItem item = (ImageListItem) child;
                        if (item.getItemState() == ImageListItem.ImageListItemState.CHECK_SE) {
                            count++;
                        } else {
                            imgArray.put(item.imagePath);
                        }
                    }
                }
                listJson.put("img", imgArray);
                // The grid is redrawn only when at least one page was removed; with nothing ticked
                // "img" is rewritten unchanged.
                if (count > 0) {
                    exitSelectMode();
                    populateItems();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Counts pages with a non-empty result and labels the done button as show-text when all have
     * one, otherwise as start; an empty list gives 0 == 0 and the show-text label.
     */
    public final void updateDoneButton() {
        try {
            JSONArray imgArray = listJson.getJSONArray("img");
            JSONObject jObject = listJson.has("text") ? listJson.getJSONObject("text") : new JSONObject();
            int count = 0;
            for (int i = 0; i < imgArray.length(); i++) {
                if (jObject.has(imgArray.getString(i)) && !jObject.getString(imgArray.getString(i)).equals("")) {
                    count++;
                }
            }

            Button btn = findViewById(com.me.maccount.R.id.btn_done);
            btn.setText(count == imgArray.length() ? com.me.maccount.R.string.image_to_text_show_text : com.me.maccount.R.string.image_to_text_start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void scanImageAt(final int index, final boolean continueNext) {

        // Nothing starts when checkExcel returns false.
        if (!checkExcel()) {
            return;
        }

        if (scanning) return;
        scanning = true;

        // Stores the result of the upload thread and updates the item state
        final Handler handler = new Handler() {
            @Override
            public final void handleMessage(@NonNull Message msg) {
                // Cleared first so the chained call below passes the guard in scanImageAt.
                scanning = false;
                try {
                    JSONArray imgArray = listJson.getJSONArray("img");
                    // The worker sends {page name, spreadsheet file name}, where an empty name
                    // means the scan failed.
                    String[] result = (String[]) msg.obj;
                    String imgName = result[0];
                    JSONObject jObject = listJson.has("text") ? listJson.getJSONObject("text") : new JSONObject();
                    // Failed results are stored too, as "", and the whole list is saved after
                    // every result.
                    jObject.put(imgName, result[1]);
                    listJson.put("text", jObject);
                    FileUtils.saveJsonFile(listPath, listJson);
                    // The page is found by name, because the list may have changed during the
                    // upload; if it was removed, pos stays -1 and next falls back to index, the
                    // page that moved into its slot.
                    int pos = -1;
                    for (int j = 0; j < imgArray.length(); j++) {
                        if (imgArray.getString(j).equals(imgName)) {
                            pos = j;
                            break;
                        }
                    }
                    int next = pos >= 0 ? pos + 1 : index;
                    boolean hasResult = jObject.has(imgName) && !jObject.getString(imgName).equals("");
                    for (int i = 0; i < itemContainer.getChildCount(); i++) {
                        View child = itemContainer.getChildAt(i);
                        if (child.getClass() != ImageListItem.class) {
                            continue;
                        }
                        ImageListItem temp = (ImageListItem) child;
                        if (temp.imagePath.equals(imgName)) {
                            ImageListItem item = temp;
                            item.setItemState(hasResult ? ImageListItem.ImageListItemState.SCAN_COMPLITE : ImageListItem.ImageListItemState.SCAN_FAILED);
                        }
                    }

                    // A failed page does not stop the chain; the next page is still scanned when
                    // continueNext is set.
                    if (next < imgArray.length() && continueNext) {
                        scanImageAt(next, continueNext);
                    }

                    updateDoneButton();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        String dataDir = FileUtils.resolvePath("");
        // Uses the same folder rule as populateItems, so the uploaded image is the one shown in
        // the grid.
        String path = (listPath.equals(cameraDir) ? FileUtils.getCameraDir("") : dataDir);
        try {
            JSONArray imgArray = listJson.getJSONArray("img");
            final String imgName = imgArray.getString(index);
            String fn = path + "/" + imgName;
            final String editPath = fn + "_edit";
            File editFile = new File(editPath);
            if (editFile.exists()) {
                fn = editPath;
            }
            JSONObject jObject = listJson.has("text") ? listJson.getJSONObject("text") : new JSONObject();
            // Pages that already have a result are skipped; with continueNext the call moves
            // straight to index + 1, clearing the flag so the guard lets it in. With pages 0 and 1
            // done, scanImageAt(0, true) recurses to 2 and uploads only that page.
            if (jObject.has(imgName) && !jObject.getString(imgName).equals("")) {
                jObject.getString(imgName);
                if (index < imgArray.length() - 1 && continueNext) {
                    scanning = false;
                    scanImageAt(index + 1, continueNext);
                } else {
                    scanning = false;
                }
                return;

            }

            Bitmap bitmap = FileUtils.decodeBitmap(fn);
            int maxSize = AppConstants.maxSize;
            // Before upload, the chosen source file (the _edit copy when one exists) is
            // re-encoded at quality 60 into a copy, which is sent; the page file is left untouched.
            String uploadPath = new File(getCacheDir(), "excel_upload.jpg").getPath();
            FileUtils.saveBitmap(bitmap, uploadPath, 60);

            // Shows the scanning state on the matching item before the upload starts.
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                View child = itemContainer.getChildAt(i);
                if (child.getClass() != ImageListItem.class) {
                    continue;
                }
                ImageListItem temp = (ImageListItem) child;
                if (temp.imagePath.equals(imgName)) {
                    ImageListItem item = temp;
                    item.setItemState(ImageListItem.ImageListItemState.SCANING);
                }
            }

            final String finalFn = uploadPath;
            Thread thread = new Thread() {
                @Override
                public final void run() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", UserResultData.getToken());
                    params.put("isforceIdentify", "1");
                    String JG = ApiUrls.textToExcelUrl;  //识别excel的接口
                    String postResult = HttpClient2.uploadImageFollowRedirects(finalFn, JG,
                            params, 0);

                    String ExportPath = "";
                    // ExportPath stays "" when the request returns null, the status is not 200, or
                    // the reply is not valid JSON, so the handler marks the page failed.
                    if (postResult != null) {
                        try {
                            //拼接实际的下载路径
                            JSONObject dataJson = new JSONObject(postResult);
                            if (dataJson.getInt("status") == 200) {
                                String fm;
                                // Only the bare file name is stored in the list; exportAll turns
                                // it back into a full path with resolvePath.
                                fm = FileUtils.newFileName() + ".xls";
                                // kept in the data folder, where exportAll reads it (resolvePath)
                                String xlsPath = FileUtils.resolvePath(fm);
                                String pz_url = dataJson.getString("data");
                                OcrHelper.downloadFile(pz_url, xlsPath);
                                ExportPath = fm;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ExportPath = "";
                        }
                    }

                    // Hands the result to the main-thread handler, which updates listJson and the
                    // views.
                    handler.sendMessage(handler.obtainMessage(0, new String[]{imgName, ExportPath}));

                }
            };
            thread.start();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts checked items, writes the number into the title in place of "%t" (2 ticked pages give
     * "2"), and dims the remove button to 0.24 alpha when none are ticked.
     */
    public final void updateSelectionCount() {
        int count = 0;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (child.getClass() != ImageListItem.class) {
                continue;
            }
            ImageListItem item = (ImageListItem) child;
            if (item.getItemState() == ImageListItem.ImageListItemState.CHECK_SE) {
                count++;
            }
        }

        String title = getString(com.me.maccount.R.string.image_to_text_select).replace("%t", count + "");
        ((TextView) findViewById(R.id.aac)).setText(title);
        findViewById(R.id.iw).setAlpha(count == 0 ? 0.24f : 1f);
    }

    /**
     * Gathers the spreadsheet path of each page that has a result; with 3 pages and 2 results the
     * sizes differ and scanning restarts from page 0, skipping the 2 finished pages.
     */
    public final void exportAll() {
        try {
            JSONArray imgArray = listJson.getJSONArray("img");
            JSONObject jObject = listJson.has("text") ? listJson.getJSONObject("text") : new JSONObject();

            ArrayList<String> filelist = new ArrayList<>();
            for (int i = 0; i < imgArray.length(); i++) {
                if (!jObject.has(imgArray.getString(i)) || jObject.getString(imgArray.getString(i)).equals("")) {
                    continue;
                }
                String filepath = FileUtils.resolvePath(jObject.getString(imgArray.getString(i)));
                filelist.add(filepath);
            }
            // Every page must have a spreadsheet before anything is exported; an empty list also
            // passes this check and goes straight to the steps below.
            if (filelist.size() == imgArray.length()) {
                int i = 1;
                for (String filePath : filelist) {
                    // Output names come from the list's base name and are numbered from 1 in page
                    // order, giving base_1.xls, base_2.xls and so on.
                    String outputPath = FileUtils.getExportPath(FileUtils.getBaseName(listPath));
                    String fn = outputPath + "_" + (i++) + ".xls";
                    FileUtils.copyFile(filePath, fn);
                    FileUtils.scanFile(fn);
                }

                // After the copies, the export list screen opens, the page images and their edited
                // copies are deleted, the list file is moved to its target path and this screen
                // closes.
                Intent intent = new Intent(this, ExportListActivity.class);
                startActivity(intent);

                for (int imgIndex = 0; imgIndex < imgArray.length(); imgIndex++) {
                    String name = imgArray.getString(imgIndex);
                    String fn = listPath.equals(cameraDir) ? FileUtils.getCameraDir("") + "/" + name : FileUtils.resolvePath(name);
                    String editPath = fn + "_edit";
                    FileUtils.deleteFile(fn);
                    FileUtils.deleteFile(editPath);

                }
                FileUtils.renameFile(listPath, FileUtils.getTargetPath(listPath));
                finish();
            } else {
                scanImageAt(0, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves select mode by restoring each item's defaultState, the top bar and the done button,
     * then refreshes the button label.
     */
    public final void exitSelectMode() {
        selectMode = false;
        findViewById(R.id.abs).setVisibility(View.INVISIBLE);
        findViewById(com.me.maccount.R.id.top_layout).setVisibility(View.VISIBLE);
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (child.getClass() == ImageListItem.class) {
                ImageListItem item = (ImageListItem) child;
                item.setItemState(item.defaultState);
            }
        }
        findViewById(com.me.maccount.R.id.btn_done).setVisibility(View.VISIBLE);
        findViewById(R.id.iw).setVisibility(View.GONE);
        updateDoneButton();
    }

    @Override
    public final void onBackPressed() {
        // Back leaves select mode first and closes the screen only on a second press.
        if (selectMode) {
            exitSelectMode();
        } else {
            super.onBackPressed();
        }
    }

}
