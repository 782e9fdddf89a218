/*
 * Rotates the current pager page's image by 90 degrees with ImageUtils.rotateAndFlip and no flip.
 * It reads the "_edit" file when present, otherwise the "_crop" file, and always writes to
 * "_edit", so each rotation builds on the last. The page key is taken from the adapter's "img"
 * array at the pager position. Message 0 goes to the handler after either branch, but not when
 * reading the JSON throws.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.LoadingHandler;
import app.document.FileUtils;
import app.document.ImageUtils;

import android.graphics.Bitmap;
import android.os.Handler;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片旋转后台线程。
 * 将当前页的编辑图（不存在时用裁剪图）旋转 90 度后保存为编辑图。
 */
public final class RotateImageThread extends Thread {

    public final ImageListTwoV5 activity;

    public final Handler handler;

    public RotateImageThread(ImageListTwoV5 activity, LoadingHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            JSONObject jsonObject = activity.adapter.docJson;
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            
            // The pager position is used directly as the "img" index, so page 0 is entry 0.
            int index = activity.viewPager.getCurrentItem();

            String fileName = "";
            // In camera mode pages live at temp paths; otherwise they live at document image
            // paths.
            if (activity.openListPath.equals(activity.cameraFilePath)) {
                fileName = FileUtils.getTempImagePath(jsonArray.getString(index));
            } else {
                fileName = FileUtils.getDocImagePath(jsonArray.getString(index));
            }

            String eFileName = fileName + "_edit";
            File eFile = new File(eFileName);

            Bitmap bitmap = null;
            
            if (eFile.exists()) {
                bitmap = FileUtils.readBitmap(eFileName);
                bitmap = ImageUtils.rotateAndFlip(bitmap, 90f, false);
                FileUtils.saveBitmap(eFileName, bitmap);
            } else {
                String cFileName = fileName + "_crop";

                eFile = new File(cFileName);

                // If neither file exists nothing is written, yet message 0 is still sent.
                if (eFile.exists()) {
                    bitmap = FileUtils.readBitmap(cFileName);
                    bitmap = ImageUtils.rotateAndFlip(bitmap, 90f, false);
                    // The "_crop" file stays unchanged; a second call finds "_edit" and rotates
                    // it, giving 180 degrees.
                    FileUtils.saveBitmap(eFileName, bitmap);
                }
            }

            handler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
