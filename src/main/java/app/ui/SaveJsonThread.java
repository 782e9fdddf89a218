/*
 * Background thread that turns the detail screen into a one-image document. It captures the list
 * as a bitmap and saves it under a new file name. It then writes a JSON document with type 0 and
 * that name in its img array, names the document file after the screen title, and sends the
 * document path to the handler as msg.obj.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;

import com.yalantis.ucrop.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台线程：保存页面截图，并以标题生成文档 JSON 文件，完成后把文档路径发给 handler。
 */
public final class SaveJsonThread extends Thread {

    public final GroupPaperDetailActivity activity;
    public final Handler handler;

    public SaveJsonThread(GroupPaperDetailActivity activity, SaveResultHandler handler) {
        this.activity = activity;
        this.handler  = handler;
    }

    @Override public final void run() {
        try {
            JSONObject newJSON = new JSONObject();
            newJSON.put("type", 0);

            JSONArray img = new JSONArray();
            Bitmap bitmap = GroupPaperDetailActivity.captureListBitmap(activity);
            String path = FileUtils.newFileName();
            FileUtils.saveBitmap(FileUtils.getImagePath(path), bitmap);
            // Only the generated file name goes into the array, not the full image path.
            img.put(path);

            newJSON.put("img", img);
            // The title text becomes the document file name, so two saves with the same title
            // write to the same path.
            String outPath = FileUtils.getDocPath(((TextView) activity.findViewById(R.id.text_title)).getText().toString());

            FileUtils.writeText(outPath, newJSON.toString());
            Message msg = new Message();
            msg.obj = outPath;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
