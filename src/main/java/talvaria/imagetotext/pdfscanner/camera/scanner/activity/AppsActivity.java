/*
 * Shows a grid of tool tiles and turns each tap into a launch of a scanning, PDF, translation or
 * ID-photo screen. Most camera-based tiles go through trackAndOpenTool and openTool, which write a
 * camera_format entry into the shared map from MainActivity.getAppParams and then start
 * CameraActivity. PDF tiles go through openPdfTool, and some first pass a login check in
 * openPdfToolWithLogin. When a permission is missing, the launch stops after the request and the
 * choice is kept in the pending fields. System permission results go through
 * onRequestPermissionsResult to EasyPermissions, which calls onPermissionsGranted or
 * onPermissionsDenied.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.PermissionConstants;
import app.document.SpUtils;
import app.document.ToastUtils;
import app.ui.Utils;
import app.ui2.ZjzDataProvider;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.ScannerApplication;

import com.document.cam.scanner.imagetotext.R;
import com.me.maccount.PaySEventUtils;
import com.module.zjz.ZjzItemDetailActivity;
import com.module.zjz.ZjzTypesActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能列表页
 */
public class AppsActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Assigned in onCreate. onPermissionsDenied reads it as the context for SpUtils instead of
     * using this.
     */
    public static AppsActivity currentInstance;
    /**
     * openTool and openPdfTool fill the pending fields when they stop for a permission request. -1
     * and the empty title are the values before any such stop. openPdfTool sets only
     * pendingAppType and pendingTitle, so pendingType keeps whatever openTool last wrote.
     */
    public int pendingType = -1;
    public int pendingAppType = -1;
    public String pendingTitle = "";

    /**
     * The analytics event is always sent, even when openTool then only asks for permissions and
     * opens nothing.
     */
    public final void trackAndOpenTool(int type, int appType, String title, String trackingEvent) {
        PaySEventUtils.onEvent(trackingEvent);
        openTool(type, appType, title);
    }

    /**
     * Only appType 24 takes the storage-only path. In that case type and title are ignored, and no
     * pending values are recorded. Every other appType needs both camera and storage permission
     * before the camera_format entry is written.
     */
    public final void openTool(int type, int appType, String title) {
        if (appType == 24) {//图片压缩
            if (!EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
                // Request code 88 is the only code that onPermissionsGranted acts on. A storage
                // grant here therefore opens PicCompressActivity without another tap.
                PermissionUtils.requestStorageAccessWithCode(PubBaseMainActivity.activity, 88);
            } else {
                startActivity(new Intent(AppsActivity.this, PicCompressActivity.class));
            }
        } else {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, PermissionConstants.storagePermission)) {
                // The pending fields are written after the request call and before returning, so
                // nothing further runs on this tap.
                PermissionUtils.requestCameraAndStoragePermissions(PubBaseMainActivity.activity);
                pendingType = type;
                pendingAppType = appType;
                pendingTitle = title;
                return;
            }
            try {
                // The tool choice is put into the shared params map under camera_format rather
                // than into Intent extras. It is stored before startActivity. For the cy tile the
                // object holds id 0, type 21, more 0, the translated title and app_type 40.
                JSONObject cameraFormat = new JSONObject();
                cameraFormat.put("id", 0);
                cameraFormat.put("type", type);
                cameraFormat.put("more", 0);
                cameraFormat.put("title", title);
                cameraFormat.put("app_type", appType);
                MainActivity.getAppParams(this).put("camera_format", cameraFormat);
                startActivity(new Intent(this, CameraActivity.class));
            } catch (JSONException e) {
                // If building the object throws, only the stack trace is printed and
                // CameraActivity is not started.
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike openTool, this checks storage only and leaves pendingType untouched. On success the
     * appType and title travel as Intent extras, and ScannerApplication.app_type is also set to
     * the same appType.
     */
    public final void openPdfTool(int appType, String title) {
        if (!EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
            PermissionUtils.requestStoragePermissions(PubBaseMainActivity.activity);
            pendingAppType = appType;
            pendingTitle = title;
            return;
        }
        Intent intent = new Intent(this, PdfSelectInterfaceActivity.class);
        intent.putExtra("app_type", appType);
        intent.putExtra("title", title);
        startActivity(intent);
        ScannerApplication.app_type = appType;
    }

    /**
     * The event is logged before the login check. When the user is not logged in, only the login
     * dialog is shown and no pending values are stored, so nothing is opened after a later login
     * from this code.
     */
    public final void openPdfToolWithLogin(String title, int appType, String trackingEvent) {
        PaySEventUtils.onEvent(trackingEvent);
        if (UserResultData.isLogin()) {
            openPdfTool(appType, title);
        } else {
            showLoginDialog(PubBaseMainActivity.activity);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cx) {
            reportEvent("click_v1_app_ocr");
            trackAndOpenTool(1, 0, getString(com.me.maccount.R.string.app_title_0_0), "HOME_App_txt");
        } else if (v.getId() == R.id.cy) {
            reportEvent("click_v1_app_imagetrans");
            trackAndOpenTool(21, 40, getString(com.me.maccount.R.string.app_title_0_1), "HOME_App_trans");
        } else if (v.getId() == R.id.cz) {
            reportEvent("click_v1_app_txttrans");
            // The text-translation tile bypasses the camera. It resets text_trans_original to an
            // empty string and removes goto_trans from the shared map before starting
            // TextTransActivity with auto set to false.
            MainActivity.getAppParams(this).put("text_trans_original", "");
            MainActivity.getAppParams(this).remove("goto_trans");
            Intent intent = new Intent(this, TextTransActivity.class);
            intent.putExtra("auto", false);
            startActivity(intent);
        } else if (v.getId() == R.id.d1) {
            reportEvent("click_v1_app_image2txt");
            trackAndOpenTool(1, 0, getString(com.me.maccount.R.string.app_title_1_0), "HOME_App_pic2txt");
        } else if (v.getId() == R.id.d2) {
            reportEvent("click_v1_app_paitu2word");
            trackAndOpenTool(2, 11, getString(com.me.maccount.R.string.app_title_1_1), "HOME_App_pic2pdf");
        } else if (v.getId() == R.id.d4) {
            reportEvent("click_v1_app_image2excel");
            trackAndOpenTool(4, 12, getString(com.me.maccount.R.string.app_title_1_2), "HOME_App_pic2excel");
        } else if (v.getId() == R.id.d5) {
            reportEvent("click_v1_app_pintu");
            trackAndOpenTool(2, 13, getString(com.me.maccount.R.string.app_title_1_3), "HOME_App_pintu");
        } else if (v.getId() == R.id.d6) {
            reportEvent("click_v1_app_changtupinjie");
            trackAndOpenTool(2, 14, getString(com.me.maccount.R.string.app_title_1_4), "HOME_App_changtu");
        } else if (v.getId() == R.id.d8) {
            reportEvent("click_v1_app_addwater");
            trackAndOpenTool(2, 15, getString(com.me.maccount.R.string.app_title_1_5), "HOME_App_shuiyin");
        } else if (v.getId() == R.id.d_) {
            reportEvent("click_v1_app_addtxt");
            trackAndOpenTool(2, 16, getString(com.me.maccount.R.string.app_title_1_6), "HOME_App_addtxt");
        } else if (v.getId() == R.id.db) {
            reportEvent("click_v1_app_imageedit");
            trackAndOpenTool(2, 17, getString(com.me.maccount.R.string.app_title_1_7), "HOME_App_picedit");
        } else if (v.getId() == R.id.dd) {
            reportEvent("click_v1_app_addsign");
            trackAndOpenTool(2, 18, getString(com.me.maccount.R.string.app_title_1_8), "HOME_App_addsign");
        } else if (v.getId() == R.id.d3) {
            reportEvent("click_v1_home_album");
            trackAndOpenTool(11, 19, getString(com.me.maccount.R.string.doc_img_word), "HOME_App_pic2word");
        } else if (v.getId() == R.id.d7) {
            reportEvent("click_v1_app_shouxiecachu");
            trackAndOpenTool(8, 23, getString(com.me.maccount.R.string.camera_type_5), "HOME_App_paper");
        } else if (v.getId() == R.id.d9) {
            reportEvent("click_v1_app_sjhy");
            trackAndOpenTool(8, 20, getString(com.me.maccount.R.string.camera_type_55), "HOME_App_paper");
        } else if (v.getId() == R.id.da) {
            reportEvent("click_v1_app_zuoyejiancha");
            trackAndOpenTool(13, 21, getString(com.me.maccount.R.string.camera_type_66), "HOME_App_check_work");
        } else if (v.getId() == R.id.dc) {
            reportEvent("click_v1_app_imagequshuiyin");
            trackAndOpenTool(12, 22, getString(com.me.maccount.R.string.camera_type_77), "HOME_App_watermark_removal");
        } else if (v.getId() == R.id.de) {
            reportEvent("click_v1_app_imageyasuo");
            // appType 24 sends this tile into the storage-only branch of openTool, so the type 2
            // and title passed here are not used.
            trackAndOpenTool(2, 24, getString(com.me.maccount.R.string.camera_type_88), "HOME_App_compress");
        } else if (v.getId() == R.id.df) {
            reportEvent("click_v1_app_imagedpi");
            // Opens ImageDpiActivity directly, with no event from PaySEventUtils and no permission
            // check in this class.
            startActivity(new Intent(this, ImageDpiActivity.class));
        } else if (v.getId() == R.id.dh) {
            reportEvent("click_v1_app_image2pdf");
            trackAndOpenTool(2, 11, getString(com.me.maccount.R.string.app_title_2_0), "HOME_App_pic2pdf");
        } else if (v.getId() == R.id.di) {
            reportEvent("click_v1_app_pdf2image");
            String title = getString(com.me.maccount.R.string.app_title_2_1);
            PaySEventUtils.onEvent("HOME_App_pdf2pic");
            // These three PDF tiles (app_type 0, 1 and 2) skip the login check that the later PDF
            // tiles go through.
            openPdfTool(0, title);
        } else if (v.getId() == R.id.dl) {
            reportEvent("click_v1_app_pdf2txt");
            String title = getString(com.me.maccount.R.string.app_title_2_2);
            PaySEventUtils.onEvent("HOME_App_pdf2word");
            openPdfTool(1, title);
        } else if (v.getId() == R.id.dm) {//PDF加水印
            reportEvent("click_v1_app_pdf_addwater");
            String title = getString(com.me.maccount.R.string.app_title_2_3);
            PaySEventUtils.onEvent("HOME_App_pdfaddwater");
            openPdfTool(2, title);
            //PDF转Word
        } else if (v.getId() == R.id.dn) {
            reportEvent("click_v1_app_pdf2word");
            // The login-gated conversion tiles use app_type 3 to 8, then merge uses 10 and split
            // uses 11.
            openPdfToolWithLogin(getString(com.me.maccount.R.string.app_title_2_4), 3, "HOME_App_pdfaddwater");
            //PDF转Excel
        } else if (v.getId() == R.id.go) {
            reportEvent("click_v1_app_pdf2excel");
            openPdfToolWithLogin(getString(com.me.maccount.R.string.app_title_2_5), 4, "HOME_App_pdfaddwater");
            //PDF转PPt
        } else if (v.getId() == R.id.dp) {
            reportEvent("click_v1_app_pdf2ppt");
            openPdfToolWithLogin(getString(com.me.maccount.R.string.app_title_2_6), 5, "HOME_App_pdfaddwater");
            //Word转PDF
        } else if (v.getId() == R.id.dq) {
            reportEvent("click_v1_app_word2pdf");
            openPdfToolWithLogin(getString(com.me.maccount.R.string.app_title_2_7), 6, "HOME_App_pdfaddwater");
            //Excel转PDF
        } else if (v.getId() == R.id.dr) {
            reportEvent("click_v1_app_excel2pdf");
            openPdfToolWithLogin(getString(com.me.maccount.R.string.app_title_2_8), 7, "HOME_App_pdfaddwater");
            //PPT转PDF
        } else if (v.getId() == R.id.ds) {
            reportEvent("click_v1_app_ppt2pdf");
            openPdfToolWithLogin(getString(com.me.maccount.R.string.app_title_2_9), 8, "HOME_App_pdfaddwater");
            //PDF合并
        } else if (v.getId() == R.id.dj) {
            reportEvent("click_v1_app_pdfmerge");
            openPdfToolWithLogin(getString(com.me.maccount.R.string.app_title_2_10), 10, "HOME_App_pdfmerge");
            //PDF拆分
        } else if (v.getId() == R.id.dk) {
            reportEvent("click_v1_app_pdfsplit");
            openPdfToolWithLogin(getString(com.me.maccount.R.string.app_title_2_11), 11, "HOME_App_pdfsplit");

        } else if (v.getId() == R.id.du) {//一寸
            reportEvent("click_v1_app_yicun");
            Intent intent = new Intent(this, ZjzItemDetailActivity.class);
            // The item bean from ZjzDataProvider is passed as the itembean extra. The two size
            // tiles differ only in which bean is sent.
            intent.putExtra("itembean", ZjzDataProvider.getYiCunItem());
            startActivity(intent);
        } else if (v.getId() == R.id.dv) {//二寸
            reportEvent("click_v1_app_ercun");
            Intent intent = new Intent(this, ZjzItemDetailActivity.class);
            intent.putExtra("itembean", ZjzDataProvider.getErCunItem());
            startActivity(intent);
        } else if (v.getId() == R.id.dw) {//其它尺寸
            reportEvent("click_v1_app_moresize");
            startActivity(new Intent(this, ZjzTypesActivity.class));
        } else if (v.getId() == R.id.dx) {//换底色
            reportEvent("click_v1_app_tihuandise");
            // The background-colour tile opens the same ZjzTypesActivity as the other-sizes tile.
            startActivity(new Intent(this, ZjzTypesActivity.class));
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.g);
        currentInstance = this;
        reInit(PubBaseMainActivity.activity);
        // The ids registered here are exactly the ones onClick branches on. A new tile needs both
        // a registration here and a branch there, or its taps are ignored.
        findViewById(R.id.cx).setOnClickListener(this);
        findViewById(R.id.cy).setOnClickListener(this);
        findViewById(R.id.d1).setOnClickListener(this);
        findViewById(R.id.d2).setOnClickListener(this);
        findViewById(R.id.d4).setOnClickListener(this);
        findViewById(R.id.d3).setOnClickListener(this);
        findViewById(R.id.d5).setOnClickListener(this);
        findViewById(R.id.d7).setOnClickListener(this);
        findViewById(R.id.d9).setOnClickListener(this);
        findViewById(R.id.da).setOnClickListener(this);
        findViewById(R.id.dc).setOnClickListener(this);
        findViewById(R.id.de).setOnClickListener(this);
        findViewById(R.id.df).setOnClickListener(this);
        findViewById(R.id.d6).setOnClickListener(this);
        findViewById(R.id.d8).setOnClickListener(this);
        findViewById(R.id.d_).setOnClickListener(this);
        findViewById(R.id.db).setOnClickListener(this);
        findViewById(R.id.cz).setOnClickListener(this);
        findViewById(R.id.dd).setOnClickListener(this);
        findViewById(R.id.dh).setOnClickListener(this);
        findViewById(R.id.di).setOnClickListener(this);
        findViewById(R.id.dl).setOnClickListener(this);
        findViewById(R.id.dm).setOnClickListener(this);
        findViewById(R.id.dn).setOnClickListener(this);
        findViewById(R.id.go).setOnClickListener(this);
        findViewById(R.id.dp).setOnClickListener(this);
        findViewById(R.id.dq).setOnClickListener(this);
        findViewById(R.id.dr).setOnClickListener(this);
        findViewById(R.id.ds).setOnClickListener(this);
        findViewById(R.id.dj).setOnClickListener(this);
        findViewById(R.id.dk).setOnClickListener(this);
        findViewById(R.id.du).setOnClickListener(this);
        findViewById(R.id.dv).setOnClickListener(this);
        findViewById(R.id.dw).setOnClickListener(this);
        findViewById(R.id.dx).setOnClickListener(this);
        // These three conversion tiles are made visible in code regardless of the visibility the
        // layout gives them.
        findViewById(R.id.dn).setVisibility(View.VISIBLE);
        findViewById(R.id.go).setVisibility(View.VISIBLE);
        findViewById(R.id.dp).setVisibility(View.VISIBLE);
        // Without the showBack extra (default false), the top bar keeps its layout visibility and
        // its back button gets no listener here.
        if (getIntent().getBooleanExtra("showBack", false)) {
            findViewById(com.me.maccount.R.id.top_layout).setVisibility(View.VISIBLE);
            // The back button calls onBackPressed, so it behaves the same as the system back key.
            findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }


    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the compress request (code 88) is resumed here. Grants for the camera-and-storage
        // or PDF storage requests start nothing in this method.
        if (requestCode == 88) {
            startActivity(new Intent(this, PicCompressActivity.class));
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        // The refusal counter is increased for every denied permission before any message is
        // shown.
        Utils.logConcat("requestCode = ", requestCode);
        SpUtils.getInstance(currentInstance).increasePermissionRefuseTimes(perms);
        // At most one toast is shown: the first camera or storage entry in list order wins. For
        // perms [storage, camera] only the storage message appears. An empty list shows nothing.
        if (perms.size() > 0) {
            for (String perm : perms) {
                if (Manifest.permission.CAMERA.equals(perm)) {
                    ToastUtils.show(this, getString(com.me.maccount.R.string.camera_permission_denied));
                    break;
                } else if (PermissionConstants.storagePermission.equals(perm)) {
                    // The storage message has the permission constant itself appended to the
                    // localized text.
                    ToastUtils.show(this, getString(com.me.maccount.R.string.storage_permission_denied) + PermissionConstants.storagePermission);
                    break;
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions only calls onPermissionsGranted and onPermissionsDenied when results are
        // forwarded here, with this as the callback receiver.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
