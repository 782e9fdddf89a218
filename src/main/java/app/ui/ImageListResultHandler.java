/*
 * Receives progress and completion messages from image processing on the image list screen. A what
 * value other than -1 is a progress count shown against the total item count. -1 means processing
 * is done: loading is hidden and the next screen is chosen. The checks run in this order: ID-card
 * mode, then the to_pdf extra, then a caller that is ImagePintuActivity, then the image count in
 * docJson.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.document.PackageInfoUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOnlyOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOnlyOneV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;

import org.json.JSONException;

/**
 * 图片处理进度与完成后跳转的 Handler。
 * msg.what != -1 时显示处理进度；msg.what == -1 时根据模式、来源 Activity 与页数决定下一步跳转。
 */
public final class ImageListResultHandler extends Handler {

    public final ImageListActivity activity;

    public ImageListResultHandler(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        if (msg.what != -1) {
            // For example, what 3 with 10 items shows 3/10 in the loading text.
            activity.showLoadingText(String.format("正在处理 %d/%d", msg.what, activity.imageItems.size()));
            return;
        }
        // Only the -1 completion message reaches this point.
        activity.hiddenLoading();
        if (activity.isIdCardMode()) {
            activity.startActivity(new Intent(activity, ImagePintuActivity.class));
            activity.finish();
        } else if (activity.getIntent().getBooleanExtra("to_pdf", false)) {
            activity.startActivity(new Intent(activity, PDFPreviewRecycleActivity.class));
            activity.finish();
        } else if (activity.getCallActivity().equals(ImagePintuActivity.class.getName())) {
            activity.finish();
        } else {
            try {
                // Exactly one image opens a single-image page. Any other count, zero included,
                // opens ImageListOne and reports RESULT_OK.
                if (activity.docJson.getJSONArray("img").length() == 1) {
                    // The from_camera flag is written to the shared app params before the
                    // single-image page starts.
                    MainActivity.getAppParams(activity).put("from_camera", 1);
                    // useV2Page picks which of the two single-image screens opens; isNewDoc marks
                    // the document as new.
                    Intent intent = new Intent(activity, PackageInfoUtils.useV2Page(activity) ? ImageOnlyOneV2Activity.class : ImageOnlyOneActivity.class);
                    intent.putExtra("isNewDoc", true);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    activity.startActivity(new Intent(activity, ImageListOne.class));
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.startActivity(new Intent(activity, ImageListOne.class));
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }
}
