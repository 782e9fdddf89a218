/*
 * Moves the user on from PdfSelectInterfaceActivity after background selection work ends, choosing
 * the next screen from appType and fromWechat. The chosen path is stored in MainActivity's shared
 * app parameters under open_list_path, and the selection screen then finishes. The sender must put
 * a String path in msg.obj, except for appType 100, which needs an ArrayList.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public final class PdfSelectHandler extends Handler {

    public final PdfSelectInterfaceActivity activity;
    public final LoadingDialog loading;
    /**
     * Entries handed in at construction. Their count decides whether the clip editor opens as
     * well.
     */
    public final List list;


    public PdfSelectHandler(PdfSelectInterfaceActivity activity, LoadingDialog loading, ArrayList list) {
        this.activity = activity;
        this.loading = loading;
        this.list = list;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        loading.dismiss();
        // Values other than 0, 10 and 11 take this branch only when fromWechat is false. For
        // example, appType 2 without WeChat opens the PDF preview, while appType 2 from WeChat
        // falls through to the list screen. Values matching none of the inner branches only
        // dismiss the loading view.
        if (activity.appType != 0 && !activity.fromWechat && activity.appType != 11 && activity.appType != 10) {
            // OCR
            if (activity.appType == 1) {
                String path = (String) msg.obj;
                MainActivity.getAppParams(activity).put("open_list_path", path);
                activity.startActivity(new Intent(activity, ImageToTextActivity.class));
                activity.finish();
                // PDF
            } else if (activity.appType == 2) {
                String path = (String) msg.obj;
                MainActivity.getAppParams(activity).put("open_list_path", path);
                activity.startActivity(new Intent(activity, PDFPreviewRecycleActivity.class));
                activity.finish();
                // 选择文件
            } else if (activity.appType == 100) {
                Intent intent = new Intent();
                // The selection goes back to the caller under select_result before this screen
                // closes.
                intent.putStringArrayListExtra("select_result", (ArrayList) msg.obj);
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
            }
        } else {
            String path = (String) msg.obj;
            MainActivity.getAppParams(activity).put("open_list_path", path);
            if (activity.appType == 11) {
                MainActivity.getAppParams(activity).put("show_select", true);
            }
            activity.startActivity(new Intent(activity, ImageListOne.class));
            // With 10 or fewer entries the clip editor is started after ImageListOne, so it opens
            // on top of it. With 11 or more entries only the list opens.
            if (list.size() <= 10) {
                MainActivity.getAppParams(activity).put("image_clip_list", list);
                activity.startActivity(new Intent(activity, ImageClipActivity.class));
            }
            activity.finish();
        }
    }
}
