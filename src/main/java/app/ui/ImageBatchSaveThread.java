/*
 * Renders every page of each input PDF into bitmaps on a background thread, saves them, and
 * reports the outcome to the handler. Rendering progress reaches the loading dialog through the
 * activity's UI thread. When appType is 100, the pages are saved as plain images and the message
 * carries the list of their paths. Otherwise each page is saved with thumbnail and preview copies,
 * its name is added to a JSON list file, and the message carries that file's path. The caller owns
 * the bitmap and result lists, and this thread fills them in place.
 */
package app.ui;

import static app.document.FileUtils.*;
import static app.document.ToastUtils.showToast;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageBatchSaveThread extends Thread {
    public final List<String> imagePaths;
    /**
     * Collects the rendered bitmaps from all inputs, appended in input order; any bitmaps already
     * in the list when run starts are saved along with them.
     */
    public final List<Bitmap> bitmapPaths;
    public final PdfSelectInterfaceActivity activity;
    /**
     * Receives only the bare generated file names, and only in the list branch; the appType 100
     * branch leaves it untouched.
     */
    public final List<String> resultPaths;
    public final Handler handler;
    public final LoadingDialog progressView;

    public ImageBatchSaveThread(PdfSelectInterfaceActivity activity, ArrayList<String> imagePaths, LoadingDialog progressView
            , ArrayList<Bitmap> bitmapPaths, ArrayList<String> resultPaths, PdfSelectHandler handler) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.progressView = progressView;
        this.bitmapPaths = bitmapPaths;
        this.resultPaths = resultPaths;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // A failing input is logged and its exception message shown as a toast, then the loop goes
        // on, so pages from the other inputs are still saved.
        for (String path : imagePaths) {
            try {
                List<Bitmap> bitmapList = PdfUtils.renderPdfPages(path,
                        (current, total) -> {
                            // The progress view is updated only through runOnUiThread, because the
                            // dialog is a UI view and the callback arrives off the main thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressView.updateProgress(current, total);
                                }
                            });
                        });
                bitmapPaths.addAll(bitmapList);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(activity, e.getMessage());
            }
        }

        Message message = new Message();
        if (activity.appType == 100) {
            ArrayList<String> savedPaths = new ArrayList<>();
            for (Bitmap bitmap : bitmapPaths) {
                String filename = createUniqueName();
                String bitmapPath = getImagePath(filename);
                saveBitmap(bitmapPath, bitmap);
                savedPaths.add(bitmapPath);
            }
            message.obj = savedPaths;
        } else {
            String saved = "";
            // Requires at least one input path, since get(0) throws on an empty list.
            String fileName = getFileName(imagePaths.get(0));
            String lastListPath = "";
            // If an earlier list file is recorded, the new images are appended to its "img" array
            // and that file is overwritten. A new file named after the first input is only created
            // in that case if the recorded file cannot be read as a list.
            if (MainActivity.getAppParams(activity).get("last_image_list_one_path") != null) {
                lastListPath = (String) MainActivity.getAppParams(activity).get("last_image_list_one_path");
            }


            // The default target is the JSON path built from the first input's file name; it is
            // replaced by lastListPath only once that file parses and has an "img" array.
            saved = getJsonPath(fileName);
            JSONObject mainObj = null;
            JSONArray imgArr = null;
            try {
                if (!TextUtils.isEmpty(lastListPath)) {
                    String json = readFileText(lastListPath);
                    try {
                        mainObj = new JSONObject(json);
                        imgArr = mainObj.getJSONArray("img");
                        saved = lastListPath;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mainObj = null;
                    }
                }
                // A fresh list starts with type 2, an empty "text" object and an empty image
                // array.
                if (mainObj == null) {
                    mainObj = new JSONObject();
                    imgArr = new JSONArray();
                    mainObj.put("type", 2);
                    mainObj.put("text", new JSONObject());
                }

                // Each bitmap is written three times under one generated name: the full file, its
                // thumbnail path and its preview path. Only the bare name goes into the img array
                // and resultPaths.
                for (Bitmap bitmap : bitmapPaths) {
                    String filename = createUniqueName();
                    String bitmapPath = getFilePath(filename);
                    saveBitmap(bitmapPath, bitmap);
                    String thumbnailPath = getThumbPath(bitmapPath);
                    String previewPath = getPreviewPath(bitmapPath);
                    // 这里你需要使用同一个bitmap来生成缩略图和预览图像
                    saveBitmap(thumbnailPath, bitmap);
                    saveBitmap(previewPath, bitmap);
                    resultPaths.add(filename);
                    imgArr.put(filename);
                }
                // When an existing list was loaded, imgArr came from it, so the old names stay and
                // the new ones follow them.
                mainObj.put("img", imgArr);
                writeFileText(saved, mainObj.toString());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // Neither branch sets message.what, so the receiver tells the branches apart only by
            // the type of obj.
            message.obj = saved;
        }
        //向handler发送消息
        handler.sendMessage(message);
    }
}
