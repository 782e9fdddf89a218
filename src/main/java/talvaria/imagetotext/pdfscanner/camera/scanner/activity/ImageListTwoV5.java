/*
 * Shows one scanned document as a swipeable pager and runs page actions on it. loadDocument reads
 * the list file path from MainActivity.getAppParams under "open_list_path", parses its JSON ("img"
 * holds image file names; the optional "text" object maps a file name to its stored recognition
 * result) and builds a fresh ImagePagerAdapter. The adapter makes twice as many pages as images:
 * the first half shows the images and the second half shows their text in the same order, so
 * positions p and p + imageCount belong to the same image. pageChangeListener keeps the counter,
 * bottom bar and toolbars in step with the current page. Other screens receive their input through
 * the shared app params before startActivity, and onResume and TaskEvent reload the document so
 * their changes appear.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.AdEventDispatcher;
import app.ui.ImageListTwoHandler;
import app.ui.LoadingHandler;
import app.ui.MenuSelectListener;
import app.ui.RenameInputCallback;
import app.ui.ShareTextHandler;
import app.ui.TextSaveThread;
import app.ui.Utils;

import app.document.EventBus;
import app.document.FileUtils;
import app.document.ImageSaver;
import app.document.OcrResultParser;
import app.document.PermissionConstants;
import app.document.SpUtils;
import app.document.ToastUtils;
import app.document.ViewUtils;

import app.dialog.ListPopupDialog;
import app.log.AppLog;
import app.channel2.AppConfig;
import org.greenrobot.eventbus.Subscribe;
import statusbar.StatusBarHelper;
import app.event.TaskEvent;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.TextLayout;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Pager over a document's images followed by their recognized-text pages,
 * with page actions (share, save, delete, retake, annotate, convert).
 */
