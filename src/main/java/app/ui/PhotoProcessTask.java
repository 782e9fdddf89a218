/*
 * Imports picked photos as new pages of the list shown by ImageListOne. In the background each
 * photo is copied to a new original, preview and thumbnail path, its generated name is appended to
 * the img array of the activity's pageData, and a progress runnable is posted. An
 * OpenImageListRunnable then gets the new paths, names and the old page count; onPostExecute, on
 * the main thread, clears loading, dismisses the dialog and reloads the list.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoProcessTask extends AsyncTask<Void, Integer, Void> {

  final  ArrayList photos;
  final  int[] positions;
  final  LoadingDialog callback;
  final  int index;
  final  boolean shared;
  final Context context;
  final ImageListOne activity;

  public PhotoProcessTask(
      ImageListOne activity,
      ArrayList photos,
      int[] positions,
      LoadingDialog callback,
      int index,
      boolean shared,
      Activity context) {
    this.activity = activity;
    this.photos = photos;
    this.positions = positions;
    this.callback = callback;
    this.index = index;
    this.shared = shared;
    this.context = context;

  }

  @Override
  protected Void doInBackground(Void... unused) {
    final ImageListOne activity = this.activity;
    ArrayList photos = this.photos;

    try {
      JSONObject pageData = activity.pageData;
      JSONArray imgJson = pageData.getJSONArray("img");
      // imageSize is read before the loop, so it holds the page count before the import: with 3
      // pages and 2 photos it stays 3 while the array grows to 5.
      int imageSize = imgJson.length();

      ArrayList newFileNames = new ArrayList();
      ArrayList newFiles = new ArrayList();

      for (int i = 0; i < photos.size(); i++) {
        Photo oldFile = (Photo) photos.get(i);
        String newName = FileUtils.generateName();
        // A photo whose path equals the camera file path goes to the temp area; any other goes to
        // the file area.
        String newPath = oldFile.path.equals(activity.cameraFilePath)
            ? FileUtils.getTempPath(newName)
            : FileUtils.getFilePath(newName);
        String previewPath = FileUtils.getPreviewPath(newPath);
        String thumbPath = FileUtils.getThumbPath(newPath);
        // the picked photo becomes the original, the preview and the thumbnail of a new page
        FileUtils.copyFile(oldFile.path, newPath);
        FileUtils.copyFile(oldFile.path, previewPath);
        FileUtils.copyFile(oldFile.path, thumbPath);
        FileUtils.ensureDirectory(previewPath);

        newFileNames.add(newName);
        newFiles.add(newPath);

        imgJson.put(newName);
        activity.runOnUiThread(new ProgressRunnable(this));

      }

      // pageData is written to openListPath here only when more than 10 photos were picked.
      if (photos.size() > 10) {
        FileUtils.writeFile(activity.openListPath, pageData.toString());
      }
      activity.pageData = pageData;

      String path = activity.openListPath;
      activity.runOnUiThread(new OpenImageListRunnable(this, path, newFiles, newFileNames, imageSize));

    } catch (JSONException e) {
      e.printStackTrace();
    }


    return null;
  }

  @Override
  protected void onPostExecute(Void unused) {
    super.onPostExecute(unused);
    ImageListOne activity = this.activity;
    activity.loading = false;
    callback.dismiss();
    activity.loadImageList();
  }
}
