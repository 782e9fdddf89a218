/*
 * Imports a PDF in the background. PdfUtils renders its pages to bitmaps while ProgressCallback
 * passes page progress to the loading dialog on the UI thread. If any pages come back, each is
 * saved as an image with thumbnail and preview copies. The image names are appended to the "img"
 * array of a JSON list file: the one named by "last_image_list_one_path" in the shared params, or
 * a new one. The list path is then published as "open_list_path" and OpenSuccessRunnable opens
 * ImageListOne; with no pages, OpenFailRunnable dismisses the dialog and shows a load error.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.EventBus;
import app.document.FileUtils;
import app.document.ToastUtils;

import android.content.Intent;

import android.graphics.Bitmap;
import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.util.ArrayList;

import app.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImportFilesThread extends Thread {
    public final MainActivity mainActivity;
    public final String path;
    /**
     * Shown by the caller before the thread starts; both result runnables dismiss it on the UI
     * thread.
     */
    public final LoadingDialog dialog;

    public ImportFilesThread(MainActivity mainActivity, String path, LoadingDialog dialog) {
        this.mainActivity = mainActivity;
        this.path = path;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ProgressCallback progress = new ProgressCallback(this);
        ArrayList<Bitmap> list = PdfUtils.renderPdfPages(path, progress);
        System.out.println("RCV OPEN bitmap:" + list.size());
        // A PDF that renders no pages takes the failure branch, so no list file is touched.
        if (list.size() > 0) {
            boolean activityRef = MainActivity.keepActivityRef;
            String setPath = "";
            if (MainActivity.getAppParams(mainActivity).get("last_image_list_one_path") != null) {
                setPath = (String) MainActivity.getAppParams(mainActivity).get("last_image_list_one_path");
            }
            // A fresh list path is computed up front. It is used when no stored list applies, and
            // as the fallback target when building the list throws.
            String openPath = FileUtils.newOpenListPath(EventBus.getCacheDirPath());
            try {
                JSONObject json = new JSONObject();
                JSONArray array = new JSONArray();
                // When the stored list reads and parses, its existing "img" array is kept and the
                // new pages are appended after the old names.
                if (!TextUtils.isEmpty(setPath)) {
                    try {
                        String content = FileUtils.readFileText(setPath);
                        json = new JSONObject(content);
                        array = json.getJSONArray("img");
                    } catch (JSONException err) {
                        // the existing list could not be read, fall back to a new list
                        err.printStackTrace();
                        json = new JSONObject();
                        array = new JSONArray();
                        setPath = "";
                    }
                }
                // A new list is marked type 2 with an empty "text" object and is written to the
                // fresh path.
                if (TextUtils.isEmpty(setPath)) {
                    json.put("type", 2);
                    json.put("text", new JSONObject());
                    setPath = openPath;
                }

                try {
                    for (Bitmap bitmap : list) {
                        String name = FileUtils.newImageName();
                        // Each page gets a new image name. Its thumbnail and preview files start
                        // as copies of the saved image, and only the name, not the path, is added
                        // to the list.
                        String imagePath = FileUtils.getImagePath(name);
                        FileUtils.saveBitmap(imagePath, bitmap);
                        String thumbPath = FileUtils.getThumbPath(imagePath);
                        String midPath = FileUtils.getPreviewPath(imagePath);
                        FileUtils.copyFile(imagePath, thumbPath);
                        FileUtils.copyFile(imagePath, midPath);
                        FileUtils.ensureFile(thumbPath);
                        array.put(name);
                    }
                    json.put("img", array);
                    FileUtils.writeFileText(setPath, json.toString());
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            } catch (JSONException err) {
                // the list could not be built, fall back to the new list path
                err.printStackTrace();
                setPath = openPath;
            }

            System.out.println("RCV OPEN data:" + FileUtils.readFileText(setPath));
            // Written before the success runnable is posted, so the shared map already holds the
            // path when ImageListOne is started.
            MainActivity.getAppParams(PubBaseMainActivity.activity).put("open_list_path", setPath);
            Logger.logObject("test:" + setPath);
            mainActivity.runOnUiThread(new OpenSuccessRunnable(this));
        } else {
            mainActivity.runOnUiThread(new OpenFailRunnable(this));
        }
    }

    static final class OpenFailRunnable implements Runnable {
        private final ImportFilesThread importFilesThread;

        public OpenFailRunnable(ImportFilesThread importFilesThread) {
            this.importFilesThread = importFilesThread;
        }

        @Override
        public void run() {
            importFilesThread.dialog.dismiss();
            ToastUtils.showToast(R.string.load_error, importFilesThread.mainActivity);
        }
    }

    static final class OpenSuccessRunnable implements Runnable {
        private final ImportFilesThread importFilesThread;

        public OpenSuccessRunnable(ImportFilesThread importFilesThread) {
            this.importFilesThread = importFilesThread;
        }

        @Override
        public void run() {
            // the pages are in the list published as "open_list_path": open it
            importFilesThread.dialog.dismiss();
            MainActivity activity = importFilesThread.mainActivity;
            activity.startActivity(new Intent(activity, ImageListOne.class));
        }
    }

    static final class ProgressCallback implements PdfUtils.ProgressListener {
        private final ImportFilesThread importFilesThread;

        public ProgressCallback(ImportFilesThread importFilesThread) {
            this.importFilesThread = importFilesThread;
        }

        @Override
        public void onProgress(final int curPage, final int totalPage) {
            // onProgress is called on the worker thread, so the dialog update is posted to the UI
            // thread with the page numbers captured.
            importFilesThread.mainActivity.runOnUiThread(() -> importFilesThread.dialog.onProgress(curPage, totalPage));
        }
    }
}
