/*
 * Shows a scanned document as a swipeable pager of page images, reading image names from the
 * document's JSON file under "img" and choosing which processed variant file each page displays.
 * The document path and starting page come from MainActivity's shared parameter map, and the
 * current pager index goes back into that map before editing screens open. onResume rebuilds
 * pageItems and pagePaths in "img" order, so pager positions, list indexes and JSON indexes line
 * up. Filtering, rotating, saving and delayed path updates run on background threads and report
 * through handlers or runOnUiThread; event subscribers set hasEdits, which onBackPressed checks
 * before leaving.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.DocListBaseAdapter;
import app.ui.ImagePaperHandler;
import app.ui.ImagePaperHandler2;
import app.ui.LogUtils;
import app.ui.PageDeleteListener;
import app.ui.PaperDoneHandler;
import app.ui.PaperRefreshRunnable;
import app.ui.RenameFileListener2;
import app.ui.RotateImagesThread;
import app.ui.TaskResultListener;
import app.ui.Utils;

import app.document.EventBus;
import app.document.FileCheckUtils;
import app.document.FileUtils;
import app.document.PermissionConstants;
import app.document.ResultTaskManager;
import app.document.SpUtils;
import app.document.ToastUtils;

import app.channel2.AppConfig;
import app.event.SjEvent;
import app.event.SjNewEvent;
import app.event.SjResultEvent;
import app.log.AppLog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.CircleSliderView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PaperViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SjView;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the click, slider and EasyPermissions callbacks itself, so every listener
 * registration in onCreate passes this.
 */
public class ImagePaperActivity extends BaseActivity implements View.OnClickListener, CircleSliderView.OnSliderChangeListener, EasyPermissions.PermissionCallbacks {

    /**
     * Pager whose positions match the indexes of pageItems, pagePaths and the "img" array; page
     * views are looked up with findViewWithTag, using the position as the tag.
     */
    public PaperViewPager viewPager;

    /**
     * Resolved path of the "camera_file" document; when docPath equals it, image names resolve
     * with resolveCameraPath instead of resolveDocPath, and the title stays the default title.
     */
    public String cameraFileName = null;
    public boolean loaded;
    /**
     * Raw list of PageItem, one per "img" entry in the same order; every read casts the element
     * back to PageItem.
     */
    public ArrayList pageItems;
    /**
     * Path of the document's JSON file, taken from the "open_list_path" parameter; onCreate
     * finishes the activity when it is null or empty.
     */
    public String docPath;

    /**
     * currentPage is the selected index, clamped by loadPages to the last page; pageCount is the
     * length of "img" and feeds the "n/count" label.
     */
    public int currentPage, pageCount;
    /**
     * Parsed document JSON set by loadPages; click handlers read "img" from it, so they depend on
     * loadPages having already run in onResume.
     */
    public JSONObject docJson;
    /**
     * onSliderChanged seeds cachedBitmap from sourceBitmap when it is null, and resetZoom shows
     * cachedBitmap.
     */
    public Bitmap cachedBitmap, sourceBitmap;

    public static final int DEFAULT_INDEX = 0;
    public TextView toggleText;
    /**
     * Set by rotate and by the event subscribers; when true and the document is not new,
     * onBackPressed asks before discarding.
     */
    public boolean hasEdits;

    /**
     * Display path chosen by loadPages for each page, index-aligned with pageItems; unlike
     * PageItem.path it is not changed by togglePageMode or by path updates, and result fetches and
     * onSj work from it.
     */
    public final ArrayList pagePaths = new ArrayList<>();