public class ImageListTwoV5 extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Set in onCreate. Each action compares openListPath with it to choose between
     * FileUtils.getCameraFilePath and FileUtils.getDocFilePath when turning an image name into a
     * file path.
     */
    public String cameraFilePath = null;
    /**
     * Read from the app params on every loadDocument. It is also the file that delete rewrites and
     * that rename and share are given.
     */
    public String openListPath;
    /**
     * Parsed again on each loadDocument and used by the sign action. The adapter parses its own
     * copy of the same file, and most other actions read that copy.
     */
    public JSONObject docJson;
    /**
     * Starts from "open_list_current" in onCreate and is updated on every page selection. Because
     * loadDocument restores the pager to it, a reload keeps the user on the same page.
     */
    public int currentPage;
    public NormalViewPager viewPager;
    public ImagePagerAdapter adapter;
    /**
     * Toggled by tapping an image page. onPageSelected reads it so the bottom bar stays hidden
     * while swiping through images in full screen.
     */
    public boolean fullScreen;
    /**
     * Taken from the "to_text" intent extra. It is cleared the first time loadDocument uses it, so
     * later reloads do not jump to the text page again.
     */
    public boolean openToText;

    public static final int DEFAULT_CODE = 0;

    /**
     * Replays onPageSelected for the position carried in msg.what. It is used only to retry a text
     * page whose view is not yet in the pager.
     */
    public final Handler pageHandler = new Handler() {
        @Override
        public final void handleMessage(@NonNull Message msg) {
            pageChangeListener.onPageSelected(msg.what);
        }
    };

    /**
     * Only selection matters here. Scroll callbacks are left empty.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public final void onPageScrollStateChanged(int state) {}

        @Override
        public final void onPageScrolled(int position, float offset, int offsetPixels) {}

        @Override
        public final void onPageSelected(int position) {
            // getCount is twice the image count, so halving it gives the number of images.
            int total = adapter.getCount() / 2;
            currentPage = position;
            // Maps a position at or past the image count back into the image range, so the counter shows
            // the image number. With total 4, position 5 shows "2/4".
            int displayIdx = position >= total ? position - total : position;
            TextView tvPage = findViewById(R.id.aa_);
            tvPage.setText((displayIdx + 1) + "/" + total);

            // Hide bottom bar on text pages and in full screen
            if (position >= total) {
                findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.GONE);
            } else if (fullScreen) {
                findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.GONE);
            } else {
                findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.VISIBLE);
            }

            if (position >= total) {
                // instantiateItem tags every page with its position, which is how the view for
                // this position is found. Views can be missing briefly after a new adapter is set.
                // The retry is sent again every 100 ms until the view appears.
                TextLayout currentView = viewPager.findViewWithTag(position);
                if (currentView == null) {
                    // Page not attached yet, retry shortly
                    pageHandler.sendEmptyMessageDelayed(position, 100L);
                    return;
                }
                // The bar shown on text pages is visible only when this page has recognized text,
                // because it copies the visibility of resultLayout.
                findViewById(R.id.ca).setVisibility(currentView.resultLayout.getVisibility());
                // The toggle icon and label show whether the image above the text is visible,
                // using the same colors as the toggle in onClick so both stay in agreement.
                boolean showOriginal = currentView.imageLayout.getVisibility() == View.VISIBLE;

                ImageView selectIcon = findViewById(R.id.t1);
                selectIcon.setImageResource(showOriginal ? com.me.maccount.R.drawable.ic_xiaodui_se
                        : com.me.maccount.R.drawable.ic_xiaodui);
                selectIcon.setColorFilter(showOriginal
                        ? ViewUtils.getThemeColor(ImageListTwoV5.this, "color_main_function")
                        : ViewUtils.getThemeColor(ImageListTwoV5.this, "color_main_text"));
                ((TextView) findViewById(R.id.ab0)).setTextColor(showOriginal
                        ? ViewUtils.getThemeColor(ImageListTwoV5.this, "color_main_function")
                        : ViewUtils.getThemeColor(ImageListTwoV5.this, "color_main_text"));
                ((TextView) findViewById(R.id.aai)).setTextColor(ViewUtils.getThemeColor(ImageListTwoV5.this, "color_second_text"));
                ((TextView) findViewById(R.id.aaj)).setTextColor(ViewUtils.getThemeColor(ImageListTwoV5.this, "color_main_function"));
                findViewById(R.id.ahr).setBackgroundColor(ViewUtils.getThemeColor(ImageListTwoV5.this, "color_second_background"));
                findViewById(R.id.ahs).setBackgroundColor(ViewUtils.getThemeColor(ImageListTwoV5.this, "color_main_function"));
            } else {
                // Image pages never show the text-page bar.
                findViewById(R.id.ca).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.aaj)).setTextColor(ViewUtils.getThemeColor(ImageListTwoV5.this, "color_second_text"));
                ((TextView) findViewById(R.id.aai)).setTextColor(ViewUtils.getThemeColor(ImageListTwoV5.this, "color_main_function"));
                findViewById(R.id.ahs).setBackgroundColor(ViewUtils.getThemeColor(ImageListTwoV5.this, "color_second_background"));
                findViewById(R.id.ahr).setBackgroundColor(ViewUtils.getThemeColor(ImageListTwoV5.this, "color_main_function"));
            }
        }
    };

    // ---- Pass current image to the next screen ----
    public final void putCurrentImageClip() {
        // Re-reads the list file from disk instead of using the adapter copy. It stores a
        // one-element list holding the img entry at the pager's current item under
        // "image_clip_list" for the next screen. If parsing fails, the activity finishes and
        // nothing is stored.
        List<String> clipList = new ArrayList<>();
        int pos = viewPager.getCurrentItem();
        String docStr = FileUtils.readJsonFile(openListPath);
        try {
            JSONObject json = new JSONObject(docStr);
            JSONArray imgs = json.getJSONArray("img");
            clipList.add(imgs.getString(pos));
        } catch (JSONException e) {
            finish();
            e.printStackTrace();
            return;
        }
        MainActivity.getAppParams(this).put("image_clip_list", clipList);
    }

    // ---- Jump from an image page to its text page ----
    public final void scrollForwardHalf() {
        // Example: with 3 images, count 6 and half 3, position 1 moves to 4, which is the text
        // page of image 2. On a text page (3 or more) nothing happens. The false argument switches
        // without the scroll animation.
        int total = adapter.getCount();
        int half = total / 2;
        if (viewPager.getCurrentItem() >= half) return;
        viewPager.setCurrentItem(viewPager.getCurrentItem() + half, false);
    }

    public final void showNetworkError() {
        // Any exception from the toast or from hiding the loading view is only printed.
        try {
            ToastUtils.showResToast(com.yalantis.ucrop.R.string.net_error, this);
            hiddenLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- Name of the current image ----
    public final List<String> getCurrentImagePaths() {
        // Returns image names, not file paths, and maps a text page back to its image. Example:
        // with 4 images, position 6 gives index 2. On a JSON error the list comes back empty. Used
        // by retake and delete.
        List<String> selectList = new ArrayList<>();
        try {
            int total = adapter.getCount() / 2;
            int pos = viewPager.getCurrentItem();
            int idx = pos >= total ? pos - total : pos;
            selectList.add(adapter.docJson.getJSONArray("img").getString(idx));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return selectList;
    }

    // ---- Retake single image ----
    public final void retakeImage() {
        // Without both camera and storage permission it only requests them with code 12.
        // onPermissionsGranted calls this method again for that code once both are held.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                PermissionConstants.storagePermission)) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(mActivity, 12);
        } else {
            try {
                JSONObject params = new JSONObject();
                params.put("id", 0);
                params.put("type", 2);
                params.put("more", 0);
                params.put("title", getString(com.me.maccount.R.string.text_repic));
                // The camera screen reads these settings from "camera_format".
                List<String> selectList = getCurrentImagePaths();
                // Resolves through getCameraFilePath for the camera list, else getDocFilePath.
                String docPath = openListPath.equals(cameraFilePath)
                        ? FileUtils.getCameraFilePath(selectList.get(0))
                        : FileUtils.getDocFilePath(selectList.get(0));
                // "is_replace" points at the _edit variant when it exists, else at the base image
                // path.
                File editFile = new File(docPath + "_edit");
                params.put("is_replace", editFile.exists() ? docPath + "_edit" : docPath);
                MainActivity.getAppParams(this).put("camera_format", params);
                Intent cameraIntent = new Intent(this, CameraActivity.class);
                startActivity(cameraIntent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // ---- Save to Album ----
    public final void saveToAlbum2() {
        // Stops silently when saving to the album needs VIP (AppConfig.saveAlbumVip) and checkVip() returns false.
        if (AppConfig.saveAlbumVip && !checkVip()) {
            return;
        }
        // Uses the adapter copy of the document and the entry at the pager's current item. Only
        // the _edit variant is preferred over the base file here.
        JSONObject json = adapter.docJson;
        int pos = viewPager.getCurrentItem();
        try {
            JSONArray imgs = json.getJSONArray("img");
            String fileName = imgs.getString(pos);
            String docPath;
            if (openListPath.equals(cameraFilePath)) {
                docPath = FileUtils.getCameraFilePath(fileName);
            } else {
                docPath = FileUtils.getDocFilePath(fileName);
            }
            File editFile = new File(docPath + "_edit");
            if (editFile.exists()) docPath = docPath + "_edit";
            // Decoded with the same 2448 argument the image pages use. The bitmap is recycled
            // after saving to free its pixel memory, and the null check covers a failed decode.
            Bitmap bitmap = FileUtils.decodeScaledBitmap(2448, docPath);
            ImageSaver.saveToAlbum(this, bitmap);
            ToastUtils.showResToast(com.me.maccount.R.string.alert_succ, this);
            if (bitmap != null) bitmap.recycle();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ---- Load document ----
    public final void loadDocument() {
        // Called from onResume, from onTaskChange and after a delete. The screen finishes when the
        // path is empty, the file is missing, the JSON does not parse or "img" is empty. That is
        // why deleting the last image closes the screen.
        openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        if (TextUtils.isEmpty(openListPath) || !new File(openListPath).exists()) {
            finish();
            return;
        }
        String defaultTitle = EventBus.getDefaultDocTitle();
        // The camera list keeps the default title, and every other list shows its file name.
        if (!openListPath.equals(cameraFilePath)) defaultTitle = FileUtils.getFileName(openListPath);
        ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(defaultTitle);
        String docStr = FileUtils.readJsonFile(openListPath);
        try {
            docJson = new JSONObject(docStr);
            if (docJson.getJSONArray("img").length() == 0) {
                finish();
                return;
            }
        } catch (JSONException e) {
            finish();
            e.printStackTrace();
            return;
        }
        // A new adapter is built on each call, so all pages are recreated from the file as it is
        // now.
        adapter = new ImagePagerAdapter(openListPath);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPage);
        // Called directly so the counter, bottom bar and toolbars match currentPage even when the
        // pager reports no selection change.
        pageChangeListener.onPageSelected(currentPage);
        if (openToText) {
            openToText = false;
            scrollForwardHalf();
        }
    }

    // ---- Delete confirm ----
    public final void confirmDelete() {
        // Nothing is changed until the user confirms. Cancel does nothing.
        DialogCheck dialogCheck = new DialogCheck((Context) this);
        dialogCheck.setTitleText(getString(com.me.maccount.R.string.pop_doc_remove_title));
        dialogCheck.setContentText(getString(com.me.maccount.R.string.pop_doc_remove_content));
        dialogCheck.listener = new DialogCheck.CheckResultListener() {
            @Override
            public final void onCancle() {}
            @Override
            public final void onDone() {
                // Works on a copy of the adapter JSON. Every img entry equal to the current name
                // is dropped, so duplicate names are all removed. For each match, the image file
                // and its _edit variant are deleted.
                List<String> selectList = getCurrentImagePaths();
                try {
                    JSONObject docCopy = new JSONObject(adapter.docJson.toString());
                    JSONArray imgs = docCopy.getJSONArray("img");
                    JSONArray newImgs = new JSONArray();
                    for (int i = 0; i < imgs.length(); i++) {
                        boolean isDeleted = false;
                        for (String selected : selectList) {
                            if (selected.equals(imgs.getString(i))) {
                                String selPath = openListPath.equals(cameraFilePath)
                                        ? FileUtils.getCameraFilePath(selected)
                                        : FileUtils.getDocFilePath(selected);
                                FileUtils.deleteFile(selPath);
                                File editFile = new File(selPath + "_edit");
                                if (editFile.exists()) editFile.delete();
                                isDeleted = true;
                            }
                        }
                        if (!isDeleted) newImgs.put(imgs.getString(i));
                    }
                    docCopy.put("img", newImgs);
                    // An empty result deletes the whole list file, and the following loadDocument
                    // then finishes the screen. Otherwise the trimmed document is written back.
                    if (newImgs.length() == 0) {
                        FileUtils.deleteListFile(openListPath);
                    } else {
                        FileUtils.writeJsonFile(openListPath, docCopy);
                    }
                    loadDocument();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        dialogCheck.show();
    }

    // ---- Share ----
    public final void shareImages() {
        // allPaths holds every image of the document with _edit preferred, taken from the adapter
        // copy. currentPaths holds only the entry at the pager position, taken from a fresh read
        // of the file.
        List<String> filenames = new ArrayList<>();
        try {
            JSONObject docCopy = new JSONObject(adapter.docJson.toString());
            JSONArray imgs = docCopy.getJSONArray("img");
            for (int i = 0; i < imgs.length(); i++) filenames.add(imgs.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<String> allPaths = new ArrayList<>();
        for (String filename : filenames) {
            String path;
            if (openListPath.equals(cameraFilePath)) {
                path = FileUtils.getCameraFilePath(filename);
            } else {
                path = FileUtils.getDocFilePath(filename);
            }
            if (new File(path + "_edit").exists()) path = path + "_edit";
            allPaths.add(path);
        }

        ArrayList<String> currentPaths = new ArrayList<>();
        int pos = viewPager.getCurrentItem();
        String docStr = FileUtils.readJsonFile(openListPath);
        try {
            JSONObject doc = new JSONObject(docStr);
            String filename = doc.getJSONArray("img").getString(pos);
            String path;
            if (openListPath.equals(cameraFilePath)) {
                path = FileUtils.getCameraFilePath(filename);
            } else {
                path = FileUtils.getDocFilePath(filename);
            }
            currentPaths.add(new File(path + "_edit").exists() ? path + "_edit" : path);
        } catch (JSONException e) {
            finish();
            e.printStackTrace();
        }

        // shareSelect gets both lists, the current position, the shown title and the list path.
        shareSelect(allPaths, currentPaths, viewPager.getCurrentItem(),
                ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString(), openListPath);
    }

    // ---- Click handler ----
    @Override
    public void onClick(View v) {
        // Each id is tested in its own if statement rather than an else-if chain.
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }

        // Rename
        if (v.getId() == R.id.ie) {
            // The hint depends on whether the list path is a directory. The field is prefilled
            // with the title shown now, and RenameInputCallback handles the entered name.
            String listPath = openListPath;
            File listFile = new File(listPath);
            DialogInputMore emInputMore = new DialogInputMore(this);
            emInputMore.title = getString(com.me.maccount.R.string.text_rename);
            int textId = listFile.isDirectory() ? com.me.maccount.R.string.input_hint_new_folder
                    : com.me.maccount.R.string.input_hint_file_name;
            emInputMore.addTypedItem(0, getString(textId, true),
                    ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());
            emInputMore.callback = new RenameInputCallback(this, listPath, listFile, emInputMore);
            emInputMore.show();
        }

        // Options menu
        if (v.getId() == R.id.hr) {
            // Five entries for the popup. It opens at the screen location of the hr view, and the
            // choice is handled by MenuSelectListener.
            ArrayList<String> nameList = new ArrayList<>();
            nameList.add(getString(com.me.maccount.R.string.text_repic));
            nameList.add(getString(com.me.maccount.R.string.image_list_remove));
            nameList.add(getString(com.me.maccount.R.string.image_list_share));
            nameList.add(getString(com.me.maccount.R.string.image_list_save));
            nameList.add(getString(com.me.maccount.R.string.image_list_order));
            Point point = FileUtils.getViewLocation(findViewById(R.id.hr));
            ListPopupDialog listPopup = new ListPopupDialog(this, nameList, -1, point.x, point.y);
            listPopup.listener = new MenuSelectListener(this);
            listPopup.show();
        }

        // → Word
        if (v.getId() == R.id.l0) {
            reportEvent("click_page2_menu_2word");
            toWord();
        }

        // Back to image page
        if (v.getId() == R.id.ju) {
            // Example: with 3 images, text position 4 goes back to image position 1. Image pages
            // stay where they are.
            int total = adapter.getCount();
            int half = total / 2;
            if (viewPager.getCurrentItem() >= half) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - half, false);
            }
        }

        // → Text
        if (v.getId() == R.id.jv) {
            scrollForwardHalf();
        }

        // → Excel
        if (v.getId() == R.id.ga) {
            reportEvent("click_page2_menu_2excel");
            // Opens the clip screen with type 4 for the Excel conversion.
            Intent intent = new Intent(this, ImageClipBlackActivity.class);
            intent.putExtra("type", 4);
            startActivity(intent);
        }

        // Rotate
        if (v.getId() == R.id.j2) {
            reportEvent("click_page2_menu_roate");
            // The loading view is shown before the worker starts. RotateImageThread runs off the
            // main thread and reports back through the LoadingHandler.
            showLoading();
            LoadingHandler handler = new LoadingHandler(this);
            RotateImageThread imageThread = new RotateImageThread(this, handler);
            imageThread.start();
        }

        // Sign
        if (v.getId() == R.id.jl) {
            reportEvent("click_page2_menu_sign");
            // Paths prefer _edit, then _crop, then the base file, the same order the pager uses.
            // On a JSON error the list holds whatever was built before it. The start index is
            // currentPage, and the request code is 2222.
            Intent intent = new Intent(this, SignPageActivity.class);
            List<String> allPaths = new ArrayList<>();
            try {
                JSONArray imgs = docJson.getJSONArray("img");
                for (int i = 0; i < imgs.length(); i++) {
                    String filename = imgs.getString(i);
                    String path;
                    if (openListPath.equals(cameraFilePath)) {
                        path = FileUtils.getCameraFilePath(filename);
                    } else {
                        path = FileUtils.getDocFilePath(filename);
                    }
                    if (new File(path + "_edit").exists()) {
                        path = path + "_edit";
                    } else if (new File(path + "_crop").exists()) {
                        path = path + "_crop";
                    }
                    allPaths.add(path);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("data", allPaths.toArray(new String[0]));
            intent.putExtra("current", currentPage);
            startActivityForResult(intent, 2222);
        }

        // Edit
        if (v.getId() == R.id.g8) {
            reportEvent("click_page2_menu_edit");
            // The edit screen gets the pager position under "open_list_current2".
            MainActivity.getAppParams(this).put("open_list_current2", viewPager.getCurrentItem());
            Intent intent = new Intent(this, ImageListActivity.class);
            intent.putExtra("useto_all", false);
            startActivity(intent);
        }

        // Share
        if (v.getId() == R.id.jb) shareImages();

        // Copy
        if (v.getId() == R.id.fo) {
            // Valid only on a text page, where the current view is a TextLayout. The copied text
            // is exactly what the page shows.
            TextLayout textLayout = (TextLayout) AdEventDispatcher.getCurrentPageView(viewPager);
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", textLayout.textView.getText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, com.me.maccount.R.string.alert_succ, Toast.LENGTH_SHORT).show();
        }

        // Edit text
        if (v.getId() == R.id.kh) {
            // Builds a copy of the document whose "text" object holds only the current image's
            // entry and writes it to a temp file. The file name depends on whether the camera list
            // is open. Example: with 2 images, position 3 selects img[1]. A missing text entry
            // throws JSONException, which is caught, so no screen opens.
            int total = adapter.getCount();
            int half = total / 2;
            int pos = viewPager.getCurrentItem();
            try {
                JSONObject docCopy = new JSONObject(adapter.docJson.toString());
                JSONObject textObj = docCopy.has("text") ? docCopy.getJSONObject("text") : new JSONObject();
                JSONArray imgs = docCopy.getJSONArray("img");
                String filename = imgs.getString(pos >= half ? pos - half : pos);
                JSONObject tempObj = new JSONObject();
                tempObj.put(filename, textObj.getString(filename));
                docCopy.put("text", tempObj);
                // TextViewActivity finds the temp file through "text_view_path".
                String tempPath = FileUtils.getCameraFilePath(openListPath.equals(cameraFilePath) ? "temp_text_create" : "temp_text");
                MainActivity.getAppParams(this).put("text_view_path", tempPath);
                FileUtils.writeTextFile(tempPath, docCopy.toString());
                Intent intent = new Intent(this, TextViewActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Share text
        if (v.getId() == R.id.gd) {
            // The text is written to scanner.txt on TextSaveThread, off the main thread.
            // ShareTextHandler gets the path and text to share once the file is saved.
            showLoading();
            TextLayout textLayout = (TextLayout) AdEventDispatcher.getCurrentPageView(viewPager);
            String text = textLayout.textView.getText().toString();
            String textPath = FileUtils.getTempFilePath("scanner.txt");
            ShareTextHandler handler = new ShareTextHandler(this, textPath, text);
            TextSaveThread saveThread = new TextSaveThread(text, textPath, handler);
            saveThread.start();
        }

        // Toggle the image above the text
        if (v.getId() == R.id.l8) {
            // Flips whether the image above the text is visible. The icon and label are recolored
            // with the same rule onPageSelected uses.
            TextLayout currentView = (TextLayout) AdEventDispatcher.getCurrentPageView(viewPager);
            boolean showOriginal = currentView.imageLayout.getVisibility() != View.VISIBLE;

            ImageView selectIcon = findViewById(R.id.t1);
            selectIcon.setImageResource(showOriginal ? com.me.maccount.R.drawable.ic_xiaodui_se
                    : com.me.maccount.R.drawable.ic_xiaodui);
            selectIcon.setColorFilter(showOriginal
                    ? ViewUtils.getThemeColor(this, "color_main_function")
                    : ViewUtils.getThemeColor(this, "color_main_text"));
            ((TextView) findViewById(R.id.ab0)).setTextColor(showOriginal
                    ? ViewUtils.getThemeColor(this, "color_main_function")
                    : ViewUtils.getThemeColor(this, "color_main_text"));
            currentView.imageLayout.setVisibility(showOriginal ? View.VISIBLE : View.GONE);
        }

        // Save to Album
        if (v.getId() == R.id.j4) {
            reportEvent("click_page2_menu_more_save2album");
            // saveToAlbum2 checks VIP itself.
            saveToAlbum2();
        }

        // OCR
        if (v.getId() == R.id.ke) {
            reportEvent("click_page2_menu_ocr");
            // OCR runs only when checkText() returns true. OcrThread does the work off the main
            // thread and reports back through ImageListTwoHandler.
            if (checkText()) {
                showLoading();
                ImageListTwoHandler imageListTwoHandler = new ImageListTwoHandler(this);
                OcrThread ocrThread = new OcrThread(this, imageListTwoHandler);
                ocrThread.start();
            }
        }

        // Retake
        if (v.getId() == R.id.iz) retakeImage();

        // Delete
        if (v.getId() == R.id.fv) {
            reportEvent("click_page2_menu_more_delete");
            confirmDelete();
        }

        // Image to text
        if (v.getId() == R.id.kb) {
            try {
                // Any exception while preparing the clip list or starting the screen is only
                // printed.
                putCurrentImageClip();
                startActivity(new Intent(this, ImageToTextActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Annotate: paint / watermark / add text
        if (v.getId() == R.id.eh || v.getId() == R.id.ei || v.getId() == R.id.ek) {
            // Each of the three annotate buttons reports its own event and then opens the same
            // screen.
            if (v.getId() == R.id.eh) {
                reportEvent("click_page2_menu_tumo");
            } else if (v.getId() == R.id.ei) {
                reportEvent("click_page2_menu_water");
            } else if (v.getId() == R.id.ek) {
                reportEvent("click_page2_menu_addtxt");
            }
            // The clip list is reset to empty, and the annotate screen gets the pager position.
            // show_tumo is true only for the paint button, and the request code is 444.
            MainActivity.getAppParams(this).put("image_clip_list", new ArrayList());
            MainActivity.getAppParams(this).put("image_list_current", viewPager.getCurrentItem());
            Intent intent = new Intent(this, ImageAnnotActivity.class);
            intent.putExtra("show_tumo", v.getId() == R.id.eh);
            startActivityForResult(intent, 444);
        }
    }

    // ---- Lifecycle ----
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b0);
        // Must be set before onResume calls loadDocument, since every path choice compares against
        // it.
        cameraFilePath = FileUtils.getCameraFilePath("camera_file");
        if (MainActivity.getAppParams(this).get("open_list_current") != null) {
            currentPage = (int) MainActivity.getAppParams(this).get("open_list_current");
        }
        viewPager = findViewById(R.id.ahp);
        viewPager.setCanMove(true);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps one page on each side attached. A text page far from the current page may not
        // exist yet when selected, which is why onPageSelected retries.
        viewPager.setOffscreenPageLimit(1);

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ie).setOnClickListener(this);
        findViewById(R.id.hr).setOnClickListener(this);
        findViewById(R.id.ju).setOnClickListener(this);
        findViewById(R.id.l0).setOnClickListener(this);
        findViewById(R.id.jv).setOnClickListener(this);
        findViewById(R.id.ga).setOnClickListener(this);
        findViewById(R.id.j2).setOnClickListener(this);
        findViewById(R.id.jl).setOnClickListener(this);
        findViewById(R.id.g8).setOnClickListener(this);
        findViewById(R.id.jb).setOnClickListener(this);
        findViewById(R.id.fo).setOnClickListener(this);
        findViewById(R.id.kh).setOnClickListener(this);
        findViewById(R.id.gd).setOnClickListener(this);
        findViewById(R.id.l8).setOnClickListener(this);
        findViewById(R.id.j4).setOnClickListener(this);
        findViewById(R.id.fv).setOnClickListener(this);
        findViewById(R.id.iz).setOnClickListener(this);
        findViewById(R.id.kb).setOnClickListener(this);
        findViewById(R.id.eh).setOnClickListener(this);
        findViewById(R.id.ei).setOnClickListener(this);
        findViewById(R.id.ek).setOnClickListener(this);
        // Read here and consumed in the first loadDocument, which onResume runs after onCreate.
        openToText = getIntent().getBooleanExtra("to_text", false);
        // Registration is paired with the unregister in onDestroy, so onTaskChange receives events
        // only while the activity exists.
        EventBus.register(this);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(com.me.maccount.R.color.black));
        getWindow().setNavigationBarColor(getResources().getColor(com.me.maccount.R.color.black));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public final void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        AppLog.logObject("requestCode = " + requestCode);
        // Counts a refusal for every denied permission. Then it shows one toast, for the first
        // camera or storage permission found in the list.
        SpUtils.getInstance(this).increasePermissionRefuseTimes(perms);
        if (perms.size() > 0) {
            for (String perm : perms) {
                if (Manifest.permission.CAMERA.equals(perm)) {
                    ToastUtils.showToast(this, getString(com.me.maccount.R.string.camera_permission_denied));
                    return;
                }
                if (PermissionConstants.storagePermission.equals(perm)) {
                    ToastUtils.showToast(this, getString(com.me.maccount.R.string.storage_permission_denied) + PermissionConstants.storagePermission);
                    return;
                }
            }
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Code 12 comes from retakeImage. Both permissions are checked again because this callback
        // may list only part of the request, and the retake is retried only when both are held.
        if (requestCode == 12) {
            Utils.logConcat("requestCode = ", requestCode);
            String[] cameraAndStoragePermissions = {PermissionConstants.storagePermission, Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(mActivity, cameraAndStoragePermissions)) {
                retakeImage();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every return to the screen so changes made by retake, edit, annotate or sign
        // screens appear. A non-null "sign_image" param then opens SignActivity.
        loadDocument();
        if (MainActivity.getAppParams(this).get("sign_image") != null) {
            Intent intent = new Intent(this, SignActivity.class);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChange(TaskEvent task) {
        AppLog.logObject("onTaskChange: " + task.text);
        loadDocument();
    }

    // ---- Convert to Word ----
    public final void toWord() {
        // The Word screen reads the current image from "image_clip_list".
        putCurrentImageClip();
        Intent intent = new Intent(this, ImageWordOneActivity.class);
        startActivity(intent);
    }

    // ---- Pager adapter: image pages followed by text pages ----
    public final class ImagePagerAdapter extends PagerAdapter {

        /**
         * docPath is the list file this adapter was built from. docJson is this adapter's own
         * parse of it, and cameraDir is the camera list path used to choose how names become
         * paths.
         */
        public final String docPath;
        public JSONObject docJson;
        public String cameraDir = null;

        public ImagePagerAdapter(String docPath) {
            cameraDir = FileUtils.getCameraFilePath("camera_file");
            this.docPath = docPath;
            String docStr = FileUtils.readJsonFile(docPath);
            try {
                docJson = new JSONObject(docStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Pages outside the offscreen limit are removed here as the user swipes, and are
            // rebuilt by instantiateItem when needed again.
            container.removeView((View) object);
        }

        @Override
        public final int getCount() {
            // Counts an image page and a text page per img entry. It is 0 when img cannot be read.
            try {
                // Example: 3 img entries give 6 pages, three image pages and then three text
                // pages.
                return docJson.getJSONArray("img").length() * 2;
            } catch (JSONException e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public final float getPageWidth(int position) {
            // Each page fills the whole pager width.
            return 1.0F;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            AdEventDispatcher.logDebugTag("two instantiateItem = ", position, "pdfscanner");
            JSONObject textJson;
            JSONArray imgs;

            try {
                // A document without "text" is treated as having no recognized text for any image.
                imgs = docJson.getJSONArray("img");
                textJson = docJson.has("text") ? docJson.getJSONObject("text") : new JSONObject();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            String camDir = cameraDir;
            String docPathLocal = docPath;
            ImageListTwoV5 act = ImageListTwoV5.this;

            try {
                // Example: with 3 images, position 4 is a text page with startIndex 1, the text of
                // the second image.
                if (position >= imgs.length()) {
                    // Text pages: recognized text of each image
                    int startIndex = position - imgs.length();
                    String filename = imgs.getString(startIndex);
                    String path = docPathLocal.equals(camDir)
                            ? FileUtils.getCameraFilePath(filename)
                            : FileUtils.getDocFilePath(filename);
                    // Prefers the edited image, then the cropped one, then the original.
                    if (new File(path + "_edit").exists()) path = path + "_edit";
                    else if (new File(path + "_crop").exists()) path = path + "_crop";

                    String imgKey = imgs.getString(startIndex);
                    TextLayout textLayout = new TextLayout(container.getContext());
                    View page = textLayout;
                    // Clicks on the empty placeholder go to the activity's onClick.
                    textLayout.emptyLayout.setOnClickListener(act);
                    // A missing key or an empty string shows the placeholder. The image bitmap is
                    // loaded only when text exists, and OcrResultParser.extractText turns the
                    // stored result into the displayed text.
                    if (!textJson.has(imgKey) || textJson.getString(imgKey).equals("")) {
                        textLayout.emptyLayout.setVisibility(View.VISIBLE);
                        textLayout.resultLayout.setVisibility(View.GONE);
                    } else {
                        Bitmap b = FileUtils.loadBitmap(path);
                        textLayout.imageView.setImageBitmap(b);
                        textLayout.textView.setText(
                                OcrResultParser.extractText(textJson.getString(imgKey)));
                        textLayout.emptyLayout.setVisibility(View.GONE);
                        textLayout.resultLayout.setVisibility(View.VISIBLE);
                    }
                    // onPageSelected relies on this tag to find the page.
                    page.setTag(position);
                    container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, 100);
                    return page;
                }

                // Image pages: edited, cropped or original image
                PhotoView photoView = new PhotoView(container.getContext());
                String filename = imgs.getString(position);
                String path = docPathLocal.equals(camDir)
                        ? FileUtils.getCameraFilePath(filename)
                        : FileUtils.getDocFilePath(filename);
                if (new File(path + "_edit").exists()) path = path + "_edit";
                else if (new File(path + "_crop").exists()) path = path + "_crop";
                // Decoded with the 2448 argument, from the same edit, crop, original order as the
                // text pages.
                photoView.setImageBitmap(FileUtils.decodeScaledBitmap(2448, path));
                photoView.setTag(position);
                // Adds 10 dp of bottom padding and none at the top.
                photoView.setPadding(0, PubDevice.dip2px(act, 0.0F), 0,
                        PubDevice.dip2px(act, 10.0F));
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Tapping the image toggles full screen
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Full screen hides the header and bottom bar, turns the pager background
                        // black and sets the fullscreen system UI flag. A second tap restores all
                        // of them.
                        fullScreen = !fullScreen;
                        View botLayout = findViewById(com.me.maccount.R.id.bot_layout);
                        View headerLayout = findViewById(R.id.abk);
                        if (fullScreen) {
                            botLayout.setVisibility(View.GONE);
                            headerLayout.setVisibility(View.GONE);
                            viewPager.setBackgroundColor(getResources().getColor(com.me.maccount.R.color.black));
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        } else {
                            botLayout.setVisibility(View.VISIBLE);
                            headerLayout.setVisibility(View.VISIBLE);
                            viewPager.setBackgroundColor(getResources().getColor(com.yalantis.ucrop.R.color.translucent));
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                });
                return photoView;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match a view
            // to its item.
            return view == object;
        }
    }
}
