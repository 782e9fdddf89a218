/*
 * Saves annotated pages on a background thread, then signals the handler so that the activity can
 * close. For each page index it finds the pager view tagged with that index. A page with an
 * annotation bitmap is written next to its source image: as a _temp file, with the change recorded
 * in imageListJson, when launched from an image list, or as an _edit file otherwise. The list JSON
 * is written only after every page, and the message is sent last.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import app.document.FileUtils;
import app.log.AppLog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageAnnotSaveThread extends Thread {
    public final ImageAnnotActivity activity;
    public final Handler handler;

    public ImageAnnotSaveThread(ImageAnnotActivity activity, ImageAnnotHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ImageAnnotActivity activity = this.activity;
        for (int i = 0; i < activity.pageItems.size(); i++) {
            AnnotPageView pageView = (AnnotPageView) activity.pager.findViewWithTag(i);
            Bitmap bitmap = pageView.getAnnotBitmap();
            // Pages without an annotation bitmap are skipped and keep their image as it is.
            if (bitmap != null) {
                String originImgPath = pageView.getModel().imagePath;
                if (activity.isImageListLaunch()) {
                    AppLog.Logger.logObject("onCheck111: " + originImgPath);
                    FileUtils.saveBitmap(FileUtils.getBasePath(originImgPath) + "_temp", bitmap);
                    JSONObject listJson = activity.imageListJson;
                    String fileName = FileUtils.getFileName(originImgPath);
                    try {
                        // Mark this image as changed without saving the list yet
                        JSONObject imgChange = FileUtils.getImgChangeJson(listJson);
                        // The file name maps to 1 inside img_change, so saving the same image
                        // again leaves a single entry.
                        imgChange.put(fileName, 1);
                        listJson.put("img_change", imgChange);
                        AppLog.Logger.logObject("updateImgChangeHistoryNotSave: " + listJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppLog.Logger.logObject("onCheck222: " + originImgPath);
                    FileUtils.saveBitmap(FileUtils.getBasePath(originImgPath) + "_edit", bitmap);
                }
            }
        }
        // The list JSON is written even when no page changed.
        FileUtils.writeStringToFile(activity.openListPath, activity.imageListJson.toString());
        // Sending only after the write means the handler finishes the activity after the file is
        // written.
        handler.sendEmptyMessage(0);
    }
}