    /**
     * Wires listeners and reads the launch parameters; the pages themselves are loaded in
     * onResume, which runs after this.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        // Ad loading through loadAdmobInt happens only when AppConfig reports the scanner package.
        if (AppConfig.isScannerPackage()) {
            loadAdmobInt(this, "", new DocListBaseAdapter());
        }

        this.viewPager = findViewById(R.id.ahp);
        this.viewPager.addOnPageChangeListener(pageChangeListener);


        this.currentPage = DEFAULT_INDEX;
        // When present, the "open_list_current" parameter must hold an Integer because of the
        // cast; it overrides index 0 and is clamped later in loadPages.
        if (MainActivity.getAppParams(this).get("open_list_current") != null) {
            this.currentPage = (Integer) MainActivity.getAppParams(this).get("open_list_current");
        }

        int size = (int) (PubDevice.width(this) * 0.3f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);

        toggleText = findViewById(R.id.agn);

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);

        findViewById(R.id.ie).setOnClickListener(this);
        findViewById(com.me.maccount.R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.in).setOnClickListener(this);
        findViewById(R.id.kb).setOnClickListener(this);
        findViewById(R.id.i9).setOnClickListener(this);
        findViewById(R.id.is).setOnClickListener(this);
        findViewById(R.id.jl).setOnClickListener(this);
        findViewById(R.id.j2).setOnClickListener(this);
        findViewById(R.id.im).setOnClickListener(this);
        findViewById(R.id.j0).setOnClickListener(this);
        findViewById(R.id.eh).setOnClickListener(this);
        findViewById(R.id.ei).setOnClickListener(this);
        findViewById(R.id.ek).setOnClickListener(this);
        findViewById(R.id.iv).setOnClickListener(this);
        findViewById(R.id.jb).setOnClickListener(this);
        findViewById(R.id.jr).setOnClickListener(this);
        findViewById(R.id.l2).setOnClickListener(this);

        // Resolved first because docPath is compared against it here and in every later
        // path-resolution branch.
        cameraFileName = FileUtils.resolveCameraPath("camera_file");
        docPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        // Without a document path there is nothing to show, so the activity finishes and returns
        // before it registers on the event bus.
        if (TextUtils.isEmpty(this.docPath)) { finish(); return; }
        // The "from_camera" flag is removed from the shared map so it is seen only once.
        if (MainActivity.getAppParams(this).get("from_camera") != null) {
            MainActivity.getAppParams(this).remove("from_camera");
        }
        String title = EventBus.getDefaultTitle();
        // The camera document keeps the default title; any other document shows its file title.
        if (!this.docPath.equals(cameraFileName)) {
            title = FileUtils.getFileTitle(docPath);
        }
        ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(title);

        this.pageItems = new ArrayList<>();

        getIntent().getBooleanExtra("isNewDoc", false);
        // Paired with unregister in onDestroy; it comes after the empty-path check, so an activity
        // that finished early never registers.
        EventBus.register(this);

        // Builds other than the scanner package require a logged-in user; that dialog cannot be
        // dismissed and its cancel deletes the document. Otherwise checkSJ runs now, and onResume
        // calls it again when logged in.
        if (!AppConfig.isScannerPackage() && !UserResultData.isLogin()) {
            showLoginDialog(this);
        } else {
            checkSJ();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    /**
     * Resolves the current page's original image name the same way loadPages does, ignoring any
     * _sj, _edit or _crop variant, and passes it to SignActivity through "sign_image". Any
     * failure, such as docJson still null or an index outside "img", is swallowed and nothing
     * opens.
     */
    private void signDoc() {

        try {
            String toPath = docJson.getJSONArray("img").getString(viewPager.getCurrentItem());
            if (docPath.equals(cameraFileName))
                toPath = FileUtils.resolveCameraPath(toPath);
            else
                toPath = FileUtils.resolveDocPath(toPath);
            MainActivity.getAppParams(this).put("sign_image", toPath);
            startActivity(new Intent(this, SignActivity.class));
        } catch (Throwable t) {
        }
    }

    /**
     * Hands the current index to ImageAnnotActivity through "image_list_current"; "show_tumo" is
     * true only for the eh button and false for ei and ek, while "tumo_color" is 1 for all three.
     */
    private void openAnnot(View v) {
        MainActivity.getAppParams(this).put("image_list_current", viewPager.getCurrentItem());
        Intent annotIntent = new Intent(this, ImageAnnotActivity.class);
        annotIntent.putExtra("tumo_color", 1);
        if (v.getId() == R.id.eh) {
            annotIntent.putExtra("show_tumo", true);
        } else {
            annotIntent.putExtra("show_tumo", false);
        }
        startActivity(annotIntent);
    }

