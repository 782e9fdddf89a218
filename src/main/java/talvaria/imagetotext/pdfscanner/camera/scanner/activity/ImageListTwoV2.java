/*
 * Shows one scanned document as a swipeable pager of page images followed by the recognised text
 * of each page, and runs per-page actions on it (retake, delete, rotate, sign, annotate, share,
 * save, OCR, copy text). The document is a JSON file whose "img" array lists image names and whose
 * optional "text" object maps an image name to its OCR result; its path comes from the shared app
 * params under "open_list_path". loadDocument re-reads that file on every resume and on each
 * TaskChangeEvent, rebuilds the adapter and re-runs the page listener. Pager positions 0..n-1 are
 * images and n..2n-1 are the matching text pages, so most actions subtract half the page count to
 * reach an image index. Results of other screens come back through the file, the app params and
 * the event bus, not through return values.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.AdEventDispatcher;
import app.ui.ImageListHandler;
import app.ui.ImageListHandler2;
import app.ui.MoreMenuListener2;
import app.ui.RenameDialogListener;
import app.ui.ShareTextHandler3;
import app.ui.TextSaveThread3;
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
import app.event.TaskChangeEvent;
import statusbar.StatusBarUtil;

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
 * Activity that owns the pager, the toolbar click handling and the permission callbacks for
 * retaking a picture; it registers itself on the event bus in onCreate and unregisters in
 * onDestroy.
 */
public class ImageListTwoV2 extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {
    public static final int requestCodeBase = 0;
    /**
     * Pager with twice as many pages as the document has images; the first half shows images and
     * the second half shows text.
     */
    public NormalViewPager imagePager;
    /**
     * Rebuilt by each loadDocument call, so it and its parsed JSON reflect the file as of the last
     * reload.
     */
    public ImagePagerAdapter pagerAdapter;
    /**
     * Toggled by tapping an image page; onPageSelected reads it so the bottom bar stays hidden
     * while in full screen.
     */
    public boolean fullScreen;
    /**
     * Cache path for the camera document; when openListPath equals it, image names resolve against
     * the cache instead of the document directory.
     */
    public String cameraFilePath = null;
    public String openListPath;
    /**
     * One-shot flag from the "to_text" extra; loadDocument clears it before jumping to the text
     * half so later reloads keep the user's page.
     */
    public boolean openToText;
    /**
     * Last selected pager position, seeded from the "open_list_current" app param and updated by
     * onPageSelected; loadDocument restores it after each reload.
     */
    public int currentPage;


    /**
     * Reads the starting page before the pager exists, so the first loadDocument in onResume can
     * restore it. The cast unboxes the stored value as an int. The full set of toolbar buttons is
     * wired to onClick here. Nothing is loaded until onResume.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.az);
        cameraFilePath = FileUtils.resolveCachePath("camera_file");
        if (MainActivity.getAppParams(this).get("open_list_current") != null) {
            currentPage = (int) MainActivity.getAppParams(this).get("open_list_current");
        }

        imagePager = findViewById(R.id.ahp);
        imagePager.setCanMove(true);
        imagePager.addOnPageChangeListener(pageChangeListener);
        // Keeps one page on each side alive, so a text page next to the current image is usually
        // already laid out when it is selected.
        imagePager.setOffscreenPageLimit(1);

        findViewById(R.id.btn_back).setOnClickListener(this);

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


        openToText = getIntent().getBooleanExtra("to_text", false);

        EventBus.register(this);
        StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.white));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops pending retries of onPageSelected, which would otherwise touch views and the
        // adapter after the activity is gone.
        pageHandler.removeCallbacksAndMessages(null);
        EventBus.unregister(this);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on every resume picks up renames, edits, retakes and deletions done by the
        // screens this activity starts.
        loadDocument();

        // A "sign_image" entry left in the shared params opens the signing screen on top each time
        // this activity resumes while it is set.
        if (MainActivity.getAppParams(this).get("sign_image") != null) {
            Intent intent = new Intent(this, SignActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Finishes the activity when the list path is missing, the file is gone, the JSON cannot be
     * parsed or "img" is empty. Otherwise it sets the title, parses docJson and installs a fresh
     * adapter at currentPage.
     */
    public final void loadDocument() {
        openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        if (TextUtils.isEmpty(openListPath) || !new File(openListPath).exists()) {
            finish();
            return;
        }
        // The camera document has no own title, so it keeps the default one; any other document
        // takes its title from its file.
        String title = EventBus.getDefaultTitle();
        if (!openListPath.equals(cameraFilePath)) {
            title = FileUtils.getDocTitle(openListPath);
        }
        ((TextView) findViewById(R.id.text_title)).setText(title);
        String jsonText = FileUtils.readFileText(openListPath);
        try {
            // This activity copy of the JSON is separate from the adapter's own parse of the same
            // file; the sign button reads this one.
            docJson = new JSONObject(jsonText);
            JSONArray imageArr = docJson.getJSONArray("img");
            if (imageArr.length() == 0) {
                finish();
                return;
            }
        } catch (JSONException e) {
            finish();
            e.printStackTrace();
            return;
        }
        pagerAdapter = new ImagePagerAdapter(openListPath);
        imagePager.setAdapter(pagerAdapter);
        imagePager.setCurrentItem(currentPage);
        // Pending retries refer to the old adapter's positions, so they are cleared before the
        // listener is run again for the new one.
        pageHandler.removeCallbacksAndMessages(null);
        // Called directly so the page counter, bars and tab colors are refreshed for the restored
        // position whatever setCurrentItem itself dispatched.
        pageChangeListener.onPageSelected(imagePager.getCurrentItem());
        if (openToText) {
            openToText = false;
            scrollForwardHalf();
        }
    }

