/*
 * Shows one page image from a saved page list, lets the user pick source and target languages, and
 * starts image translation or a rotate-and-preview job on background threads. onCreate reads the
 * page list file named in the shared app params and picks which file variant of the first image to
 * show. It loads that into originalBitmap, posts a ShowPreviewRunnable, then restores the saved
 * language pair and calls loadLanguages to fill the two language labels. Every click goes through
 * one onClick keyed by view id. The transInProgress flag stops a second translation or rotate job
 * from starting while one is flagged as running.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.channel2.AppConfig;
import app.dialog.AnchoredListDialog;
import app.document.FileUtils;
import app.document.SpUtils;
import app.document.ViewUtils;
import app.log.AppLog;
import statusbar.StatusBarUtil;
import app.ui.ImageTransTask;
import app.ui.LangFromSelectListener;
import app.ui.LangToSelectListener;
import app.ui.OptionSelectListener;
import app.ui.RotateBitmapThread;
import app.ui.ShareTransDialogListener;
import app.ui.ShowPreviewRunnable;
import app.ui.TransPreviewHandler;
import app.ui.TransResultHandler;
import app.ui.VipSwitchListener2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareTrans;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageTransPreviewActivity extends BaseActivity implements View.OnClickListener {
    public static final int FLAG_DEFAULT;
    public Button actionButton;
    public PhotoView photoView;
    public Bitmap originalBitmap;
    public Animation rotateAnim;
    public LinearLayout loadingLayout;
    /**
     * Set true just before a translation or rotate job starts, and checked by both entry points;
     * nothing in this class sets it back to false.
     */
    public boolean transInProgress;
    /**
     * Images handed over through the app params key select_images; when non-empty they replace the
     * page list's own img array.
     */
    public List<String> selectedImages;
    public String cameraFilePath = null;
    public String openListPath;
    /**
     * Parsed page list file: its type field drives docType and the mask overlay, and its img array
     * is the default image list.
     */
    public JSONObject pageJson;
    /**
     * Stays 0 if the page list cannot be parsed, and then the action button keeps its layout text.
     */
    public int docType;
    public JSONObject extraJson;
    /**
     * Taken from the app params key image_clip_list, or empty; when non-empty it wins over both
     * selectedImages and the page list images.
     */
    public ArrayList<String> clipList;

    // path of the image shown in the preview
    public String resultPath = null;
    /**
     * Read by the share dialog and the VIP switch before they act; it carries no state.
     */
    public static final int defaultFlag = 0;
    /**
     * Codes matched against each entry's value field in langArray; onCreate replaces these
     * defaults with the values saved under the trans lang keys.
     */
    public String from = "auto";
    public String to = "zh";

    public String transData;
    public String originalText;

    /**
     * Entries from the text_cache/langlist file, each with a value code and a display name under
     * the key named by the lang_key string resource; all three language pickers build their lists
     * from it.
     */
    public JSONArray langArray;

    public Bitmap cachedBitmap;
    // 显示原图
    public boolean showingOriginal = false;

    public TextView toggleText;

    static {
        FLAG_DEFAULT=0;
    }

    /**
     * Does nothing unless checkTrans passes, and outside the scanner package a user who is not
     * logged in gets the login dialog instead. Otherwise, unless a job is already flagged, it sets
     * the flag and shows the loading overlay before starting ImageTransTask, whose results go to a
     * TransResultHandler bound to the same activity.
     */
    public static void startTranslation(ImageTransPreviewActivity activity) {
        if (activity.checkTrans()) {
            if (!AppConfig.isScannerPackage() && !UserResultData.isLogin()) {
                activity.showLoginDialog(activity);
            } else if (!activity.transInProgress) {
                activity.transInProgress = true;
                activity.setLoadingState(true);
                TransResultHandler transHandler = new TransResultHandler(activity);
                ImageTransTask transTask = new ImageTransTask(activity, transHandler);
                transTask.start();
            }
        }
    }

    /**
     * Sets the from label (aa9) and to label (aaq) to the display name of the entry whose value
     * equals from and to. If no entry matches, that label keeps its text; if the file does not
     * parse, the error is printed and langArray keeps its previous value. It needs from and to to
     * be restored first, as onCreate does.
     */
    public final void loadLanguages() {
        String localePath = PubDevice.getPath("text_cache/langlist");
        String localeData = FileUtils.readText(localePath);
        try {
            this.langArray = new JSONArray(localeData);
            int i = 0;
            while (i < this.langArray.length()) {
                final JSONObject lang = this.langArray.getJSONObject(i);
                if (lang.getString("value").equals(this.from)) {
                    ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aa9)).setText(lang.getString(getString(com.me.maccount.R.string.lang_key)));
                }
                // Not an else branch, so when from and to are equal one entry sets both labels.
                if (lang.getString("value").equals(this.to)) {
                    ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aaq)).setText(lang.getString(getString(com.me.maccount.R.string.lang_key)));
                }
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh rotate animation is loaded on every show, and hiding cancels the last one if there
     * is one.
     */
    public final void setLoadingState(boolean loading) {
        int visibility = loading ? View.VISIBLE : View.GONE;
        this.loadingLayout.setVisibility(visibility);
        if (!loading) {
            Animation animation = this.rotateAnim;
            if (animation != null) {
                animation.cancel();
            }
            this.loadingLayout.setVisibility(View.GONE);
            return;
        }
        this.rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        this.loadingLayout.startAnimation(this.rotateAnim);
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColorByName(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getColorByName(this, "color_toolbar_top"));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        String pathStr = (String) MainActivity.getAppParams(this).get("open_list_path");
        if (pathStr != null) {
            FileUtils.deleteFile(pathStr);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            finish();
        }
        // Shares the in-progress flag with translation, so neither job can start while the other
        // is flagged; TransPreviewHandler receives the result of RotateBitmapThread.
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.fs && !this.transInProgress) {
            this.transInProgress = true;
            showLoading();
            TransPreviewHandler previewHandler = new TransPreviewHandler(this);
            RotateBitmapThread rotateThread = new RotateBitmapThread(this, previewHandler);
            rotateThread.start();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.gd) {
            DialogShareTrans shareTransDialog = new DialogShareTrans(this);
            shareTransDialog.listener = new ShareTransDialogListener(this);
            shareTransDialog.show();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.h2) {
            // Nothing opens until a translation result is in transData; both texts reach
            // TextTransActivity through the shared app params.
            if (this.transData == null) {
                return;
            }
            MainActivity.getAppParams(this).put("text_trans_original", this.originalText);
            MainActivity.getAppParams(this).put("text_trans_data", this.transData);
            startActivity(new Intent(this, TextTransActivity.class));
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.jn) {
            // Leaves this screen first, which also deletes the page list file, then puts a
            // camera_format config into the app params and starts CameraActivity.
            onBackPressed();
            try {
                Intent cameraIntent = new Intent(this, CameraActivity.class);
                JSONObject cameraConfig = new JSONObject();
                cameraConfig.put("id", 0);
                cameraConfig.put("type", 21);
                cameraConfig.put("more", 0);
                MainActivity.getAppParams(this).put("camera_format", cameraConfig);
                startActivity(cameraIntent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.he) {
            try {
                ArrayList<String> langList = new ArrayList<>();
                for (int j = 0; j < this.langArray.length(); j++) {
                    langList.add(this.langArray.getJSONObject(j).getString(getString(com.me.maccount.R.string.lang_key)));
                }
                View mainView = findViewById(com.document.cam.scanner.imagetotext.R.id.xr);
                // Anchor point is half the xr view's width across and its top plus half its height
                // down.
                int centerX = mainView.getWidth() / 2;
                int centerY = mainView.getTop() + (mainView.getHeight() / 2);
                AnchoredListDialog anchorListDialog = new AnchoredListDialog(this, langList, centerX, centerY);
                anchorListDialog.listener = new OptionSelectListener(this);
                anchorListDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.i_) {
            try {
                ArrayList<String> langList = new ArrayList<>();
                for (int k = 0; k < this.langArray.length(); k++) {
                    langList.add(this.langArray.getJSONObject(k).getString(getString(com.me.maccount.R.string.lang_key)));
                }
                View langView = findViewById(com.document.cam.scanner.imagetotext.R.id.i_);
                // Anchored at the horizontal centre of the from-language view and the vertical
                // middle of its parent; the chosen entry goes to LangFromSelectListener.
                int centerX = langView.getLeft() + (langView.getWidth() / 2);
                int centerY = ((View) langView.getParent()).getTop() + (((View) langView.getParent()).getHeight() / 2);
                AnchoredListDialog anchorListDialog = new AnchoredListDialog(this, langList, centerX, centerY);
                anchorListDialog.listener = new LangFromSelectListener(this);
                anchorListDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.kh) {
            try {
                ArrayList<String> langList = new ArrayList<>();
                // Starts at index 1, so the first langArray entry is not offered as a target and
                // each list position is one less than its langArray index.
                for (int l = 1; l < this.langArray.length(); l++) {
                    langList.add(this.langArray.getJSONObject(l).getString(getString(com.me.maccount.R.string.lang_key)));
                }
                View langView = findViewById(com.document.cam.scanner.imagetotext.R.id.kh);
                int centerX = langView.getLeft() + (langView.getWidth() / 2);
                int centerY = ((View) langView.getParent()).getTop() + (((View) langView.getParent()).getHeight() / 2);
                AnchoredListDialog anchorListDialog = new AnchoredListDialog(this, langList, centerX, centerY);
                anchorListDialog.listener = new LangToSelectListener(this);
                anchorListDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.js) {
            // Switching back to cachedBitmap is skipped while it is null, so the view then stays
            // on the original and its label.
            if (!this.showingOriginal) {
                this.showingOriginal = true;
                this.toggleText.setText(getResources().getString(R.string.show_o));
                this.photoView.setImageBitmap(this.originalBitmap);
            } else if (this.cachedBitmap != null) {
                this.showingOriginal = false;
                this.photoView.setImageBitmap(this.cachedBitmap);
                this.toggleText.setText(getResources().getString(R.string.show_sj));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int type;
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.ax);
        this.photoView = findViewById(com.document.cam.scanner.imagetotext.R.id.a55);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.fs).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.gd).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.jn).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.h2).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.i_).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.kh).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.js).setOnClickListener(this);
        this.toggleText = findViewById(com.document.cam.scanner.imagetotext.R.id.agn);
        this.loadingLayout = findViewById(com.document.cam.scanner.imagetotext.R.id.zt);
        findViewById(com.document.cam.scanner.imagetotext.R.id.he).setOnClickListener(this);
        Switch vipSwitch = (Switch) findViewById(com.document.cam.scanner.imagetotext.R.id.jr);
        vipSwitch.setOnCheckedChangeListener(new VipSwitchListener2(this, vipSwitch, 2));
        if (MainActivity.getAppParams(this).get("image_clip_list") != null) {
            this.clipList = (ArrayList) MainActivity.getAppParams(this).get("image_clip_list");
        } else {
            this.clipList = new ArrayList<>();
        }
        this.actionButton = findViewById(com.document.cam.scanner.imagetotext.R.id.jn);
        this.cameraFilePath = FileUtils.getCachedString("camera_file");
        this.openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        this.selectedImages = (List) MainActivity.getAppParams(this).get("select_images");
        String openListText = FileUtils.readText(this.openListPath);
        try {
            String imagePathBase = FileUtils.getStringOrDefault("");
            if (this.openListPath.equals(this.cameraFilePath)) {
                imagePathBase = FileUtils.getCachedString("");
            }
            this.pageJson = new JSONObject(openListText);
            type = this.pageJson.getInt("type");
            this.docType = type;
            findViewById(com.document.cam.scanner.imagetotext.R.id.xr).setVisibility(View.GONE);
            JSONArray images = this.pageJson.getJSONArray("img");
            if (this.selectedImages != null && !this.selectedImages.isEmpty()) {
                images = new JSONArray();
                for (String image : this.selectedImages) {
                    images.put(image);
                }
            }
            if (!this.clipList.isEmpty()) {
                images = new JSONArray();
                for (String image : this.clipList) {
                    images.put(image);
                }
            }
            // Tries the launch mode's own variant first and then falls back. For a camera launch
            // with base /b and first image p.jpg it tries /b/p.jpg_crop, then /b/p.jpg_edit, then
            // /b/p.jpg_crop again, and if none exists keeps /b/p.jpg. An image-list launch tries
            // _temp first, and any other launch tries _edit first.
            String imagePath = imagePathBase + "/" + images.getString(0);
            String candidate;
            if (isImageListLaunch()) {
                candidate = imagePath + "_temp";
            } else if (isCameraLaunch()) {
                candidate = imagePath + "_crop";
            } else {
                candidate = imagePath + "_edit";
            }
            if (!new File(candidate).exists()) {
                candidate = imagePath + "_edit";
                if (!new File(candidate).exists()) {
                    candidate = imagePath + "_crop";
                    if (new File(candidate).exists()) {
                        imagePath = candidate;
                    }
                } else {
                    imagePath = candidate;
                }
            } else {
                imagePath = candidate;
            }
            AppLog.logObject("showImagePath: " + imagePath);
            this.resultPath = imagePath;
            System.out.println(this.resultPath);
            // The bitmap is decoded on the UI thread here, while ShowPreviewRunnable runs later
            // through photoView.post.
            this.originalBitmap = FileUtils.loadBitmapFile(this.resultPath);
            this.photoView.post(new ShowPreviewRunnable(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Reads type in its own try, so that when the parse above failed and pageJson is null
            // this only prints an error; the zo view is hidden just for type 4.
            type = this.pageJson.getInt("type");
            View maskView = findViewById(com.document.cam.scanner.imagetotext.R.id.zo);
            int visibility = type != 4 ? View.VISIBLE : View.GONE;
            maskView.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Types 13 and 12 get their own button labels; any other type keeps the layout text.
        if (this.docType == 13) {
            this.actionButton.setText(getString(R.string.image_to_chect_start));
        } else if (this.docType == 12) {
            this.actionButton.setText(getString(R.string.image_to_deal_start));
        }
        // The saved pair must be in place before loadLanguages matches entries against it.
        this.from = SpUtils.getInstance(this).getString("_key_trans_lang_from", this.from);
        this.to = SpUtils.getInstance(this).getString("_key_trans_lang_to", this.to);
        loadLanguages();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