    /**
     * Like openAnnot and openResize, passes the selected index through the shared map rather than
     * through the intent.
     */
    private void openClip() {
        MainActivity.getAppParams(this).put("image_list_current", viewPager.getCurrentItem());
        startActivity(new Intent(this, ImageClipMoreActivity.class));
    }

    private void openResize() {
        MainActivity.getAppParams(this).put("image_list_current",viewPager.getCurrentItem());
        startActivity(new Intent(this, ImageResizeActivity.class));
    }

    /**
     * cachedBitmap is seeded from sourceBitmap only while it is still null, so later changes keep
     * the existing cachedBitmap. The current page view is found by its position tag and handed to
     * a new SjViewUpdater.
     */
    @Override
    public void onSliderChanged(CircleSliderView circleSliderView, int color) {
        final PageItem pageItem = (PageItem) pageItems.get(viewPager.getCurrentItem());
        SjView currentView = (SjView) viewPager.findViewWithTag(viewPager.getCurrentItem());

        if (cachedBitmap == null) cachedBitmap = sourceBitmap;

        new SjViewUpdater(currentView);
    }

    /**
     * Hides the o1 view in both cases; only with resetData false does it zero the photo view's
     * touch mode and offsets and show cachedBitmap on the current page view.
     */
    public void resetZoom(boolean resetData) {
        findViewById(R.id.o1).setVisibility(View.GONE);
        SjView currentView = (SjView) viewPager.findViewWithTag(viewPager.getCurrentItem());
        PageItem pageItem = (PageItem) pageItems.get(viewPager.getCurrentItem());
        if (!resetData) {
            currentView.photoView.touchMode = 0;
            currentView.photoView.offsetX = 0;
            currentView.photoView.offsetY = 0;

            currentView.photoView.setImageBitmap(cachedBitmap);
        }
    }

    /**
     * Rebuilds pageItems and pagePaths from the document JSON; because onResume calls it,
     * returning from any editing screen picks up the files it wrote.
     */
    public final void loadPages() {
        // Both lists are cleared together so repeated loads do not append duplicates and their
        // indexes stay aligned.
        this.pageItems.clear();
        this.pagePaths.clear();

        if (!new File(docPath).exists()) {
            finish();
        }
        String json = FileUtils.readFile(docPath);

        try {
            this.docJson = new JSONObject(json);
            JSONArray arr = this.docJson.getJSONArray("img");

            // A document with no images has nothing to page through, so the activity closes.
            if (arr.length() == 0) {
                finish();
                return;
            }
            final String[] pages = new String[arr.length()];
            String imagePath;
            String path;
            for (int i = 0; i < arr.length(); i++) {
                path = arr.getString(i);
                // Same resolution rule as signDoc and the l2 click: names in the camera document
                // go through resolveCameraPath, all others through resolveDocPath.
                if (docPath.equals(cameraFileName)) {
                    imagePath = FileUtils.resolveCameraPath(path);
                }else{
                    imagePath = FileUtils.resolveDocPath(path);
                }

                // Picks the most processed variant on disk: for /d/p.jpg, p.jpg_sj with p.jpg_edit
                // gives p.jpg_edit, p.jpg_sj alone gives p.jpg_sj, no _sj but p.jpg_crop gives
                // p.jpg_crop, otherwise the plain path; an _edit file without _sj is not used.
                if (new File(imagePath + "_sj").exists()) {
                    if (new File(imagePath + "_edit").exists())
                        imagePath = imagePath + "_edit";
                    else
                        imagePath = imagePath + "_sj";
                }else{
                    if(new File(imagePath + "_crop").exists()){
                        imagePath = imagePath + "_crop";
                    }
                }

                this.pageItems.add(new PageItem(imagePath));
                pagePaths.add(imagePath);
            }

            // Clamps a start index past the end: with currentPage 5 and 3 images it becomes 2.
            if (this.currentPage >= arr.length()) {
                this.currentPage = arr.length() - 1;
            }

            this.pageCount = arr.length();

            // The first load creates the pager pages at currentPage and starts FilterThread for
            // that page; later loads only notify the existing adapter. The label then reads, for
            // example, "3/5" for index 2 of five pages.
            this.runOnUiThread(new Runnable() {
                public void run() {
                    if (viewPager.adapter != null) {
                        viewPager.notifyPagesChanged();
                    } else {
                        viewPager.initPages(currentPage, pageItems);
                        PageItem pageItem = (PageItem) pageItems.get(currentPage);
                        ImagePaperHandler handler = new ImagePaperHandler(ImagePaperActivity.this);
                        new FilterThread(ImagePaperActivity.this, pageItem, handler).start();
                    }
                    ((TextView) findViewById(R.id.aa_)).setText((currentPage + 1) + "/" + pageCount);
                }
            });
        } catch (JSONException e) {
            // A malformed file is only logged; the lists keep whatever was added before the error.
            e.printStackTrace();
        }
    }

