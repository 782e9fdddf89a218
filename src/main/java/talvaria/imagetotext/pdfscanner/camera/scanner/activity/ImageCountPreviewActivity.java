/*
 * Previews the chosen image before counting and offers rotation, a fit/full toggle, a
 * recognition-language picker and a submit button that starts counting in the background. onCreate
 * resolves the image path with the same list-file and suffix fallback logic as the counting
 * screen, then stores it in imagePath and the decoded image in bitmap, where the helper classes
 * given this activity can reach them. Rotation and counting both run on worker threads that report
 * through handlers, and the processing flag stops a second task from starting while one is
 * running. The language label and the language dialog both read langArray, which loadLanguageLabel
 * fills.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.channel2.AppConfig;
import app.config.CrashReportHelper;
import app.dialog.AnchoredListDialog;
import app.log.AppLog;
import statusbar.StatusBarUtil;
import app.ui.CountPreviewHandler;
import app.ui.CountTypeThread;
import app.ui.ImageCountPreviewHandler;
import app.ui.ImageCountSelectListener;
import app.ui.ImageScaleThread;
import app.ui.RefreshRunnable;
import app.ui.VipSwitchListener2;
import app.document.FileUtils;
import app.document.ViewUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageCountPreviewActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG;
    /**
     * Set just before a rotate or count thread starts, and checked so that repeated taps do not
     * start parallel tasks; this class never resets it.
     */
    public boolean processing;
    public String openListPath;
    public Bitmap bitmap;
    public JSONObject json;
    public ScannerImageLayout imageLayout;
    public List<String> selectImages;
    /**
     * Cached language entries, each with a "value" code and a display label stored under the key
     * named by R.string.lang_key; it stays null if the cache cannot be parsed.
     */
    public JSONArray langArray;
    public Button submitButton;
    public int type;
    /**
     * Starts false, which matches the fit view; each tap on the toggle flips it and calls showFull
     * or showFit to match.
     */
    public boolean showAllRects;
    public ArrayList<String> clipList;
    public String cameraFilePath = null;
    /**
     * Path of the variant that was actually decoded, kept after onCreate for code that receives
     * the activity.
     */
    public String imagePath = null;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Reads the cached language list, looks for the entry whose value matches
     * CrashReportHelper.language and writes that entry's label into the aap text view. If several
     * entries match, the last one wins, and if none match, the text stays unchanged.
     */
    public final void loadLanguageLabel() {
        String langText = FileUtils.readFile(PubDevice.getPath("text_cache/langlist_shibie"));
        try {
            this.langArray = new JSONArray(langText);
            for (int i = 0; i < this.langArray.length(); i++) {
                JSONObject lang = this.langArray.getJSONObject(i);
                if (lang.getString("value").equals(CrashReportHelper.language)) {
                    ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aap)).setText(lang.getString(getString(R.string.lang_key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getColor(this, "color_toolbar_top"));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        String path = (String) MainActivity.getAppParams(this).get("open_list_path");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            finish();
        }
        // hg and j1 both rotate through ImageScaleThread, by −90 and +90 degrees respectively, and
        // CountPreviewHandler receives the result on the UI thread.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.hg && !this.processing) {
            this.processing = true;
            showLoading();
            new ImageScaleThread(this, -90.0f, new CountPreviewHandler(this)).start();
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.j1 && !this.processing) {
            this.processing = true;
            showLoading();
            new ImageScaleThread(this, 90.0f, new CountPreviewHandler(this)).start();
        }
        // Switches the icon and the caption between the two display modes before the layout itself
        // is redrawn.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.is) {
            this.showAllRects = !this.showAllRects;
            ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.x6)).setImageResource(this.showAllRects ? R.drawable.ic_rect_in : R.drawable.ic_rect_out);
            ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.af5)).setText(this.showAllRects ? "全部" : "自适应");
            if (this.showAllRects) {
                this.imageLayout.showFull();
            } else {
                this.imageLayout.showFit();
            }
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.jn) {
            // Outside the scanner package, counting requires a logged-in user; otherwise the login
            // dialog opens and no thread starts.
            if (!AppConfig.isScannerPackage() && !UserResultData.isLogin()) {
                showLoginDialog(this);
            } else if (!this.processing) {
                this.processing = true;
                showLoading();
                new CountTypeThread(this, new ImageCountPreviewHandler(this)).start();
            }
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.he) {
            try {
                // The labels follow langArray's order, so a position chosen in the dialog matches
                // the same index in langArray.
                ArrayList labels = new ArrayList();
                for (int i = 0; i < this.langArray.length(); i++) {
                    labels.add(this.langArray.getJSONObject(i).getString(getString(R.string.lang_key)));
                }
                View anchor = findViewById(com.document.cam.scanner.imagetotext.R.id.xr);
                int width = anchor.getWidth() / 2;
                // The dialog is placed using half the anchor's width and its vertical centre,
                // measured from its top plus half its height.
                AnchoredListDialog anchoredListDialog = new AnchoredListDialog(this, labels, width, anchor.getTop() + (anchor.getHeight() / 2));
                anchoredListDialog.listener = new ImageCountSelectListener(this);
                anchoredListDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.ak);
        this.imageLayout = findViewById(com.document.cam.scanner.imagetotext.R.id.a7o);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.hg).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j1).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.is).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.jn).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.he).setOnClickListener(this);
        Switch switchView = (Switch) findViewById(com.document.cam.scanner.imagetotext.R.id.jr);
        // The switch gets a listener that holds both this activity and the switch itself, so the
        // listener can change the switch's state.
        switchView.setOnCheckedChangeListener(new VipSwitchListener2(this, switchView, 0));
        this.clipList = MainActivity.getAppParams(this).get("image_clip_list") != null ? (ArrayList) MainActivity.getAppParams(this).get("image_clip_list") : new ArrayList();
        this.submitButton = findViewById(com.document.cam.scanner.imagetotext.R.id.jn);
        this.cameraFilePath = FileUtils.getCachePath("camera_file");
        this.openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        this.selectImages = (List) MainActivity.getAppParams(this).get("select_images");
        String listText = FileUtils.readFile(this.openListPath);
        try {
            String dirPath = FileUtils.getImagePath("");
            // Images for the camera cache list live in the cache directory, as they do on the
            // counting screen.
            if (this.openListPath.equals(this.cameraFilePath)) {
                dirPath = FileUtils.getCachePath("");
            }
            JSONObject listJson = new JSONObject(listText);
            this.json = listJson;
            this.type = listJson.getInt("type");
            // The xr view starts hidden. The language dialog still uses it as its anchor.
            findViewById(com.document.cam.scanner.imagetotext.R.id.xr).setVisibility(View.GONE);
            JSONArray images = this.json.getJSONArray("img");
            if (this.selectImages != null && !this.selectImages.isEmpty()) {
                images = new JSONArray();
                for (String image : this.selectImages) {
                    images.put(image);
                }
            }
            // A non-empty clip list replaces both the JSON's img array and select_images.
            if (!this.clipList.isEmpty()) {
                images = new JSONArray();
                Iterator<String> it = this.clipList.iterator();
                while (it.hasNext()) {
                    images.put(it.next());
                }
            }
            String path = dirPath + "/" + images.getString(0);
            String candidate;
            if (isImageListLaunch()) {
                candidate = path + "_temp";
            } else if (isCameraLaunch()) {
                candidate = path + "_crop";
            } else {
                candidate = path + "_edit";
            }
            // fall back to the edited, then the cropped, then the original image
            if (!new File(candidate).exists()) {
                candidate = path + "_edit";
                if (!new File(candidate).exists()) {
                    candidate = path + "_crop";
                    if (new File(candidate).exists()) {
                        path = candidate;
                    }
                } else {
                    path = candidate;
                }
            } else {
                path = candidate;
            }
            AppLog.logObject("showImagePath: " + path);
            this.imagePath = path;
            System.out.println(path);
            this.bitmap = BitmapFactory.decodeFile(path);
            // post queues the refresh on the UI thread, so it runs after onCreate returns and the
            // layout has been attached.
            this.imageLayout.post(new RefreshRunnable(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // json stays null if parsing failed; in that case zo keeps its layout visibility, and
            // type 4 hides it.
            if (this.json != null) {
                findViewById(com.document.cam.scanner.imagetotext.R.id.zo).setVisibility(this.json.getInt("type") == 4 ? View.GONE : View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only types 13 and 12 get a specific submit label; any other type keeps the text from the
        // layout.
        if (this.type == 13) {
            this.submitButton.setText(getString(R.string.image_to_chect_start));
        } else if (this.type == 12) {
            this.submitButton.setText(getString(R.string.image_to_deal_start));
        }
        // Runs last, so a failure while loading the image does not stop the language label from
        // being filled.
        loadLanguageLabel();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
