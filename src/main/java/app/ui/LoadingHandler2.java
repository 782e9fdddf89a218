package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obmeren.publicklib.model.PubBaseActivity;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

/**
 * Receives the path of a merged document (ImageListSaveThread puts it in obj): hides the loading
 * view and opens the new document in ImageListOne. The list screens reload on resume.
 */
public final class LoadingHandler2 extends Handler {
    public final Activity activity;

    public LoadingHandler2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (activity instanceof PubBaseActivity) {
            ((PubBaseActivity) activity).hiddenLoading();
        }
        if (msg.obj instanceof String) {
            MainActivity.getAppParams(activity).put("open_list_path", msg.obj);
            MainActivity.getAppParams(activity).put("from_camera", 1);
            activity.startActivity(new Intent(activity, ImageListOne.class));
        }
    }
}
