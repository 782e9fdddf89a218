/*
 * Crops the activity's image to the user's chosen points on a background thread and saves the
 * result as a file named after the current millisecond count. It then posts the saved path to the
 * handler as the message obj. The path is sent only after the file write has returned.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;

import com.auto.crop.SmartCropper;
import com.obmeren.publicklib.model.PubDevice;

public final class CropSaveThread extends Thread {
    public final SelectWrongQuestionActivity activity;
    public final Handler handler;

    public CropSaveThread(SelectWrongQuestionActivity activity, SaveWrongQuestionHandler saveWrongQuestionHandler) {
        this.activity = activity;
        handler = saveWrongQuestionHandler;
    }

    @Override
    public final void run() {
        SelectWrongQuestionActivity activity = this.activity;
        Bitmap bmp = activity.imageLayout.getBitmap();
        // Both the source bitmap and the corner points are read from the activity's image layout
        // while running off the UI thread.
        Bitmap bitmap = SmartCropper.crop(bmp, activity.imageLayout.getPointArray());
        String dateStr = String.valueOf(System.currentTimeMillis());

        PathUtils.logPair("zipFilePath: ", dateStr);
        String rootPath = FileUtils.appRootPath;
        String outPath = PubDevice.getPath("jsonData/question/image");
        // The millisecond string is never empty, so the file name is always appended, giving a
        // path that ends in "/" followed by the millisecond count.
        if (!dateStr.equals("")) {
            outPath = PathUtils.concatThree(outPath, "/", dateStr);
        }
        FileUtils.saveBitmap(outPath, bitmap);
        // A new Message has what 0, and its obj carries the saved file path.
        Message saveMsg = new Message();
        saveMsg.obj = outPath;
        handler.sendMessage(saveMsg);
    }
}