    /**
     * When logged in and checkSJ returns true, results are requested for every display path just
     * loaded, in page order.
     */
    @Override
    public final void onResume() {
        super.onResume();
        loadPages();
        if (UserResultData.isLogin()) {
            if (this.checkSJ())
                getSjResult(pagePaths);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    private void getSjHttpResult(SjResultEvent event) {
        String result = event.result;
    }

    /**
     * 获取结果
     * @param filePaths filePaths
     */
    private void getSjResult(final ArrayList filePaths) {
        AppLog.logObject("getSjResult: " + filePaths.toString());
        ResultTaskManager.instance.fetchResults(filePaths, true, new TaskResultListener(this));
    }

    /**
     * Turns a result path back into a form page items may hold: "/d/p.jpg_edit" loses everything
     * from its last underscore and becomes "/d/p.jpg", while "/d/p.jpg_sj" passes unchanged. The
     * refresh is posted to the UI thread, so callbacks on any thread can call this.
     */
    public static void showPageResult(final ImagePaperActivity  imagePaperActivity,final String result) {
        String basicPath = result.endsWith("_edit")?result.substring(0,result.lastIndexOf("_")):result;
        imagePaperActivity.runOnUiThread(new PaperRefreshRunnable(imagePaperActivity, basicPath));
    }

    /**
     * Switches one page between its processed and original views, matching the page by normalized
     * path; a path that matches no page changes nothing.
     */
    public final void togglePageMode(String imageOrig) {
        PageItem match = null;
        for (Iterator iterator = this.pageItems.iterator(); iterator.hasNext(); ) {
            PageItem pageItem = ((PageItem) iterator.next());
            boolean samePath = FileUtils.normalizePath(pageItem.path).equals(FileUtils.normalizePath(imageOrig));
            if (samePath) {
                match = pageItem;
                break;
            }
        }
        if (match == null) {
            return;
        }
        String imagePath = match.path;
        // From a processed variant (_sj or _edit), the page goes back to the stripped base path,
        // or to its _crop file when that exists, and the label becomes show_sj.
        if (imagePath.endsWith("_sj") || imagePath.endsWith("_edit")) {
            imagePath = FileUtils.stripSuffix(imagePath);
            String toPath = imagePath;
            if (new File(Utils.passwordKey(imagePath, "_crop")).exists()) {
                toPath = Utils.passwordKey(imagePath, "_crop");
            }
            match.path = toPath;
            toggleText.setText(getResources().getString(com.me.maccount.R.string.show_sj));
            this.viewPager.notifyPagesChanged();
            return;
        }
        // From an unprocessed path the label becomes show_o; the page switches to the _sj path, or
        // to the edit path derived from it when that is valid, and keeps its path when no valid
        // _sj path exists.
        toggleText.setText(getResources().getString(com.me.maccount.R.string.show_o));

        String basePath = FileUtils.stripSuffix(imagePath);

        String sjPath = Utils.passwordKey(basePath, "_sj");
        if (FileCheckUtils.isValidPath(sjPath)) {
            if (FileCheckUtils.isValidPath(FileUtils.resolveEditPath(sjPath))) {
                match.path = FileUtils.resolveEditPath(sjPath);
                this.viewPager.notifyPagesChanged();
            } else {
                match.path = sjPath;
                this.viewPager.notifyPagesChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (this.getIntent().getBooleanExtra("isNewDoc", false)) {
            DialogCheck dialog = new DialogCheck((Context) this);
            dialog.setTitleText(getString(com.yalantis.ucrop.R.string.tips));
            dialog.setContentText(getString(com.me.maccount.R.string.not_save_doc_message));
            dialog.listener = new DialogCheck.CheckResultListener() {
                @Override
                public void onDone() {
                    FileUtils.deleteDoc(docPath);
                    finish();
                }

                @Override
                public void onCancle() {

                }
            };
            dialog.show();
        }else if(hasEdits){
            DialogCheck dialog = new DialogCheck((Context) this);
            dialog.setTitleText(getString(com.me.maccount.R.string.pop_cans_edit_title));
            dialog.setContentText(getString(com.me.maccount.R.string.pop_cans_edit_content));
            dialog.listener = new DialogCheck.CheckResultListener() {
                @Override
                public void onDone() {
                    finish();
                }

                @Override
                public void onCancle() {

                }
            };
            dialog.show();
        } else{
            super.onBackPressed();
        }
    }

    @Override
    public void showLoginDialog(final Context context) {
        final DialogCheck dialog = new DialogCheck(context);
        dialog.setTitleText(getString(com.me.maccount.R.string.please_login));
        dialog.setContentText(getString(com.me.maccount.R.string.please_login_msg));
        dialog.setOkText(getString(com.me.maccount.R.string.my_login));
        dialog.setCancelable(false);
        dialog.listener = new DialogCheck.CheckResultListener() {
            @Override
            public void onDone() {
                login();
            }

            @Override
            public void onCancle() {
                FileUtils.deleteDoc(docPath);
                finish();
            }
        };
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jl) signDoc();
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) onBackPressed();
        if (v.getId() == R.id.ie) rename();
        // The done button saves with needShare false, and the in button saves with needShare true.
        if (v.getId() == com.me.maccount.R.id.btn_done) save(false);
        if (v.getId() == R.id.in) save(true);
        if (v.getId() == R.id.kb) {
            // 判断有几个图片，跳不同界面
            try {
                // Exactly one image opens ImageClipBlackActivity; any other count opens
                // ImageToTextActivity.
                Class cls = docJson.getJSONArray("img").length() == 1?ImageClipBlackActivity.class:ImageToTextActivity.class;
                startActivity(new Intent(this, cls));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (v.getId() == R.id.i9) startActivity(new Intent(this, ImageOrderActivity.class));
        if (v.getId() == R.id.is) openClip();
        if (v.getId() == R.id.j2) rotate();
        if (v.getId() == R.id.im) startActivity(new Intent(this, ImagePintuActivity.class));
        if (v.getId() == R.id.j0) openResize();
        if (v.getId() == R.id.eh || v.getId() == R.id.ei || v.getId() == R.id.ek)
            openAnnot(v);
        if (v.getId() == R.id.iv) removePage();
        if (v.getId() == R.id.jb) shareImage();
        if (v.getId() == R.id.fi) resetZoom(false);
        if (v.getId() == R.id.fg) resetZoom(true);
        // Passes the current page item's path, which may already be a toggled variant.
        if(v.getId() == R.id.jr ) togglePageMode(((PageItem) pageItems.get(viewPager.getCurrentItem())).path);
        // Resolves the current original image name, prefers its _sj file when present but never
        // _edit or _crop, and passes it with the document path through the shared map; any
        // exception is only logged.
        if(v.getId() == R.id.l2 ) {
            try {
                String toPath = docJson.getJSONArray("img").getString(viewPager.getCurrentItem());
                if (docPath.equals(cameraFileName))
                    toPath = FileUtils.resolveCameraPath(toPath);
                else
                    toPath = FileUtils.resolveDocPath(toPath);
                String path = toPath;
                if (new File(toPath + "_sj").exists())
                    path = toPath + "_sj";
                // 选择错题
                MainActivity.getAppParams(this).put("wrong_question_image", path);
                MainActivity.getAppParams(this).put("wrong_question_doc_path", docPath);
                startActivity(new Intent(this, SelectWrongQuestionActivity.class));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * More than one image selects the page-removal texts; one image, or a JSON failure that sets
     * length to 0, selects the document-removal texts. PageDeleteListener acts on the user's
     * choice.
     */
    public void removePage() {
        int length;
        try {
            length = docJson.getJSONArray("img").length();
        } catch (JSONException e) {
            e.printStackTrace();
            length = 0;
        }
        DialogCheck dialog = new DialogCheck((Context) this);
        dialog.setTitleText(getString(length > 1 ? com.me.maccount.R.string.pop_page_remove_title
                : com.me.maccount.R.string.pop_doc_remove_title));
        dialog.setContentText(getString(length > 1 ? com.me.maccount.R.string.pop_page_remove_content
                : com.me.maccount.R.string.pop_doc_remove_content));
        dialog.listener = new PageDeleteListener(this);
        dialog.show();
    }

    /**
     * Shares the document path itself rather than a page image path.
     */
    private void shareImage() {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(docPath);
        share(paths,true,"",docPath);
    }

    /**
     * hasEdits is set before the work starts; RotateImagesThread reports back through
     * PaperDoneHandler.
     */
    private void rotate() {
        hasEdits = true;
        showLoading();
        PaperDoneHandler handler = new PaperDoneHandler(this);
        new RotateImagesThread(this, handler).start();
    }

    /**
     * The hint depends on whether docPath is a directory, and the field is prefilled with the
     * current title; RenameFileListener2 receives the path, its File and the dialog to act on the
     * input.
     */
    private void rename() {
        String fileName = docPath;
        File fileObj = new File(fileName);
        final DialogInputMore dialogInputMore = new DialogInputMore(this);
        dialogInputMore.title = getString(com.me.maccount.R.string.text_rename);
        String hint = fileObj.isDirectory() ? getString(com.me.maccount.R.string.input_hint_new_folder,true) : getString(com.me.maccount.R.string.input_hint_file_name,true);
        dialogInputMore.addTypedItem(0,hint,((TextView)findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());
        dialogInputMore.callback = new RenameFileListener2(this, fileName, fileObj, dialogInputMore);
        dialogInputMore.show();
    }


    /**
     * Only onPageSelected does work; the scroll callbacks are left empty.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Updates currentPage and the "n/count" label, then starts FilterThread for the newly
        // selected page with a fresh ImagePaperHandler.
        public void onPageSelected(int page) {
            currentPage = page;
            ((TextView) findViewById(R.id.aa_)).setText((page + 1) + "/" + pageCount);
            // 加载滤镜
            int index = currentPage;
            PageItem pageItem = (PageItem) pageItems.get(index);
            ImagePaperHandler handler = new ImagePaperHandler(ImagePaperActivity.this);
            new FilterThread(ImagePaperActivity.this, pageItem, handler).start();

            String pagePath = (String) pagePaths.get(viewPager.getCurrentItem());
            SjView pageView = (SjView) viewPager.findViewWithTag(viewPager.getCurrentItem());
            // The view for the new position may not be found, in which case its _sj marker is left
            // as it is. The marker follows whether the _sj file of the page's base name is valid,
            // whichever variant is displayed.
            if (pageView != null) {
                if (!FileCheckUtils.isValidPath(FileCheckUtils.toBaseName(pagePath) + "_sj")) {
                    pageView.markNoSj();
                } else {
                    pageView.markHasSj();
                }
            }

            // Only a path ending in "_sj" or "_edit" selects the show_o label; any other path
            // selects show_sj.
            String selectedPath = ((PageItem) pageItems.get(viewPager.getCurrentItem())).path;
            int toggleLabel = (selectedPath.endsWith("_sj") || selectedPath.endsWith("_edit")) ? com.me.maccount.R.string.show_o : com.me.maccount.R.string.show_sj;

            toggleText.setText(getResources().getString(toggleLabel));
        }
    };


    /**
     * Marks the current page edited. The _edit path is derived from the page's loaded display
     * path; when it is valid, the _sj file derived from its base name is deleted and a new result
     * is requested, which goes through showPageResult. In every case PathUpdateThread switches the
     * page to the _edit path after its delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSj(SjEvent sj) {
        hasEdits = true;
        PageItem pageItem = (PageItem) pageItems.get(viewPager.getCurrentItem());
        if (pageItem == null) return;
        String pagePath = (String) pagePaths.get(viewPager.getCurrentItem());
        String editPath = Utils.passwordKey(FileCheckUtils.toBaseName(pagePath), "_edit");

        if (FileCheckUtils.isValidPath(editPath)) {

            String editPaperPath = Utils.passwordKey(FileCheckUtils.toBaseName(editPath), "_sj");
            final File editFile = new File(editPaperPath);
            if (editFile.exists()) editFile.delete();

            final ArrayList<String> paths = new ArrayList<String>();
            paths.add(editPath);
            ResultTaskManager.instance.fetchResults(paths, true, new ResultTaskManager.ResultCallback() {
                @Override
                public void onResult(final String result) {
                    showPageResult(ImagePaperActivity.this,result);
                }

                @Override
                public void onError(final int errCode, String errorMsg) {
                    AppLog.logError("SjTask error: code=" + errCode + ", message=" + errorMsg);
                }
            });
        }
        PathUpdateThread thread = new PathUpdateThread(this, pageItem, editPath);
        thread.start();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSjNew(SjNewEvent sjnew) {
        AppLog.logObject("---------onSjNew---------------");
        hasEdits = true;
        throw null;
    }

    /**
     * Shows the loading state, then SaveImagesThread does the saving and reports through
     * ImagePaperHandler2, which carries needShare.
     */
    private void save(boolean needShare) {
        showLoading();
        ImagePaperHandler2 handler = new ImagePaperHandler2(this, needShare);
        new SaveImagesThread(ImagePaperActivity.this, handler).start();
    }

    /**
     * Mutable holder for the path a page displays; togglePageMode and ApplyPathRunnable reassign
     * path and then notify the pager. As an inner class, each instance keeps a reference to the
     * activity.
     */
    public final class PageItem {
        public String path;
        public PageItem(String path) {
            this.path = path;
        }
    }


    /**
     * With camera and storage permissions it opens CameraActivity with request code 111, passing a
     * "camera_format" JSON whose "is_add" holds docPath and setting "go_image_list"; without them
     * it requests both under code 6, which onPermissionsGranted matches to try again.
     */
    public final void openCamera() {
        // 判断是否有相机与存储权限
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, PermissionConstants.storagePermission)) {
            try {
                JSONObject json = new JSONObject();

                json.put("id",0);
                json.put("type",2);
                json.put("more",0);
                json.put("is_add",docPath);
                MainActivity.getAppParams(this).put("go_image_list", true);
                MainActivity.getAppParams(this).put("camera_format", json);
                Intent intent = new Intent(ImagePaperActivity.this,CameraActivity.class);
                startActivityForResult(intent,111);
            }catch (JSONException e){
                e.printStackTrace();
            }
        } else {
            // 无权限，申请权限
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(mActivity,6);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Both permissions are checked again because this callback can report a partial grant; the
        // camera opens only when both are held.
        if(requestCode == 6){
            LogUtils.logConcat("requestCode = ", requestCode);

            String[] required = new String[]{PermissionConstants.storagePermission,
                    Manifest.permission.CAMERA};

            boolean hasCameraAndStotagePermission = EasyPermissions.hasPermissions(mActivity,
                    required);
            if(hasCameraAndStotagePermission){
                openCamera();
            }
        }

    }

    @Override
    public void onPermissionsDenied(final int requestCode, List<String> perms) {
        AppLog.logObject("requestCode = " + requestCode);
        SpUtils.getInstance(this).increasePermissionRefuseTimes(perms);
        if (perms.size() > 0) {
            for (String perm : perms) {
                if (Manifest.permission.CAMERA.equals(perm)) {
                    ToastUtils.showToast(this, getString(com.me.maccount.R.string.camera_permission_denied));
                    break;
                }

                if (PermissionConstants.storagePermission.equals(perm)) {
                    ToastUtils.showToast(this, getString(com.me.maccount.R.string.storage_permission_denied)
                            + PermissionConstants.storagePermission);
                    break;
                }
            }
        }

    }
}
