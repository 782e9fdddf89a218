/*
 * Shows the first page of a document so the user can rotate it and then run one processing step on
 * it: OCR, table recognition, watermark removal or document checking. onCreate reads the shared
 * app params and the document's list JSON to choose the image names, picks an existing variant
 * file of the first image, loads it as a bitmap and posts a ClipBlackRunnable onto the image
 * layout. onClick either rotates the image through a BitmapFilterThread or starts one of four
 * worker threads, chosen by operationType, and pairs each thread with a handler built on this
 * activity. The busy flag is set just before a guarded thread starts and blocks further taps;
 * nothing in this file clears it. The language list read from a cached JSON file feeds both the
 * language label and the selection dialog.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.ClipBlackRunnable;
import app.ui.ClipFinishHandler;
import app.ui.BitmapFilterThread;
import app.ui.ExcelRecognizeThread;
import app.ui.ExcelResultHandler;
import app.ui.ImageClipOcrThread;
import app.ui.LanguageSelectListener;
import app.ui.OcrResultHandler;
import app.ui.VipSwitchListener;
import app.ui.WatermarkRemovalHandler;
import app.ui.WatermarkRemovalThread;
import app.ui.WorkCheckHandler;
import app.ui.WorkCheckThread;

import app.dialog.AnchoredListDialog;

import app.document.FileUtils;
import app.document.ResourceUtil;

import statusbar.StatusBarUtil;

import app.log.Logger;
import app.config.CrashReportHelper;
import app.channel2.AppConfig;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view is routed to this activity's onClick, which tells them apart by view id.
 */
