package app.document;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.ScannerApplication;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountSelectTypeActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageDpiActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicCompressActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextTransActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolJsonBean.ToolIds;

import com.me.maccount.PaySEventUtils;
import com.module.zjz.ZjzItemDetailActivity;
import com.module.zjz.ZjzTypesActivity;
import com.obmeren.publicklib.model.UserResultData;

import app.ui2.ZjzDataProvider;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Opens a tool of the tool catalogue (ToolJsonBean) by its id. Camera tools hand their settings to
 * CameraActivity through the shared app params ("camera_format"), PDF tools go through
 * PdfSelectInterfaceActivity, and the other tools open their own screen. Missing permissions are
 * requested first (the caller relaunches the pending tool once they are granted), and the PDF
 * conversions that run on the server need a signed-in user.
 */
public final class ToolLauncher {

    /**
     * Request code of the camera + storage request (the tool grids relaunch on code 2).
     */
    public static final int REQUEST_CAMERA_STORAGE = 2;
    /**
     * Request code of the storage-only request (the tool grids relaunch on code 3).
     */
    public static final int REQUEST_STORAGE = 3;

    private ToolLauncher() {
    }

    /**
     * Callback of a tool launch that needs the user to sign in first. Implementers override one
     * of the two methods; onLoginRequired falls back to onLaunch.
     */
    public interface ToolLaunchCallback {
        default void onLaunch() {
        }

        default void onLoginRequired() {
            onLaunch();
        }
    }

    /**
     * Opens the tool of a catalogue row. Header rows (type 0) and unknown ids do nothing. The tool
     * is remembered as the most recently used one once it is really opened.
     */
    public static void launch(ToolBean bean, Activity activity, ToolLaunchCallback callback) {
        if (bean == null || activity == null || bean.itemType != 1) {
            return;
        }
        String title = bean.title == null ? "" : bean.title;
        int id = bean.id;
        boolean opened;
        switch (id) {
            case ToolIds.OCR:
                opened = launchTool(activity, title, 1, 0, "HOME_App_txt");
                break;
            case ToolIds.IMAGE_TRANSLATE:
                opened = launchTool(activity, title, 21, 40, "HOME_App_trans");
                break;
            case ToolIds.TEXT_TRANSLATE:
                PaySEventUtils.onEvent("HOME_App_txttrans");
                // The text-translation keys are reset so no value of an earlier run remains.
                MainActivity.getAppParams(activity).put("text_trans_original", "");
                MainActivity.getAppParams(activity).remove("goto_trans");
                Intent transIntent = new Intent(activity, TextTransActivity.class);
                transIntent.putExtra("auto", false);
                activity.startActivity(transIntent);
                opened = true;
                break;
            case ToolIds.IMAGE_TO_TEXT:
                opened = launchTool(activity, title, 1, 0, "HOME_App_pic2txt");
                break;
            case ToolIds.IMAGE_TO_WORD:
                opened = launchTool(activity, title, 11, 19, "HOME_App_pic2word");
                break;
            case ToolIds.IMAGE_TO_EXCEL:
                opened = launchTool(activity, title, 4, 12, "HOME_App_pic2excel");
                break;
            case ToolIds.IMAGE_TO_PDF:
                opened = launchTool(activity, title, 2, 11, "HOME_App_pic2pdf");
                break;
            case ToolIds.PINTU:
                opened = launchTool(activity, title, 2, 13, "HOME_App_pintu");
                break;
            case ToolIds.LONG_IMAGE:
                opened = launchTool(activity, title, 2, 14, "HOME_App_changtu");
                break;
            case ToolIds.ADD_WATERMARK:
                opened = launchTool(activity, title, 2, 15, "HOME_App_shuiyin");
                break;
            case ToolIds.ADD_TEXT:
                opened = launchTool(activity, title, 2, 16, "HOME_App_addtxt");
                break;
            case ToolIds.IMAGE_EDIT:
                opened = launchTool(activity, title, 2, 17, "HOME_App_picedit");
                break;
            case ToolIds.ADD_SIGN:
                opened = launchTool(activity, title, 2, 18, "HOME_App_addsign");
                break;
            case ToolIds.HANDWRITING_ERASE:
                opened = launchTool(activity, title, 8, 23, "HOME_App_paper");
                break;
            case ToolIds.PAPER_RESTORE:
                opened = launchTool(activity, title, 8, 20, "HOME_App_paper");
                break;
            case ToolIds.WATERMARK_REMOVAL:
                opened = launchTool(activity, title, 12, 22, "HOME_App_watermark_removal");
                break;
            case ToolIds.WORK_CHECK:
                opened = launchTool(activity, title, 13, 21, "HOME_App_check_work");
                break;
            case ToolIds.COMPRESS:
                PaySEventUtils.onEvent("HOME_App_compress");
                opened = startWithStorage(activity, new Intent(activity, PicCompressActivity.class));
                break;
            case ToolIds.IMAGE_DPI:
                activity.startActivity(new Intent(activity, ImageDpiActivity.class));
                opened = true;
                break;
            case ToolIds.COUNT:
                PaySEventUtils.onEvent("HOME_Custom_count");
                activity.startActivity(new Intent(activity, ImageCountSelectTypeActivity.class));
                opened = true;
                break;
            case ToolIds.ZJZ_ONE_INCH:
                opened = openZjzItem(activity, true);
                break;
            case ToolIds.ZJZ_TWO_INCH:
                opened = openZjzItem(activity, false);
                break;
            case ToolIds.ZJZ_TYPES:
            case ToolIds.ZJZ_BACKGROUND:
                PaySEventUtils.onEvent("HOME_App_zjz");
                activity.startActivity(new Intent(activity, ZjzTypesActivity.class));
                opened = true;
                break;
            default:
                if (id >= ToolIds.PDF_BASE && id <= ToolIds.PDF_LAST) {
                    opened = launchPdfTool(activity, title, id - ToolIds.PDF_BASE, callback);
                } else {
                    opened = false;
                }
                break;
        }
        if (opened) {
            ToolCache.saveCache(activity, bean);
        }
    }