    /**
     * Jumps from an image page to its text page without animation. With 3 images the count is 6
     * and half is 3: position 1 goes to 4, while any position from 3 upward is left alone.
     */
    public final void scrollForwardHalf() {
        int n = pagerAdapter.getCount();
        int half = n / 2;
        if (imagePager.getCurrentItem() >= half) {
            return;
        }
        int position = imagePager.getCurrentItem() + half;
        imagePager.setCurrentItem(position, false);
    }

    /**
     * Parsed document from the last loadDocument; null until the first successful load.
     */
    public JSONObject docJson;

    /**
     * Delivered on the main thread; any task change reloads the whole document so the pager shows
     * the new images or text.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChange(TaskChangeEvent event) {

        AppLog.logObject("onTaskChange: " + event.taskName);
        loadDocument();
    }


    /**
     * Stores the current image as the one-item clip list before starting the Word conversion
     * screen, which reads that param.
     */
    public final void toWord() {
        prepareClipList();
        Intent intent = new Intent(ImageListTwoV2.this, ImageWordOneActivity.class);
        startActivity(intent);
    }

    /**
     * Any exception raised while showing the toast or hiding the loading view is caught and
     * printed.
     */
    public final void showNetError() {
        try {
            ToastUtils.showToastRes(R.string.net_error, this);
            hiddenLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the pager position back to an image index and returns that image's raw name from the
     * adapter JSON, not a resolved path. With 2 images, position 3 gives index 3 - 2 = 1. A JSON
     * error yields an empty list.
     */
    public final List<String> getCurrentImagePaths() {
        List<String> listPath = new ArrayList<>();
        try {
            int n = pagerAdapter.getCount() / 2;
            int ind = imagePager.getCurrentItem();
            if (ind >= n) ind -= n;

            JSONArray imageArr = pagerAdapter.docJson.getJSONArray("img");
            String imgPath = imageArr.getString(ind);

            listPath.add(imgPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listPath;
    }

    /**
     * Without both camera and storage permission it requests them with code 12, and
     * onPermissionsGranted calls this method again once both are held.
     */
    public final void retakePicture() {
        boolean success = EasyPermissions.hasPermissions(this,
                Manifest.permission.CAMERA, PermissionConstants.storagePermission);
        if (!success) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(mActivity, 12);
            return;
        }
        try {
            // Describes the capture for CameraActivity, which reads it from the "camera_format"
            // app param; "is_replace" names the file to overwrite.
            JSONObject cameraFormat = new JSONObject();
            cameraFormat.put("id", 0);
            cameraFormat.put("type", 2);
            cameraFormat.put("more", 0);
            cameraFormat.put("title", getString(R.string.text_repic));

            String imgPath = getCurrentImagePaths().get(0);
            // Resolved against the cache for the camera file and the document directory otherwise. If an
            // "_edit" copy exists, that copy is the one named as the image to replace.
            if (openListPath.equals(cameraFilePath)) {
                imgPath = FileUtils.resolveCachePath(imgPath);
            } else {
                imgPath = FileUtils.resolveDocPath(imgPath);
            }
            if (new File(imgPath + "_edit").exists()) {
                cameraFormat.put("is_replace", imgPath + "_edit");
            } else {
                cameraFormat.put("is_replace", imgPath);
            }
            MainActivity.getAppParams(this).put("camera_format", cameraFormat);

            Intent intent = new Intent(this, CameraActivity.class);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects every image of the document as a full path, preferring an "_edit" copy, plus the
     * path of the image at the current pager position read again from the file, and hands both
     * lists with the position, title and list path to shareSelect.
     */
    public final void shareCurrentImages() {
        List<String> imageList = new ArrayList<>();
        try {
            // Parses a copy of the adapter JSON so the loop reads the names without touching the
            // adapter's object.
            JSONObject docCopy = new JSONObject(pagerAdapter.docJson.toString());
            JSONArray images = docCopy.getJSONArray("img");
            for (int i = 0; i < images.length(); i++) {
                imageList.add(images.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<String> fullPaths = new ArrayList<>();
        for (String name : imageList) {
            String fullPath = name;
            if (openListPath.equals(cameraFilePath)) {
                fullPath = FileUtils.resolveCachePath(name);
            } else {
                fullPath = FileUtils.resolveDocPath(name);
            }
            if (new File(AdEventDispatcher.concat(fullPath, "_edit")).exists()) {
                fullPath = AdEventDispatcher.concat(fullPath, "_edit");
            }
            fullPaths.add(fullPath);
        }

        ArrayList<String> currImagePath = new ArrayList<>();

        // The raw pager position is used as the index into "img" here.
        int current = imagePager.getCurrentItem();
        String jsonText = FileUtils.readFileText(openListPath);
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            JSONArray imageArr = jsonObject.getJSONArray("img");
            String name = imageArr.getString(current);

            String fullPath = name;
            if (openListPath.equals(cameraFilePath)) {
                fullPath = FileUtils.resolveCachePath(name);
            } else {
                fullPath = FileUtils.resolveDocPath(name);
            }

            if (new File(fullPath + "_edit").exists()) {
                fullPath = fullPath + "_edit";
            }
            currImagePath.add(fullPath);
        } catch (JSONException e) {
            // A read or lookup failure ends the activity before shareSelect is reached.
            finish();
            e.printStackTrace();
        }

        String docTitle = ((TextView) findViewById(R.id.text_title)).getText().toString();
        shareSelect(fullPaths, currImagePath,
                imagePager.getCurrentItem(), docTitle, openListPath);
    }

    /**
     * When album saving is limited to VIP users, a failed checkVip stops the save here.
     */
    public final void saveToAlbum() {
        if (AppConfig.saveAlbumVip && !checkVip()) {
            return;
        }

        String imgPath = "";
        JSONObject jsonObject = pagerAdapter.docJson;
        JSONArray imageArr = null;
        // The raw pager position is used as the index into "img" here.
        int n = imagePager.getCurrentItem();
        try {
            imageArr = jsonObject.getJSONArray("img");
            imgPath = imageArr.getString(n);

            if (openListPath.equals(cameraFilePath)) {
                imgPath = FileUtils.resolveCachePath(imgPath);
            } else {
                imgPath = FileUtils.resolveDocPath(imgPath);
            }
            if (new File(imgPath + "_edit").exists()) {
                imgPath = imgPath + "_edit";
            }

            // Loads the image through loadScaledBitmap with 2448 as its size argument; the bitmap
            // is recycled after ImageSaver is done with it.
            Bitmap bitmap = FileUtils.loadScaledBitmap(2448, imgPath);

            ImageSaver.saveImage(this, bitmap);

            ToastUtils.showToastRes(R.string.alert_succ, ImageListTwoV2.this);
            if (bitmap != null) {
                bitmap.recycle();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation; only onDone deletes the current page, and cancel does nothing.
     */
    public final void showDeleteDialog() {
        DialogCheck dialog = new DialogCheck((Context) this);
        dialog.setTitleText(getString(R.string.pop_doc_remove_title));
        dialog.setContentText(getString(R.string.pop_doc_remove_content));
        dialog.listener = new DialogCheck.CheckResultListener() {
            @Override
            public void onDone() {
                delPage();
            }

            @Override
            public void onCancle() {

            }
        };
        dialog.show();
    }

    /**
     * Works on a copy of the adapter's JSON. Every entry equal to a deleted name is dropped,
     * duplicates included, and its file and any "_edit" copy are removed from the cache for the
     * camera file and from the document directory otherwise.
     */
    private void delPage() {
        // Holds at most one name, the image behind the current pager position.
        List<String> delPaths = getCurrentImagePaths();
        String jsonText = pagerAdapter.docJson.toString();
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            JSONArray imageArr = jsonObject.getJSONArray("img");

            JSONArray newArray = new JSONArray();
            for (int ind = 0; ind < imageArr.length(); ind++) {
                boolean save = true;
                for (String delImg : delPaths) {
                    if (delImg.equals(imageArr.getString(ind))) {
                        save = false;
                        String delPath = openListPath.equals(cameraFilePath)
                                ? FileUtils.resolveCachePath(delImg) : FileUtils.resolveDocPath(delImg);
                        FileUtils.deleteFile(delPath);
                        File editImg = new File(delPath + "_edit");
                        if (editImg.exists()) {
                            editImg.delete();
                        }
                    }
                }
                if (save) {
                    newArray.put(imageArr.getString(ind));
                }
            }
            jsonObject.put("img", newArray);
            // With no images left the whole list file is removed; otherwise the filtered JSON is
            // written back over the same path.
            if (newArray.length() == 0) {
                FileUtils.deleteListFile(openListPath);
            } else {
                FileUtils.writeJson(openListPath, jsonObject);
            }
            // Reloads from disk; if the list file is gone or "img" is empty, loadDocument finishes
            // the activity.
            loadDocument();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.ie) {
            // Opens a rename dialog prefilled with the shown title; the hint depends on whether
            // the list path is a directory, and RenameDialogListener applies the result.
            String path = openListPath;
            File file = new File(path);
            DialogInputMore inputDialog = new DialogInputMore(this);
            inputDialog.title = getString(R.string.text_rename);
            inputDialog.addTypedItem(0, getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name,
                    true), ((TextView) findViewById(R.id.text_title)).getText().toString());
            inputDialog.callback = new RenameDialogListener(this, path, file, inputDialog);
            inputDialog.show();
        }
        if (v.getId() == R.id.hr) {
            // Builds the overflow menu entries and shows them in a popup anchored at the button's
            // screen location; MoreMenuListener2 handles the choice.
            ArrayList<String> list = new ArrayList<>();
            list.add(getString(R.string.text_repic));
            list.add(getString(R.string.image_list_remove));
            list.add(getString(R.string.image_list_share));
            list.add(getString(R.string.image_list_save));
            list.add(getString(R.string.image_list_order));

            Point point = FileUtils.getViewLocation(findViewById(R.id.hr));
            ListPopupDialog dialog = new ListPopupDialog(this, list, -1, point.x, point.y);
            dialog.listener = new MoreMenuListener2(this);
            dialog.show();
        }
        if (v.getId() == R.id.l0) {
            reportEvent("click_page2_menu_2word");
            toWord();
        }
        if (v.getId() == R.id.ju) {
            // Goes back from a text page to its image page; on an image page it does nothing. With
            // 6 pages, position 4 returns to 1.
            int n = pagerAdapter.getCount();
            int half = n / 2;
            if (imagePager.getCurrentItem() >= half) {
                int position = imagePager.getCurrentItem() - half;
                imagePager.setCurrentItem(position, false);
            }
        }
        if (v.getId() == R.id.jv) {
            scrollForwardHalf();
        }
        if (v.getId() == R.id.ga) {
            reportEvent("click_page2_menu_2excel");
            Intent intent = new Intent(this, ImageClipBlackActivity.class);
            intent.putExtra("type", 4);
            startActivity(intent);

        }
        if (v.getId() == R.id.j2) {
            reportEvent("click_page2_menu_roate");
            // The loading view is shown here and the rotation runs on its own thread, with
            // ImageListHandler receiving its result.
            showLoading();
            ImageListHandler handler = new ImageListHandler(this);
            new RotateImageV2Thread(this, handler).start();
        }
        if (v.getId() == R.id.jl) {
            reportEvent("click_page2_menu_sign");
            Intent intent = new Intent(this, SignPageActivity.class);
            ArrayList<String> arrayList = new ArrayList<String>();
            // Passes full paths of every image to the signing screen, preferring an "_edit" copy
            // and then a "_crop" copy, read from the activity copy of the JSON.
            try {
                JSONArray imageArr = docJson.getJSONArray("img");
                for (int ind = 0; ind < imageArr.length(); ind++) {
                    String path = imageArr.getString(ind);
                    if (openListPath.equals(cameraFilePath)) {
                        path = FileUtils.resolveCachePath(path);
                    } else {
                        path = FileUtils.resolveDocPath(path);
                    }

                    if (new File(path + "_edit").exists()) {
                        path = path + "_edit";
                    } else if (new File(path + "_crop").exists()) {
                        path = path + "_crop";
                    }
                    arrayList.add(path);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            intent.putExtra("data", arrayList.toArray(new String[0]));
            // currentPage is the pager position, which can be in the text half, not only an image
            // index.
            intent.putExtra("current", currentPage);
            startActivityForResult(intent, 2222);
        }
        if (v.getId() == R.id.g8) {
            reportEvent("click_page2_menu_edit");
            // Hands the current pager position to the edit list screen through the shared params
            // rather than an extra.
            MainActivity.getAppParams(this).put("open_list_current2",
                    imagePager.getCurrentItem());
            Intent intent = new Intent(this, ImageListActivity.class);
            intent.putExtra("useto_all", false);
            startActivity(intent);
        }
        if (v.getId() == R.id.jb) {
            shareCurrentImages();
        }
        if (v.getId() == R.id.fo) {
            // Copies the text shown on the current page's TextLayout to the clipboard as plain
            // text.
            TextLayout scanLayout = (TextLayout) AdEventDispatcher.findCurrentLayout(imagePager);

            ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("Label", scanLayout.textView.getText());
            cm.setPrimaryClip(data);
            Toast.makeText(this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        }
        if (v.getId() == R.id.kh) {
            // Opens the text viewer for the current image alone. It copies the document JSON,
            // replaces "text" with an object holding only that image's entry, writes it to a temp
            // file and passes that path as "text_view_path". With img ["a","b"] and position 3,
            // half is 2, so index 1 and key "b" are used.
            int n = pagerAdapter.getCount();
            int half = n / 2;
            int ind = imagePager.getCurrentItem();
            if (ind >= half) ind -= half;

            String jsonText = pagerAdapter.docJson.toString();
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                JSONObject textJSON = null;
                if (jsonObject.has("text")) {
                    textJSON = jsonObject.getJSONObject("text");
                } else {
                    textJSON = new JSONObject();
                }
                JSONArray imageArr = jsonObject.getJSONArray("img");

                String imgName = imageArr.getString(ind);
                JSONObject newTextJSON = new JSONObject();
                // getString throws when the image has no text entry; the catch then skips writing
                // the file and opening the viewer.
                newTextJSON.put(imgName, textJSON.getString(imgName));
                jsonObject.put("text", newTextJSON);

                // The camera document and stored documents use different temp files, so their text
                // views do not overwrite each other's input.
                String path = FileUtils.resolveCachePath(
                        openListPath.equals(cameraFilePath) ? "temp_text_create" : "temp_text");
                MainActivity.getAppParams(this).put("text_view_path", path);

                FileUtils.writeText(path, jsonObject.toString());

                Intent intent = new Intent(this, TextViewActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == R.id.gd) {
            // Writes the current page's text to scanner.txt on a worker thread; ShareTextHandler3
            // receives the result with the path and text.
            showLoading();
            TextLayout scanLayout = (TextLayout) AdEventDispatcher.findCurrentLayout(imagePager);
            String text = scanLayout.textView.getText().toString();
            String path = FileUtils.resolveTextFile("scanner.txt");
            ShareTextHandler3 handler = new ShareTextHandler3(this, path, text);
            new TextSaveThread3(text, path, handler).start();
        }
        if (v.getId() == R.id.l8) {
            // Toggles the current text page's selection bar and sets the toolbar icon and label
            // colors to match its new state.
            TextLayout scanLayout = (TextLayout) AdEventDispatcher.findCurrentLayout(imagePager);
            boolean select = scanLayout.selectBar.getVisibility() == View.VISIBLE;
            select = !select;

            ((ImageView) findViewById(R.id.t1)).setImageResource(select ? R.drawable.ic_xiaodui_se : R.drawable.ic_xiaodui);
            ((ImageView) findViewById(R.id.t1)).setColorFilter(select ? ViewUtils.getThemeColor(this, "color_main_function") : ViewUtils.getThemeColor(this, "color_main_text"));
            ((TextView) findViewById(R.id.ab0)).setTextColor(select ? ViewUtils.getThemeColor(this, "color_main_function") : ViewUtils.getThemeColor(this, "color_main_text"));

            scanLayout.selectBar.setVisibility(select ? View.VISIBLE : View.GONE);
        }
        if (v.getId() == R.id.j4) {
            reportEvent("click_page2_menu_more_save2album");
            saveToAlbum();
        }
        if (v.getId() == R.id.ke) {
            // OCR runs only when checkText allows it; the loading view is shown first and
            // OcrThread2 reports to ImageListHandler2.
            reportEvent("click_page2_menu_ocr");
            if (checkText()) {
                showLoading();
                ImageListHandler2 handler = new ImageListHandler2(this);
                new OcrThread2(this, handler).start();
            }
        }
        if (v.getId() == R.id.iz) {
            retakePicture();
        }
        if (v.getId() == R.id.fv) {
            reportEvent("click_page2_menu_more_delete");
            showDeleteDialog();
        }
        if (v.getId() == R.id.kb) {
            try {
                // Any exception while preparing the clip list or starting the screen is caught and
                // printed.
                prepareClipList();
                Intent intent = new Intent(this, ImageToTextActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (v.getId() == R.id.eh
                || v.getId() == R.id.ei
                || v.getId() == R.id.ek) {
            // One annotation screen serves three buttons; only the first one asks it to show
            // "tumo", the other two only differ in the event they report.
            boolean showTumo = true;
            if (v.getId() == R.id.eh) {
                reportEvent("click_page2_menu_tumo");
                showTumo = true;
            }
            if (v.getId() == R.id.ei) {
                reportEvent("click_page2_menu_water");
                showTumo = false;
            }
            if (v.getId() == R.id.ek) {
                reportEvent("click_page2_menu_addtxt");
                showTumo = false;
            }
            // Clears the clip list and stores the current pager position before opening the
            // annotation screen for a result.
            MainActivity.getAppParams(this).put("image_clip_list", new ArrayList<String>());
            MainActivity.getAppParams(this).put("image_list_current",
                    imagePager.getCurrentItem());
            Intent intent = new Intent(this, ImageAnnotActivity.class);
            intent.putExtra("show_tumo", showTumo);
            startActivityForResult(intent, 444);
        }
    }

    /**
     * Stores the name at the current pager position, read again from the file, as a one-item
     * "image_clip_list". A JSON failure finishes the activity and leaves that param unchanged.
     */
    public final void prepareClipList() {
        ArrayList<String> imageList = new ArrayList<>();

        int ind = imagePager.getCurrentItem();
        String jsonText = FileUtils.readFileText(openListPath);
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            JSONArray imageArr = jsonObject.getJSONArray("img");
            String path = imageArr.getString(ind);
            imageList.add(path);
        } catch (JSONException e) {
            finish();
            e.printStackTrace();
            return;
        }
        MainActivity.getAppParams(this).put("image_clip_list", imageList);
    }

    /**
     * Keeps the page counter, the bottom bar, the text toolbar and the two tab highlights in line
     * with the selected position; only onPageSelected has a body.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // total is the image count, so a text page shows the same counter as its image. With 3
            // images, position 4 gives index 1 and the label "2/3".
            int total = pagerAdapter.getCount() / 2;
            currentPage = position;
            int index = position;
            if (index >= total) {
                index -= total;
            }


            ((TextView) findViewById(R.id.aa_)).setText((index + 1) + "/" + total);

            if (position >= total) {
                findViewById(R.id.bot_layout).setVisibility(View.GONE);
            } else {
                if (fullScreen) {
                    findViewById(R.id.bot_layout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.bot_layout).setVisibility(View.VISIBLE);
                }
            }

            if (position >= total) {
                // Text pages are tagged with their position in instantiateItem, so they can be
                // found here by the same boxed int.
                TextLayout scanLayout = imagePager.findViewWithTag(position);
                if (scanLayout == null) {
                    // the text page is not laid out yet, retry shortly
                    pageHandler.sendEmptyMessageDelayed(position, 100);
                    return;
                }

                // The text toolbar is visible only when the page actually has recognised text,
                // since it mirrors the text layer's visibility.
                findViewById(R.id.ca).setVisibility(
                        scanLayout.textLayer.getVisibility()
                );

                boolean select = scanLayout.selectBar.getVisibility() == View.VISIBLE;
                ((ImageView) findViewById(R.id.t1)).setImageResource(select ? R.drawable.ic_xiaodui_se : R.drawable.ic_xiaodui);
                ((ImageView) findViewById(R.id.t1)).setColorFilter(select ? ViewUtils.getThemeColor(ImageListTwoV2.this, "color_main_function") : ViewUtils.getThemeColor(ImageListTwoV2.this, "color_main_text"));
                ((TextView) findViewById(R.id.ab0)).setTextColor(select ? ViewUtils.getThemeColor(ImageListTwoV2.this, "color_main_function") : ViewUtils.getThemeColor(ImageListTwoV2.this, "color_main_text"));

                ((TextView) findViewById(R.id.aai)).setTextColor(ViewUtils.getThemeColor(ImageListTwoV2.this, "color_second_text"));
                ((TextView) findViewById(R.id.aaj)).setTextColor(ViewUtils.getThemeColor(ImageListTwoV2.this, "color_main_function"));
                // On a text page the aaj/ahs pair takes the function color and aai/ahr the
                // secondary color; the image branch below swaps them.
                findViewById(R.id.ahr).setBackgroundColor(ViewUtils.getThemeColor(ImageListTwoV2.this, "color_second_background"));
                findViewById(R.id.ahs).setBackgroundColor(ViewUtils.getThemeColor(ImageListTwoV2.this, "color_main_function"));
            } else {
                findViewById(R.id.ca).setVisibility(View.GONE);

                ((TextView) findViewById(R.id.aaj)).setTextColor(ViewUtils.getThemeColor(ImageListTwoV2.this, "color_second_text"));
                ((TextView) findViewById(R.id.aai)).setTextColor(ViewUtils.getThemeColor(ImageListTwoV2.this, "color_main_function"));
                findViewById(R.id.ahs).setBackgroundColor(ViewUtils.getThemeColor(ImageListTwoV2.this, "color_second_background"));
                findViewById(R.id.ahr).setBackgroundColor(ViewUtils.getThemeColor(ImageListTwoV2.this, "color_main_function"));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Retries onPageSelected for the position carried in msg.what; used only for text pages that
     * were not yet in the pager.
     */
    public final Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            int n = msg.what;
            pageChangeListener.onPageSelected(n);
        }
    };

    /**
     * Builds the pages from its own parse of the list file, so it does not see later changes to
     * the activity copy until loadDocument makes a new adapter.
     */
    public final class ImagePagerAdapter extends PagerAdapter {
        public String cameraDir = null;
        public final String listPath;
        public JSONObject docJson;


        public ImagePagerAdapter(String listPath) {
            // Same cache path as the activity's cameraFilePath; instantiateItem compares the list
            // path with it to pick the cache or the document directory.
            cameraDir = FileUtils.resolveCachePath("camera_file");
            this.listPath = listPath;
            String jsonText = FileUtils.readFileText(listPath);
            try {
                // On a parse failure docJson stays null.
                docJson = new JSONObject(jsonText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the page view itself, so the object handed back here is the
            // view to remove.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            try {
                JSONArray imageArr = docJson.getJSONArray("img");

                // one image page and one text page per image
                return imageArr.length() * 2;
            } catch (JSONException e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public float getPageWidth(int position) {
            return 1.0f;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check, because each page's key object is its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns null for any page whose JSON cannot be read, for both halves.
            AdEventDispatcher.logValue("two instantiateItem = ", position, "pdfscanner");
            JSONArray imageArr = null;
            JSONObject textObj = null;
            try {
                JSONObject jsonObject = docJson;
                imageArr = jsonObject.getJSONArray("img");
                if (jsonObject.has("text")) {
                    textObj = jsonObject.getJSONObject("text");
                } else {
                    textObj = new JSONObject();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            String imgPath = null;
            View layout = null;
            int total = imageArr.length();
            // positions past the image count show the recognised text of that page
            if (position >= total) {
                try {
                    // Text position n maps to image n minus the image count, so with 3 images
                    // position 4 uses image 1.
                    int n = position - imageArr.length();
                    imgPath = imageArr.getString(n);
                    if (listPath.equals(cameraDir)) {
                        imgPath = FileUtils.resolveCachePath(imgPath);
                    } else {
                        imgPath = FileUtils.resolveDocPath(imgPath);
                    }
                    // A page shows its "_edit" copy when present, else its "_crop" copy, else the
                    // original file.
                    if (new File(imgPath + "_edit").exists()) {
                        imgPath = imgPath + "_edit";
                    } else if (new File(imgPath + "_crop").exists()) {
                        imgPath = imgPath + "_crop";
                    }

                    String imgName = imageArr.getString(n);
                    TextLayout scanLayout = new TextLayout(container.getContext());
                    // The add button reports to the activity's onClick, like the toolbar buttons.
                    scanLayout.addButton.setOnClickListener(ImageListTwoV2.this);
                    // A missing or empty text entry shows only the add button; otherwise the image
                    // is loaded unscaled and the parsed OCR text is shown in the text layer.
                    if (textObj.has(imgName) && !textObj.getString(imgName).equals("")) {
                        Bitmap bitmap = FileUtils.loadBitmap(imgPath);
                        scanLayout.imageView.setImageBitmap(bitmap);
                        scanLayout.textView.setText(OcrResultParser.extractText(textObj.getString(imgName)));
                        scanLayout.addButton.setVisibility(View.GONE);
                        scanLayout.textLayer.setVisibility(View.VISIBLE);
                    } else {
                        scanLayout.addButton.setVisibility(View.VISIBLE);
                        scanLayout.textLayer.setVisibility(View.GONE);
                    }
                    // The tag lets onPageSelected and its retries find this layout by position.
                    scanLayout.setTag(position);
                    container.addView(scanLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
                    return scanLayout;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            } else {
                PhotoView photoView = new PhotoView(container.getContext());
                try {
                    String path = imageArr.getString(position);
                    if (listPath.equals(cameraDir)) {
                        path = FileUtils.resolveCachePath(path);
                    } else {
                        path = FileUtils.resolveDocPath(path);
                    }
                    if (new File(path + "_edit").exists()) {
                        path = path + "_edit";
                    } else if (new File(path + "_crop").exists()) {
                        path = path + "_crop";
                    }

                    // Image pages load through loadScaledBitmap with 2448 as its size argument,
                    // unlike the unscaled load on text pages.
                    Bitmap bitmap = FileUtils.loadScaledBitmap(2448, path);
                    photoView.setImageBitmap(bitmap);
                    // Tagged by position like the text pages.
                    photoView.setTag(position);
                    photoView.setPadding(0, PubDevice.dip2px(ImageListTwoV2.this, 0),
                            0, PubDevice.dip2px(ImageListTwoV2.this, 10));
                    container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap flips full screen: both bars are hidden, the background
                            // turns black and the system UI goes full screen, and the next tap
                            // restores them.
                            fullScreen = !fullScreen;
                            View bottomView = findViewById(R.id.bot_layout);
                            View topView = findViewById(R.id.abk);
                            if (fullScreen) {
                                bottomView.setVisibility(View.GONE);
                                topView.setVisibility(View.GONE);
                                imagePager.setBackgroundColor(getResources().getColor(R.color.black));
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                            } else {
                                bottomView.setVisibility(View.VISIBLE);
                                topView.setVisibility(View.VISIBLE);
                                imagePager.setBackgroundColor(getResources().getColor(R.color.translucent));
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }
                        }
                    });
                    return photoView;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Code 12 comes from retakePicture; it retries only when both storage and camera are now
        // granted, since this callback can report a partial grant.
        if (requestCode == 12) {
            Utils.logConcat("requestCode = ", requestCode);
            String[] cameraAndStorage = new String[]{
                    PermissionConstants.storagePermission,
                    Manifest.permission.CAMERA
            };
            boolean success = EasyPermissions.hasPermissions(mActivity, cameraAndStorage);
            if (success) {
                retakePicture();
            }
            return;
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        AppLog.logObject("requestCode = " + requestCode);
        SpUtils spUtils = SpUtils.getInstance(this);
        // Every refused permission is counted in shared preferences before any toast is shown.
        spUtils.increasePermissionRefuseTimes(perms);
        if (perms.size() > 0) {
            // Shows one toast for the first camera or storage entry in the denied list and stops;
            // other permissions produce no message.
            for (String s : perms) {
                if (Manifest.permission.CAMERA.equals(s)) {
                    ToastUtils.showToast(this, getString(R.string.camera_permission_denied));
                    return;
                } else if (PermissionConstants.storagePermission.equals(s)) {
                    ToastUtils.showToast(this, getString(R.string.storage_permission_denied) + PermissionConstants.storagePermission);
                    return;
                }
            }
        }
    }

}