public class ImageClipBlackActivity extends BaseActivity implements android.view.View.OnClickListener {
    /**
     * Compared with openListPath to tell a camera document from a stored document, which decides
     * the directory its image names resolve against.
     */
    public String cameraFilePath = null;
    public Button startButton;// 底部功能汇总按钮
    /**
     * Image names taken from the "image_clip_list" app param. When this list is non-empty it
     * replaces both the list JSON's "img" array and selectedImages.
     */
    public ArrayList<String> clipList;
    public JSONArray langList;// 语言集合
    /**
     * 打开的文档列表路径
     */
    public String openListPath;
    public String showImagePath = null;// 预览的图片路径
    public String currentImageName = null;// 当前的照片名字
    public JSONObject listJson;
    public Bitmap image;
    public ScannerImageLayout imageLayout;
    public List<String> selectedImages;
    /**
     * Set from the intent's "type" extra when that is non-zero, otherwise from the list JSON's
     * "type". Any value other than 4, 12 or 13 runs OCR.
     */
    public int operationType;// 4-excel 12-去水印 13-文档校对
    /**
     * Set when a rotation, document check, watermark removal or OCR thread starts, so repeated
     * taps don't start a second one. The excel path neither checks nor sets it.
     */
    public boolean busy = false;
    public boolean autoClipEnabled = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.af);

        imageLayout = findViewById(com.document.cam.scanner.imagetotext.R.id.a7o);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.hg).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j1).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.jn).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.he).setOnClickListener(this);
        Switch switchVar = (Switch) findViewById(com.document.cam.scanner.imagetotext.R.id.jr);
        switchVar.setOnCheckedChangeListener(new VipSwitchListener(this, switchVar, 0));
        // A missing param gives an empty list, so the override check further down leaves the
        // images untouched.
        if (MainActivity.getAppParams(this).get("image_clip_list") != null) {
            clipList = (ArrayList<String>) MainActivity.getAppParams(this).get("image_clip_list");
        } else {
            clipList = new ArrayList<>();
        }

        startButton = findViewById(com.document.cam.scanner.imagetotext.R.id.jn);
        cameraFilePath = FileUtils.getCameraPath("camera_file");
        openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        selectedImages = (List<String>) MainActivity.getAppParams(this).get("select_images");
        String json = FileUtils.readText(openListPath);
        try {
            // Image names resolve against the document directory unless the open list is the
            // camera file, in which case they use the camera directory.
            String dirPath = FileUtils.getDocumentPath("");
            if (openListPath.equals(cameraFilePath)) {
                dirPath = FileUtils.getCameraPath("");
            }
            // If the text does not parse as JSON, the catch below finishes the activity.
            listJson = new JSONObject(json);
            int typeIntent = getIntent().getIntExtra("type",0);
            if (typeIntent != 0) {
                operationType = typeIntent;
            } else {
                operationType = listJson.getInt("type");
            }
            // The view hidden here for types 4, 12 and 13 is the same view used as the anchor for
            // the language dialog.
            findViewById(com.document.cam.scanner.imagetotext.R.id.xr).setVisibility(operationType == 4 || operationType == 13 || operationType == 12 ? View.GONE : View.VISIBLE);
            JSONArray images = listJson.getJSONArray("img");
            // Later assignments win, so precedence is clipList, then selectedImages, then the
            // stored "img" array. For example, img [a, b], selected [b] and clip [c] leave images
            // as [c].
            if (selectedImages != null && !selectedImages.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (String asd : selectedImages) {
                    jsonArray.put(asd);
                }
                images = jsonArray;
            }
            if (clipList != null && !clipList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (String asd : clipList) {
                    jsonArray.put(asd);
                }
                images = jsonArray;
            }
            // 取第一页
            String firstImage = images.getString(0);
            String path = dirPath + "/" + firstImage;
            String candidate;
            // The preferred file variant depends on how the screen was launched: "_temp" for an
            // image-list launch, "_crop" for a camera launch, otherwise "_edit".
            if (isImageListLaunch()) {
                String rootDir = FileUtils.rootDir;
                candidate = path + "_temp";
            } else if (isCameraLaunch()) {
                String rootDir = FileUtils.rootDir;
                candidate = path + "_crop";
            } else {
                String rootDir = FileUtils.rootDir;
                candidate = path + "_edit";
            }
            // Fallback order is the preferred variant, then "_edit", then "_crop", then the bare
            // path. For example, if the preferred "_temp" file and "_edit" are missing but "_crop"
            // exists, path becomes path + "_crop". If none exists, the bare path is kept.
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

            Logger.logObject("showImagePath: " + path);
            showImagePath = path;
            System.out.println(path);
            currentImageName = firstImage;
            image = FileUtils.loadBitmap(path);
            // Posting queues the runnable on the layout's message queue, so it runs after onCreate
            // returns instead of inline.
            imageLayout.post(new ClipBlackRunnable(this));
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }

        try {
            // Reads "type" from the list JSON, not operationType, so an intent type override does
            // not change this view's visibility.
            findViewById(com.document.cam.scanner.imagetotext.R.id.zo).setVisibility(listJson.getInt("type") == 4 ? View.GONE : View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only types 13 and 12 relabel the start button; other types keep the label from the
        // layout.
        if (operationType == 13) {
            startButton.setText(getString(R.string.image_to_chect_start));
        } else if (operationType == 12) {
            startButton.setText(getString(R.string.image_to_deal_start));
        }
        loadLangList();
    }

    /**
     * Marks the current language by scanning the cached list for the entry whose "value" equals
     * CrashReportHelper.language, and shows that entry's field named by the lang_key string. If
     * several entries match, the last one's text remains. A parse failure leaves an empty array,
     * so the dialog later shows no entries.
     */
    public final void loadLangList() {
        String lang = CrashReportHelper.language;

        String langJson = FileUtils.readText(PubDevice.getPath("text_cache/langlist_shibie"));
        try {
            langList = new JSONArray(langJson);
            // 显示当前选中的语言

            for (int i = 0; i < langList.length(); i++) {
                JSONObject item = langList.getJSONObject(i);
                if (item.getString("value").equals(lang)) {
                    // 有选中
                    ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aap)).setText((item.getString(getString(R.string.lang_key))));
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            langList = new JSONArray();
        }
    }

    @Override
    public final void initBar() {
        super.initBar();
        // Gives the status bar and the navigation bar the same toolbar colour.
        StatusBarUtil.setStatusBarColor(ImageClipBlackActivity.this, ResourceUtil.getColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ResourceUtil.getColor(this, "color_toolbar_top"));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        String path = (String) MainActivity.getAppParams(this).get("open_list_path");
    }

    @Override
    public void onClick(View view) {
        // The checks that follow still run after finish(), but they compare against other ids, so
        // nothing else fires for this view.
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            finish();
        }

        // Both rotate buttons pass the angle to BitmapFilterThread: -90 for left and 90 for right.
        // Each reports back through a new ClipFinishHandler.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.hg && !busy) {
            // 向左旋转
            this.busy = true;
            showLoading();
            ClipFinishHandler imageClipHandler = new ClipFinishHandler(this);
            BitmapFilterThread clipSaveThread = new BitmapFilterThread(this, -90.0F, imageClipHandler);
            clipSaveThread.start();
        }

        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.j1 && !busy) {
            // 向右旋转
            this.busy = true;
            showLoading();
            ClipFinishHandler imageClipHandler = new ClipFinishHandler(this);
            BitmapFilterThread clipSaveThread = new BitmapFilterThread(this, 90.0F, imageClipHandler);
            clipSaveThread.start();
        }

        // Type 4 needs the scanner package build or a logged-in user, otherwise the login dialog
        // opens. When checkExcel fails, only the "tovip_excel" event is reported and no thread
        // starts.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.jn) {
            if (operationType == 4) {
                if (AppConfig.isScannerPackage() || UserResultData.isLogin()) {
                    // excel
                    if (!checkExcel()) {
                        reportEvent("tovip_excel");
                    } else {
                        showLoading();
                        ExcelResultHandler excelResultHandler = new ExcelResultHandler(this);
                        ExcelRecognizeThread imageToExcelThread = new ExcelRecognizeThread(this, excelResultHandler);
                        imageToExcelThread.start();
                    }
                } else {
                    showLoginDialog(this);
                }
            } else if (operationType == 13) {
                // A failed checkWorkCheck reports an event instead of starting the check. A passed
                // check still waits for busy to be false.
                if (!checkWorkCheck()) {
                    reportEvent("tovip_pdftools_pdf2word");
                } else {
                    if (!busy) {
                        // 文档校对
                        busy = true;
                        showLoading();
                        WorkCheckHandler imageClipHandler = new WorkCheckHandler(this);
                        WorkCheckThread archiveClipSaveThread = new WorkCheckThread(this, imageClipHandler);
                        archiveClipSaveThread.start();
                    }
                }
            } else if (operationType == 12) {
                // When checkWatermarkRemoval returns false, this branch does nothing further.
                if (checkWatermarkRemoval()) {
                    if (!busy) {
                        // 去水印
                        busy = true;
                        showLoading();
                        WatermarkRemovalHandler imageClipHandler = new WatermarkRemovalHandler(this);
                        WatermarkRemovalThread archiveClipSaveThread = new WatermarkRemovalThread(this, imageClipHandler);
                        archiveClipSaveThread.start();
                    }
                }
            } else {
                // ocr
                if (!busy) {
                    // OCR is the default for every other operationType, including the value 0.
                    busy = true;
                    showLoading();
                    OcrResultHandler ocrResultHandler = new OcrResultHandler(this);
                    ImageClipOcrThread imageClipHandler = new ImageClipOcrThread(this, ocrResultHandler);
                    imageClipHandler.start();
                }
            }
        }

        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.he) {
            try {
                // 语言列表
                ArrayList<String> strings = new ArrayList<>();
                // Display strings are added in langList order, so dialog position i corresponds to
                // langList entry i.
                for (int i = 0; i < langList.length(); i++) {
                    JSONObject item = langList.getJSONObject(i);
                    strings.add(item.getString(getString(R.string.lang_key)));
                }

                // 以该布局的中心为锚点
                View xrView = findViewById(com.document.cam.scanner.imagetotext.R.id.xr);
                // The x anchor is xr's horizontal centre in its parent's coordinates. The y
                // anchor is xr's vertical centre in its parent's coordinates.
                int anchorX = xrView.getLeft() + xrView.getWidth() / 2;
                // For example, a view with left 100 and width 200 gives anchorX 200, and one with
                // top 40 and height 60 gives anchorY 70.
                int anchorY = xrView.getTop() + xrView.getHeight() / 2;

                // 创建并显示对话框
                AnchoredListDialog dialog = new AnchoredListDialog(
                        this, strings, anchorX, anchorY
                );
                // The listener is attached before show() so that a selection made in the dialog
                // reaches it.
                dialog.listener = new LanguageSelectListener(this);
                dialog.show();
            } catch (JSONException jsonException) {
                // A malformed entry in the language list stops the dialog from opening; the error
                // is only printed.
                jsonException.printStackTrace();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