    /**
     * Same as launchTool; kept for the callers that name it launch.
     */
    public static boolean launch(Activity activity, String title, int type, int appType, String event) {
        return launchTool(activity, title, type, appType, event);
    }

    /**
     * Opens the camera for a capture tool: type is the camera type, appType picks the screen
     * CameraActivity goes to after the capture. The event is logged before the permission check.
     * Returns true when the camera was started, false when permissions were requested instead.
     */
    public static boolean launchTool(Activity activity, String title, int type, int appType, String event) {
        if (activity == null) {
            return false;
        }
        if (event != null && event.length() > 0) {
            PaySEventUtils.onEvent(event);
        }
        if (!EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA, PermissionConstants.storagePermission)) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(activity, REQUEST_CAMERA_STORAGE);
            return false;
        }
        try {
            JSONObject cameraFormat = new JSONObject();
            cameraFormat.put("id", 0);
            cameraFormat.put("type", type);
            cameraFormat.put("more", 0);
            cameraFormat.put("title", title == null ? "" : title);
            cameraFormat.put("app_type", appType);
            MainActivity.getAppParams(activity).put("camera_format", cameraFormat);
            activity.startActivity(new Intent(activity, CameraActivity.class));
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * PDF tools pick their input files in PdfSelectInterfaceActivity. appTypes 0 to 2 (to image,
     * to text, watermark) run locally; the conversions and merge/split (3 and up) need login.
     */
    private static boolean launchPdfTool(Activity activity, String title, int appType, ToolLaunchCallback callback) {
        if (appType >= 3 && !UserResultData.isLogin()) {
            if (callback != null) {
                callback.onLoginRequired();
            }
            return false;
        }
        if (!EasyPermissions.hasPermissions(activity, PermissionConstants.storagePermission)) {
            PermissionUtils.requestStorageAccessWithCode(activity, REQUEST_STORAGE);
            return false;
        }
        Intent intent = new Intent(activity, PdfSelectInterfaceActivity.class);
        intent.putExtra("app_type", appType);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        ScannerApplication.app_type = appType;
        return true;
    }

    private static boolean startWithStorage(Activity activity, Intent intent) {
        if (!EasyPermissions.hasPermissions(activity, PermissionConstants.storagePermission)) {
            PermissionUtils.requestStorageAccessWithCode(activity, REQUEST_STORAGE);
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    private static boolean openZjzItem(Activity activity, boolean oneInch) {
        PaySEventUtils.onEvent("HOME_App_zjz");
        Intent intent = new Intent(activity, ZjzItemDetailActivity.class);
        intent.putExtra("itembean", oneInch ? ZjzDataProvider.getYiCunItem() : ZjzDataProvider.getErCunItem());
        activity.startActivity(intent);
        return true;
    }
}
