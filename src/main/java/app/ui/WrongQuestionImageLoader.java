/*
 * Reads the picture at wrongQuestionImage into the activity's bitmap and shows it in the crop view
 * with the automatic crop. When it cannot be decoded, it logs the failure and shows a load-error
 * toast.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;

import com.yalantis.ucrop.R;

import app.document.FileUtils;
import app.document.ToastUtils;
import app.log.Logger;

public final class WrongQuestionImageLoader implements Runnable {

    public final SelectWrongQuestionActivity activity;

    public WrongQuestionImageLoader(SelectWrongQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SelectWrongQuestionActivity activity = this.activity;
        activity.bitmap = FileUtils.readBitmap(activity.wrongQuestionImage);
        // There is no separate existence check: any null from readBitmap takes the error branch,
        // and the activity stays open.
        if (activity.bitmap != null) {
            activity.imageLayout.setImage(activity.bitmap);
            activity.imageLayout.applyAutoCrop();
        } else {
            Logger.logError("error --- bitmapOriginal is null");
            ToastUtils.showRes(R.string.load_error, activity.mActivity);
        }
    }
}
