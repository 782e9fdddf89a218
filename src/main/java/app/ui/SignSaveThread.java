/*
 * Saves the signed page from SignActivity off the UI thread. The page view's annotation bitmap,
 * when present, goes to the list image path or the page image path depending on isImageListLaunch.
 * The image record is then updated in the JSON file named by the "open_list_path" app param.
 * Message 0 goes to the handler in every case, including when no bitmap was returned.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.document.FileUtils;

public final class SignSaveThread extends Thread {
    public final Handler handler;
    public final SignActivity activity;

    public SignSaveThread(SignActivity activity, SignDoneHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {

        SignActivity mActivity = this.activity;
        Bitmap bitmap = mActivity.pageView.getAnnotBitmap();

        if (bitmap != null) {

            String image = mActivity.pageView.getModel().imagePath;
            String filename = FileUtils.getListImagePath(image);

            if (mActivity.isImageListLaunch()) {
                FileUtils.saveBitmap(filename, bitmap);
            } else {
                FileUtils.saveBitmap(FileUtils.getPageImagePath(image), bitmap);
            }

            try {
                JSONObject json;

                // The app param must name a file holding JSON. A JSONException skips only the
                // record update: the image stays saved and the done message is still sent.
                String path = (String) MainActivity.getAppParams(mActivity).get("open_list_path");
                String text = FileUtils.readText(path);
                json = new JSONObject(text);
                FileUtils.saveImageRecord(image, path, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Logger.logObject("signResult:".concat(image));
        }

        this.handler.sendEmptyMessage(0);
    }
}
