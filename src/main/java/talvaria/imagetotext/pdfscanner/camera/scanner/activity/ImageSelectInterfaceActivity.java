/*
 * Opens an album picker with camera and video turned off and up to 300 picks, and handles its
 * result. Cancel closes the activity. A non-empty result records the filter type and crop flag in
 * the MainActivity app params, then shows a LoadingDialog and hands the photos, dialog and flags
 * to SaveImagesThread2.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.SaveImagesThread2;

import android.app.Activity;
import android.os.Bundle;

import app.imageloader.GlideImageLoader;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;

import java.util.ArrayList;

import app.picker.PickerCallback;
import app.log.AppLog;
import picker.PickerSettings;

public class ImageSelectInterfaceActivity extends BaseActivity {
    public final static int INITIAL_INDEX = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to false when the intent carries no "isScreenShot" extra; the flag goes
        // straight to the builder.
        boolean isScreenshot = getIntent().getBooleanExtra("isScreenShot",false);
        AlbumBuilder albumBuilder = AlbumBuilder.OooO00o(this, GlideImageLoader.getInstance(),isScreenshot);
        // These are static settings, so they stay in force for any picker opened afterwards in the
        // same process.
        PickerSettings.showCamera = false;
        PickerSettings.showVideo = false;
        PickerSettings.maxCount = 300;
        albumBuilder.OooO0Oo();
        albumBuilder.OooO0o(new PickerCallback(0) {
            @Override
            public void onCancel() {
                AppLog.logObject("cancel --");
                ImageSelectInterfaceActivity.this.finish();
            }

            @Override
            public void onResult(ArrayList photos, int type, boolean isCrop) {
                AppLog.logObject("onresult --");
                // A null or empty result does nothing and leaves this activity open.
                if (photos != null && photos.size() > 0) {
                    Activity activity = mActivity;
                    MainActivity.getAppParams(activity).put("select_filter",type);
                    MainActivity.getAppParams(activity).put("is_crop", isCrop);

                    LoadingDialog dialog = new LoadingDialog();
                    dialog.show(ImageSelectInterfaceActivity.this);
                    SaveImagesThread2 saveImagesThread = new SaveImagesThread2(ImageSelectInterfaceActivity.this,photos,dialog,type,activity,isCrop);
                    saveImagesThread.start();
                }

            }
        });
    }
}
