/*
 * Imports album photos as one new document in the current directory. In the background each photo
 * is copied to a new image path and prepared, progress is posted to the UI thread per photo, the
 * document JSON is written, and ImageClipRunnable is posted with the saved path, image paths and
 * image names; afterwards the loading dialog is dismissed and the list refreshed.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import app.document.EventBus;
import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

// 从相册导入照片
public final class PhotoImportTask extends AsyncTask<Void, Void, Void> {

    public final DocListMoreActivity activity;
    public final ArrayList photos;
    public final int[] sizes;
    public final LoadingDialog callback;
    public final int type;
    public final boolean isCopy;
    public final Context context;

    public PhotoImportTask(DocListMoreActivity activity, ArrayList photos, int[] sizes, LoadingDialog callback, int type, boolean isCopy, Activity mainActivity) {
        this.activity = activity;
        this.photos = photos;
        this.sizes = sizes;
        this.callback = callback;
        this.type = type;
        this.isCopy = isCopy;
        this.context = mainActivity;
    }

    @Override
    public Void doInBackground(Void... params) {
        String name = EventBus.getDefaultTitle();
        // The document path is the current directory, a slash and the default title, e.g.
        // directory /docs and title T give /docs/T.
        String savePath = Utils.appendThree(new StringBuilder(), this.activity.currentDir, "/", name);
        Utils.logPair("savePath-> ", savePath);
        try {
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            ArrayList paths = new ArrayList();
            ArrayList clips = new ArrayList();
            Iterator iterator = this.photos.iterator();
            while (iterator.hasNext()) {
                Photo photo = (Photo) iterator.next();
                String imageName = FileUtils.newImageName();
                String path = FileUtils.getImagePath(imageName);
                FileUtils.copyFile(photo.path, path);
                FileUtils.prepareImage(path);
                // clips collects bare image names and paths the full paths, in photo order;
                // ImageClipRunnable uses the names for the clip screen and the paths for submitted
                // tasks.
                clips.add(imageName);
                paths.add(path);
                jsonArray.put(imageName);
                this.activity.runOnUiThread(new ImportProgressRunnable(this));
            }
            json.put("img", jsonArray);
            json.put("text", new JSONObject());
            json.put("date_create", System.currentTimeMillis());
            json.put("type", 2);
            // Written only after every photo is copied, so the "img" array lists all of them.
            FileUtils.writeFile(savePath, json.toString());
            this.activity.runOnUiThread(new ImageClipRunnable(this, savePath, paths, clips));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        this.callback.dismiss();
        this.activity.refreshList();
    }
}
