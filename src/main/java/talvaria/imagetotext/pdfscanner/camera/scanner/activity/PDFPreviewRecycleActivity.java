/*
 * Screen that previews the pages of a PDF being built and exports it. Pages come from one of three
 * sources: an image list in the intent, an existing PDF rendered by a background thread, or a JSON
 * list file named in the app params. The chosen page rectangle (static currentRect), page-number
 * style (pageIndex), password and watermark are kept as shared state that PdfPreviewAdapter
 * redraws after each change. Save, Downloads and print actions all go through savePdf, which
 * starts PdfExportThread with a PdfPreviewHandler. Most toolbar actions first pass a login or VIP
 * check.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.PdfExportThread;
import app.ui.WatermarkInfoListener;
import app.ui.InkWatermarkListener;
import app.ui.PdfPreviewScrollListener;
import app.ui.PdfPageThread;
import app.ui.VipDialogListener;
import app.ui.PdfSizeHandler;
import app.ui.PdfSizeCalcThread;
import app.ui.PdfRenameCallback;
import app.ui.PdfPreviewHandler;
import app.ui.NoopClickListener;
import app.ui.AdEventDispatcher;
import app.ui.AdmobIntListener;

import app.document.FileUtils;
import app.document.PopupPreference;
import app.document.ResourceUtil;
import app.document.EventBus;
import app.document.ToastUtils;

import app.channel2.AppConfig;
import app.constants.AppConstants;
import app.log.AppLog;
import util.AdLog;
import statusbar.StatusBarUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.PdfPreviewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.PdfPagePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInk;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.PdfSelectBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WaterMarkInfo;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SpacesItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ZoomRecyclerView;

import com.document.cam.scanner.imagetotext.R;
import com.itextpdf.text.RectangleReadOnly;
import com.itextpdf.text.Rectangle;
import com.me.maccount.PaySEventUtils;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PDFPreviewRecycleActivity  extends BaseActivity implements View.OnClickListener {
    /**
     * Its width, 1 - 0 = 1, marks full-page mode; setPageRect tests exactly that width to tell
     * this mode from a real paper size.
     */
    public static final Rectangle fullRect = new Rectangle(0, 0, 1, 1);
    /**
     * Static, so it outlives each activity instance; onCreate resets it to fullRect.
     */
    public static Rectangle currentRect = fullRect;
    public List<String> imagePaths;
    public String pdfName;
    /**
     * Sent as the "current" extra when the annotation screen is opened.
     */
    public int currentImageIndex = 1;
    public TextView pageText;
    public ZoomRecyclerView recyclerView;
    public PdfPreviewAdapter adapter;
    public TextView titleView;
    public AlertDialog pageDialog;

    /**
     * Selected page-number style. It is mirrored into adapter.pageIndexPosition and round-trips
     * through PDFSettingActivity.
     */
    public int pageIndex = 0;
    /**
     * Empty means no password. The f0 button toggles between setting one and clearing it.
     */
    public String password = "";
    /**
     * Null means no watermark is set. The jb branch sends non-VIP users to the VIP screen only
     * when this is non-null.
     */
    public WaterMarkInfo waterMarkInfo;
    public WatermarkHelper watermarkHelper;
    /**
     * Shown while the adapter is in sign mode (showSign) and hidden again by exitSelectMode.
     */
    public View progressMask;

    // 防止重复点击保存按钮
    public boolean savingInProgress = false;

    /**
     * mode is 1 for the save paths and 2 for printing; it goes only to the handler, while path and
     * type go to the export thread. Later calls return at once while savingInProgress is set.
     */
    public final void savePdf(int mode, int type, String path) {
        if (savingInProgress) return; // 正在保存时忽略后续点击
        savingInProgress = true;

        showLoading();
        PdfPreviewHandler handler = new PdfPreviewHandler(this, mode, path);
        new PdfExportThread(this, path, type, handler).start();
    }

    /**
     * Saves into the app's PDF folder, using the display form of pdfName plus ".pdf".
     */
    public final void saveInternalPdf() {
        String newPdfName = FileUtils.getDisplayName(pdfName);
        AppLog.logObject("startSavePdf pdfName: " + pdfName);
        AppLog.logObject("startSavePdf pdfName2: " + newPdfName);
        String path = FileUtils.getSavePdfPath(newPdfName + ".pdf");
        savePdf(1, AppConstants.pdfSaveType, path);
    }

    /**
     * Does nothing unless sign mode is on, so it is safe to call from back, f7 and the sign
     * callback alike.
     */
    public final void exitSelectMode() {
        if (adapter.showSign) {
            adapter.showSign = false;
            adapter.notifyDataSetChanged();
            progressMask.setVisibility(View.GONE);
        }
    }

    /**
     * Writes into the public Downloads folder. The file name is built by
     * AdEventDispatcher.passwordKey from the display name and ".pdf".
     */
    public final void saveToDownloads() {
        String newPdfName = FileUtils.getDisplayName(pdfName);
        AppLog.logObject("startSavePdf pdfName: " + pdfName);
        AppLog.logObject("startSavePdf pdfName2: " + newPdfName);
        File dirDownloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File f = new File(dirDownloads, AdEventDispatcher.passwordKey(newPdfName, ".pdf"));
        String path = f.getAbsolutePath();
        savePdf(1, AppConstants.pdfSaveType, path);
    }
    /**
     * Unlike the save paths, this passes the raw pdfName rather than its display form to
     * getPrintPdfPath.
     */
    public final void printPdf2() {
        String newPdfName = FileUtils.getPrintPdfPath(pdfName + ".pdf");
        savePdf(2, AppConstants.pdfSaveType, newPdfName);

    }

    /**
     * Builds a fresh adapter on every call, so page state lives in the activity fields, not the
     * adapter. It does nothing while imagePaths is null, for example while a PDF is still being
     * rendered.
     */
    public final void setupAdapter() {
        if (imagePaths != null) {
            adapter = new PdfPreviewAdapter(this);
            adapter.pagePaths = imagePaths;
            recyclerView.setAdapter(adapter);
            adapter.logoClickListener = this;
            adapter.signCallback = new PdfPreviewAdapter.SignCallback() {
                @Override
                public void onResult(int position) {
                    // A page tapped in sign mode opens the signing screen on that page.
                    exitSelectMode();
                    Intent intent = new Intent(PDFPreviewRecycleActivity.this, SignPageActivity.class);
                    // The signing screen gets every page path plus the tapped position, not just
                    // the one page.
                    intent.putExtra("data", imagePaths.toArray(new String[0]));
                    intent.putExtra("current", position);
                    startActivity(intent);
                }
            };
            // With 5 pages the counter reads "1/5". An empty list leaves the text untouched.
            if (adapter.getItemCount() > 0) {
                pageText.setText("1/" + adapter.getItemCount());
            }
        }
    }

    /**
     * An id of 0 falls back to the first tab. The icon ids and label ids are paired by array
     * index, so both arrays must keep the same order and length 7. The matching pair gets the main
     * function colour and the other six get the third-text colour.
     */
    public final void highlightTab(int id) {
        if(id == 0) id = R.id.tf;
        int[] ids = {R.id.tf,R.id.tb,R.id.ta,R.id.t_,R.id.t9,R.id.td,R.id.tc};
        int[] textIds = {R.id.agh,R.id.agd,R.id.agc,R.id.agb,R.id.aga,R.id.agf,R.id.age};
        for (int i = 0; i < 7; i++) {
            if (id == ids[i]) {
                ((ImageView)findViewById(ids[i])).setColorFilter(ResourceUtil.getColor(this, "color_main_function"));
                ((TextView)findViewById(textIds[i])).setTextColor(ResourceUtil.getColor(this, "color_main_function"));
            } else {

                ((ImageView)findViewById(ids[i])).setColorFilter(ResourceUtil.getColor(this, "color_third_text"));
                ((TextView)findViewById(textIds[i])).setTextColor(ResourceUtil.getColor(this, "color_third_text"));
            }
        }
    }

    /**
     * fullRect or any new 1x1 rectangle gives 1 - 0 = 1 and rebuilds the adapter; any other size
     * only redraws. Both branches need imagePaths to be loaded, since the else branch uses adapter
     * directly.
     */
    public final void setPageRect(Rectangle r) {
        currentRect = r;
        if (r.getRight() - r.getLeft() == 1) {
            // 整页比例时重新创建适配器
            setupAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both fields are password inputs. On a mismatch a toast is shown and the dialog stays open.
     * On a match the first entry is stored and the pages are redrawn with the current page-number
     * style.
     */
    public final void showPasswordDialog() {
        DialogInputMore dialog = new DialogInputMore(this);
        dialog.title = getString(com.me.maccount.R.string.input_title_password);
        dialog.content = getString(com.me.maccount.R.string.input_content_password);
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(com.me.maccount.R.string.input_hint_password),"");
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(com.me.maccount.R.string.input_hint_re_password),"");
        dialog.callback = inputs -> {
            if (!((String) inputs.get(0)).equals(inputs.get(1))) {
                Toast.makeText(this, com.me.maccount.R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            password = (String) inputs.get(0);
            adapter.pageIndexPosition = pageIndex;
            adapter.notifyDataSetChanged();

        };
        dialog.show();
    }

    /**
     * Despite its name, this picks the page-number style. When the popup preference is on it uses
     * the bottom popup; otherwise it shows a single-choice alert built from page_array, with
     * pageIndex preselected.
     */
    public final void showPageSizeDialog() {
        if (PopupPreference.isEnabled(this)) {
            showPagePopup(true);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.yalantis.ucrop.R.style.CustomAlertDialog);
            builder.setTitle(com.me.maccount.R.string.pdf_page);
            String[] pages = getResources().getStringArray(com.me.maccount.R.array.page_array);
            ArrayAdapter adapter = new ArrayAdapter(this, com.me.maccount.R.layout.layout_alert_radio, android.R.id.text1, pages);
            // The local ArrayAdapter named adapter shadows the field, which is why the preview
            // adapter is reached through PDFPreviewRecycleActivity.this.
            builder.setSingleChoiceItems(adapter, pageIndex, (dialogInterface, which) -> {
                pageIndex = which;
                PDFPreviewRecycleActivity.this.adapter.pageIndexPosition = which;
                PDFPreviewRecycleActivity.this.adapter.notifyDataSetChanged();
                pageDialog.dismiss();
            });
            // The positive button is labelled "cancel" and has a no-op listener, so it only closes
            // the dialog.
            builder.setPositiveButton("取消", new NoopClickListener());
            pageDialog = builder.create();
            pageDialog.show();
        }
    }
    /**
     * true lists page-number styles under the title "add page numbers"; false lists page sizes
     * under "default page size". The flag is captured by the selection callback below.
     */
    public final void showPagePopup(boolean isPageSize) {
        List<PdfSelectBean> pageList = isPageSize ? PdfSelectBean.getPdfPageList() :PdfSelectBean.getPdfSizeList();
        String title = isPageSize ? "添加页码" : "默认页面尺寸";
        PdfPagePopup popup = new PdfPagePopup(this,title, pageList);
        popup.setPopupGravity(Gravity.BOTTOM);
        // The popup's OK button only closes it; selections are already applied as they are made.
        popup.findViewById(com.yalantis.ucrop.R.id.btn_ok).setOnClickListener(new PopupDismissListener(popup));
        popup.selectListener = new PdfPagePopup.ItemSelectListener() {
            @Override
            public void onPdfPageSelected(int position, PdfSelectBean bean) {
                // Page-number mode keeps the position as the page-number style; size mode applies
                // the chosen page rectangle.
                if (isPageSize) {
                    pageIndex = position;
                    adapter.pageIndexPosition = position;
                    adapter.notifyDataSetChanged();
                } else if (bean.extra != null) {
                    setPageRect(bean.extra);
                }
            }
        };
        popup.showPopupWindow();
    }

    @Override
    public final void initBar() {
        super.initBar();
        // The status bar and the navigation bar both take the top toolbar colour.
        StatusBarUtil.setStatusBarColor(this, ResourceUtil.getColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ResourceUtil.getColor(this, "color_toolbar_top"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bh);
        // Needed because a previous instance may have left another paper size in the static field.
        currentRect = fullRect;

        // 加载插屏广告
       if (AppConfig.isScannerPackage()) {
            // The interstitial ad is loaded only in scanner-package builds.
            loadAdmobInt(PDFPreviewRecycleActivity.this, "", new AdmobIntListener());
        }

        pdfName = getIntent().getStringExtra("pdf_name");
        if (TextUtils.isEmpty(pdfName)) {
            pdfName = EventBus.defaultFileName();
        }
        // A slash would add a path segment to the file name, so "a/b" becomes "a_b".
        pdfName = pdfName.replace("/", "_");
        titleView = findViewById(com.yalantis.ucrop.R.id.text_title);
        titleView.setText(FileUtils.getDisplayName(pdfName));
        pageText = findViewById(R.id.aa_);

        recyclerView = findViewById(R.id.ais);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEnableScale(true);
        // Item spacing is 6 dp, 6 dp and 4 dp, converted to pixels for this device.
        SpacesItemDecoration sItemDecoration = new
                SpacesItemDecoration(PubDevice.dip2px(this, 6),
                PubDevice.dip2px(this, 6), PubDevice.dip2px(this, 4));
        recyclerView.addItemDecoration(sItemDecoration);
        recyclerView.addOnScrollListener(new PdfPreviewScrollListener(this));

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.f7).setOnClickListener(this);
        findViewById(R.id.kg).setOnClickListener(this);
        findViewById(com.me.maccount.R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.jb).setOnClickListener(this);
        findViewById(R.id.h_).setOnClickListener(this);
        findViewById(R.id.eh).setOnClickListener(this);
        findViewById(R.id.jl).setOnClickListener(this);
        findViewById(R.id.f0).setOnClickListener(this);
        findViewById(R.id.ey).setOnClickListener(this);
        findViewById(R.id.ez).setOnClickListener(this);
        findViewById(R.id.g7).setOnClickListener(this);

        progressMask = findViewById(R.id.abt);

        findViewById(R.id.ic).setOnClickListener(this);
        findViewById(R.id.ex).setOnClickListener(this);
        findViewById(R.id.eq).setOnClickListener(this);
        findViewById(R.id.e2).setOnClickListener(this);
        findViewById(R.id.e3).setOnClickListener(this);
        findViewById(R.id.e0).setOnClickListener(this);
        findViewById(R.id.e1).setOnClickListener(this);
        findViewById(R.id.e4).setOnClickListener(this);
        findViewById(R.id.e5).setOnClickListener(this);

        DialogInk dialog = new DialogInk(this);

        dialog.callback = new InkWatermarkListener(this);

        highlightTab(R.id.tf);

        // An intent image list takes priority. Otherwise a non-empty pdf_path starts background
        // rendering, and failing that the list file named in the app params is read.
        ArrayList<String> imagePaths = getIntent().getStringArrayListExtra("image_list");
        String pdfPath = getIntent().getStringExtra("pdf_path");
        if (imagePaths == null || imagePaths.size() == 0) {

            if (!TextUtils.isEmpty(pdfPath)) {
                showLoading();
                new PdfPageThread(this, pdfPath).start();
                // Kept null so the adapter is not built here, because no pages exist yet.
                imagePaths = null;
            }else {
                // When the list file is the camera root, entries resolve as camera files;
                // otherwise they resolve as imported files.
                String cameraRoot = FileUtils.getCameraFilePath("camera_file");
                String openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");

                String listJson = FileUtils.readFileText(openListPath);
                imagePaths = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(listJson);
                    JSONArray array = json.getJSONArray("img");
                    // A selection saved in the app params replaces the JSON "img" array entirely.
                    if (MainActivity.getAppParams(this).get("image_selected_item") != null) {

                        List<String> imageSelectedItem = (List) MainActivity.getAppParams(this).get("image_selected_item");

                        array = new JSONArray();
                        for (String item : imageSelectedItem) {
                            array.put(item);
                        }

                    }
                    for (int i = 0; i < array.length(); i++) {
                        String imagePath;
                        if(openListPath.equals(cameraRoot)){
                            imagePath = FileUtils.getCameraFilePath(array.getString(i));
                        }else {
                            imagePath = FileUtils.getImportFilePath(array.getString(i));
                        }
                        // 优先使用编辑后的图片，其次是裁剪后的图片
                        String resolvedPath = imagePath + "_edit";
                        if (!new File(resolvedPath).exists()) {
                            resolvedPath = imagePath + "_crop";
                            if (!new File(resolvedPath).exists()) {
                                resolvedPath = imagePath;
                            }
                        }
                        imagePaths.add(resolvedPath);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    // 其他异常忽略，保留已读取的图片
                }
            }
        }
        // The local list shadows the field; this is the only place the field is assigned in
        // onCreate.
        this.imagePaths = imagePaths;
        if (imagePaths != null) {
            setupAdapter();
        }

        View watermarkContainer = findViewById(R.id.ahx);
        watermarkHelper = new WatermarkHelper(this,watermarkContainer);
        watermarkHelper.listener = new WatermarkInfoListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The adapter is still null while a PDF is being rendered, so the null check matters.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public final void loginSuccessRefreshView() {
        // Redraws after login, since login can change how pages are drawn for VIP or logged-in
        // users.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Request code 222 comes from PDFSettingActivity. The adapter is not redrawn here; the
     * activity's onResume, which runs after this, calls notifyDataSetChanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222 && resultCode == RESULT_OK) {
            if (data != null) {
                boolean print=data.getBooleanExtra("_print_",false);
                if(print){
                    printPdf2();
                }else {
                    pageIndex = data.getIntExtra("_pageIndexPosition_", 0);
                    // Null if the extra is absent; the later TextUtils.isEmpty checks treat null
                    // as no password.
                    password = data.getStringExtra("_pwd_");
                    adapter.pageIndexPosition = pageIndex;
                }
            }
        }
    }

    /**
     * Back leaves sign mode first and closes the screen only on a second press.
     */
    @Override
    public final void onBackPressed() {
        if (adapter.showSign) {
            exitSelectMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }else if (v.getId() == R.id.kg) {
            // The rename dialog is prefilled with the current pdfName; PdfRenameCallback handles
            // the result.
            DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = getString(com.me.maccount.R.string.image_new_file_hint);
            dialog.addItem(getString(com.me.maccount.R.string.input_hint_file_name), pdfName);
            dialog.callback = new PdfRenameCallback(this, dialog);
            dialog.show();
        }else if (v.getId() == com.me.maccount.R.id.btn_done) {
            // Only non-scanner builds require login before saving. Non-VIP users get the save
            // dialog, and VIP users save straight away.
            if(!AppConfig.isScannerPackage()){
                if (!UserResultData.isLogin()) {
                    showLoginDialog(this);
                    return;
                }
            }
            if (!UserResultData.isVip()) {
                showSavePdfDialog("VIP_FROM_PDF",new VipDialogListener(this));
            } else {
                saveInternalPdf();
            }
        }else if (v.getId() == R.id.jb) {
            if (!UserResultData.isVip()) {
                if(waterMarkInfo!=null){
                    // 如果已设置水印，点击添加水印为跳转 VIP
                    reportEvent("tovip_pdf_create_addwater");
                    startVipActivity();
                }else {
                    showSavePdfDialog("VIP_FROM_PDF",new NoOpDoneListener());
                }
            } else {
                if(!AppConfig.isScannerPackage()){
                    if (!UserResultData.isLogin()) {
                        showLoginDialog(this);
                        return;
                    }
                }
                // A one-element array is used so the calculating thread and the handler share one
                // holder whose list can be replaced.
                final List[] imageList = new List[]{new ArrayList<>()};
                PdfSizeHandler markTask = new PdfSizeHandler(this, imageList);

                showLoading();
                PdfSizeCalcThread loadImage = new PdfSizeCalcThread(this, imageList, markTask);
                loadImage.start();
            }
        }else if(v.getId() == R.id.h_){
            // prepareViews runs only on API 26 and above, but the watermark view is shown on every
            // version.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                watermarkHelper.prepareViews();
            }
            watermarkHelper.watermarkView.setVisibility(View.VISIBLE);
        }else if(v.getId() == R.id.eh){
            Intent intent = new Intent(this, ImageAnnotActivity2.class);
            intent.putStringArrayListExtra("image_list", (ArrayList) imagePaths);
            intent.putExtra("current", currentImageIndex);
            startActivity(intent);
        }else if (v.getId() == R.id.ic) {
            showPagePopup(false);
        }else if (v.getId() == R.id.ex) {
            Intent intent = new Intent(this, PDFSettingActivity.class);
            intent.putExtra("_pageIndexPosition_", pageIndex);
            intent.putExtra("_pwd_", password);

            // 222 must match the request code checked in onActivityResult.
            startActivityForResult(intent, 222);
        }else if (v.getId() == R.id.f7) {
            exitSelectMode();
        }else if (v.getId() == R.id.jl) {
            // Turns on sign mode; a page tap then goes to signCallback.
            adapter.showSign = true;
            progressMask.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            ToastUtils.showToastRes(com.me.maccount.R.string.sign_check_image,this);
        }else if (v.getId() == R.id.eq) {
            highlightTab(R.id.tf);
            // The 1x1 rectangle takes the full-page path in setPageRect and rebuilds the adapter.
            setPageRect(new Rectangle(0, 0, 1, 1));
        }else if (v.getId() == R.id.e3) {
            highlightTab(R.id.tb);
            // e3, e1 and e5 pass the A4, A3 and A5 constants as they are; each size has one tab
            // index in highlightTab.
            setPageRect(AdLog.A4);
        }else if (v.getId() == R.id.e2) {
            highlightTab(R.id.ta);
            Rectangle r = AdLog.A4;
            // Passes the primary size's two extents in exchanged order: getTop() - getBottom() first,
            // then getRight() - getLeft(). The e0 and e4 branches do the same for the other sizes.
            setPageRect(new RectangleReadOnly(r.getTop() - r.getBottom(), r.getRight() - r.getLeft()));
        }else if (v.getId() == R.id.e1) {
            highlightTab(R.id.t_);
            setPageRect(AdLog.A3);
        }else if (v.getId() == R.id.e0) {
            highlightTab(R.id.t9);
            Rectangle r = AdLog.A3;
            setPageRect(new RectangleReadOnly(r.getTop() - r.getBottom(), r.getRight() - r.getLeft()));
        }else if (v.getId() == R.id.e5) {
            highlightTab(R.id.td);
            setPageRect(AdLog.A5);
        }else if (v.getId() == R.id.e4) {
            highlightTab(R.id.tc);
            Rectangle r = AdLog.A5;
            setPageRect(new RectangleReadOnly(r.getTop() - r.getBottom(), r.getRight() - r.getLeft()));
        } else if (v.getId() == R.id.nb) {
            PaySEventUtils.onEvent("VIP_FROM_PDF_REMOVE_WATER");
            // The remove-watermark message is shown by checkVip. Only a false result is reported
            // as an event.
            boolean vip = checkVip(getString(com.me.maccount.R.string.vip_remove_water_msg));
            if (!vip) {
                reportEvent("tovip_pdf_create_remove_water");
            }

        } else if (v.getId() == R.id.f0) {
            PaySEventUtils.onEvent("VIP_FROM_PDF_PASSWORD");
            // With shareNeedVip on, the VIP check is skipped. Either way the button toggles: no
            // password opens the dialog, while an existing one is cleared and the pages are
            // redrawn.
            if(AppConfig.shareNeedVip){
                if (TextUtils.isEmpty(password)) {
                    showPasswordDialog();
                } else {
                    password = "";
                    adapter.pageIndexPosition = pageIndex;
                    adapter.notifyDataSetChanged();
                }
            }else {
                boolean vip = checkVip();

                if (vip) {
                    if (TextUtils.isEmpty(password)) {
                        showPasswordDialog();
                    } else {
                        password = "";
                        adapter.pageIndexPosition = pageIndex;
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    reportEvent("tovip_pdf_create_add_password");
                }
            }

        } else if (v.getId() == R.id.ey) {
            PaySEventUtils.onEvent("VIP_FROM_PDF_PAGESIZE");
            // With shareNeedVip on, the page-number dialog opens with no VIP check.
            if(AppConfig.shareNeedVip) {
                showPageSizeDialog();
            }else {
                boolean vip = checkVip();
                if (vip) {
                    showPageSizeDialog();
                }else {
                    reportEvent("tovip_pdf_create_add_pagenumber");
                }
            }

        } else if (v.getId() == R.id.ez) {
            // Printing starts only for VIP users; otherwise checkVip handles the prompt.
            boolean vip = checkVip();

            if (vip) {
                printPdf2();
            }

        }  else if (v.getId() == R.id.g7) {
            // For non-VIP users, cancelling the dialog either opens the VIP screen (shareNeedVip)
            // or still saves to Downloads, while onDone does nothing. VIP users save directly.
            if (!UserResultData.isVip()) {
                AppLog.logObject(("3--------"));
                showSavePdfDialog("VIP_FROM_PDF", new VipDialog.DialogCheckDoneListner() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onCancle() {
                        AppLog.logObject("LibOtherConfig.share_need_vip = " + AppConfig.shareNeedVip);

                        if (AppConfig.shareNeedVip) {
                            startVipActivity();
                        } else {
                            saveToDownloads();
                        }
                    }
                });
            } else {
                    saveToDownloads();
            }
        }
    }

}
