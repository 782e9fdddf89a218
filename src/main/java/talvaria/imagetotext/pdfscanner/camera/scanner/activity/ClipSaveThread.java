/*
 * Saves every marked page of ImageClipMoreActivity on a background thread, then signals the
 * handler. For each marked index, the result comes from the live page view when one exists.
 * Otherwise it comes from the file on disk, with rotation, mirroring and crop points applied
 * again. Each result is written next to its source as the base name plus editSuffix. After the
 * loop the document JSON is written to openListPath and an empty message 0 is sent.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;
import app.document.ImageUtils;
import app.log.AppLog;
import app.ui.ImageClipHandler;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import com.auto.crop.SmartCropper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 裁剪保存线程
 */
public final class ClipSaveThread extends Thread {
    public final ImageClipMoreActivity activity;
    public final Handler handler;

    public ClipSaveThread(ImageClipMoreActivity activity, ImageClipHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        for (int i = 0; i < activity.clipStates.size(); i++) {
            if (activity.markedIndices.contains(i)) {
                ImageClipMoreActivity.PageClip state = (ImageClipMoreActivity.PageClip) activity.clipStates.get(i);
                // findViewWithTag returns null when no page view with this tag is attached, and
                // that sends the page to the file-based branch.
                ScannerImageLayout preview = activity.viewPager.findViewWithTag(ImageClipMoreActivity.pageTag(i));
                Bitmap result;
                AppLog.logObject("saveData" + "111111111");
                String dest = FileUtils.removeExtension(state.path) + activity.editSuffix;

                if (preview != null) {
                    AppLog.logObject("saveData" + "2222222222222");
                    if (state.rotation != 0 || activity.mirrored) {
                        // The rotated or mirrored full bitmap is written first, and the clipped
                        // result below then overwrites the same dest.
                        FileUtils.writeBitmap(dest, preview.getBitmap());
                    }
                    result = preview.getClippedBitmap();
                } else {
                    AppLog.logObject("saveData" + "3333333333333");
                    result = FileUtils.loadBitmap(state.path);
                    if (state.rotation != 0 || activity.mirrored) {
                        result = ImageUtils.rotateAndFlip(result, state.rotation, activity.mirrored);
                        FileUtils.writeBitmap(dest, result);
                        AppLog.logObject("saveData" + "4444444444");
                    }
                    if (state.points != null) {
                        AppLog.logObject("saveData" + "5555555555555");
                        // points holds x,y pairs, taken here in the order 0, 1, 3, 2. So
                        // {x0,y0,x1,y1,x2,y2,x3,y3} gives crop corners p0, p1, p3, p2, and at
                        // least eight entries are needed.
                        Point[] points = new Point[]{
                                new Point((int) state.points[0], (int) state.points[1]),
                                new Point((int) state.points[2], (int) state.points[3]),
                                new Point((int) state.points[6], (int) state.points[7]),
                                new Point((int) state.points[4], (int) state.points[5])
                        };
                        result = SmartCropper.crop(result, points);
                        AppLog.logObject("points:" + points);
                    }
                }
                // Throwing here ends the thread, so the final JSON write and the handler message
                // are both skipped.
                if (result == null) {
                    throw new IllegalArgumentException("Bitmap不能为null");
                }
                AppLog.logObject("saveData" + " size:" + result.getByteCount() / 1024);
                String fileName = FileUtils.getFileName(state.path);
                FileUtils.writeBitmap(dest, result);
                AppLog.logObject("reloadData" + " clipDone: " + i + ": " + dest);

                if (activity.isImageListLaunch()) {
                    try {
                        // Sets this file name's entry in the nested document JSON to -1.
                        FileUtils.getNestedJson(activity.documentJson).put(fileName, -1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        new JSONObject();
                    }
                }
            }
        }
        AppLog.logObject("saveData" + "9999999:");
        FileUtils.writeFileData(activity.openListPath, activity.documentJson.toString());
        handler.sendEmptyMessage(0);
    }
}
