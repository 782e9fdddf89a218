/*
 * Loads a document's page list off the UI thread and then hands it to the activity on the UI
 * thread. run reads the JSON stored at the activity's docPath, keeps it in docJson, resolves each
 * page name to the file to show, and appends one ImageItem per page. It then posts a task that
 * updates the page counter, hides the loading view, settles currentPage and fills imagePager. An
 * empty "img" array or any JSONException ends by finishing the activity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.document.cam.scanner.imagetotext.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.document.FileUtils;
import app.log.AppLog;

public final class ImageListLoadThread extends Thread {
    public final ImageListActivity activity;
    /**
     * When true, the posted UI task moves currentPage to the last page, so 5 pages give index 4.
     */
    public final boolean selectLast;

    public ImageListLoadThread(ImageListActivity imageListActivity, boolean selectLast) {
        this.activity = imageListActivity;
        this.selectLast = selectLast;
    }

    @Override
    @RequiresApi(24)
    public final void run() {
        super.run();
        ImageListActivity imageListActivity = this.activity;
        if (!new File(imageListActivity.docPath).exists()) {
            this.activity.finish();
        }
        String docText = FileUtils.readText(imageListActivity.docPath);
        try {
            imageListActivity.docJson = new JSONObject(docText);
            JSONArray images = imageListActivity.docJson.getJSONArray("img");
            if (images.length() == 0) {
                this.activity.finish();
                return;
            }
            // A non-empty addedImagePaths list replaces the document's "img" array for this load
            // rather than extending it, while the JSON kept in docJson still holds its own array.
            if (!this.activity.addedImagePaths.isEmpty()) {
                images = new JSONArray();
                for (String added : this.activity.addedImagePaths) {
                    images.put(added);
                }
            }
            int length = images.length();
            final String[] pagePaths = new String[length];
            for (int i = 0; i < images.length(); i++) {
                String path;
                // Pages of the camera document resolve through getTempPath and all other pages
                // through getEditPath, and the suffix checks below run against that resolved path.
                if (this.activity.docPath.equals(this.activity.cameraFilePath)) {
                    path = FileUtils.getTempPath(images.getString(i));
                } else {
                    path = FileUtils.getEditPath(images.getString(i));
                }
                // Prefer the temporary version of a page, then the cropped one
                String candidate = FileUtils.getBasePath(path) + "_temp";
                // If both the "_temp" and "_crop" files exist, "_temp" wins; if neither exists,
                // the resolved path is kept unchanged.
                if (!new File(candidate).exists()) {
                    candidate = FileUtils.getBasePath(path) + "_crop";
                    if (new File(candidate).exists()) {
                        path = candidate;
                    }
                } else {
                    path = candidate;
                }
                pagePaths[i] = path;
                // imageItems is not cleared here, so these items are appended to whatever list the
                // activity already holds.
                this.activity.imageItems.add(this.activity.new ImageItem(path));
            }
            StringBuilder sb = new StringBuilder();
            sb.append("reloadData: ");
            sb.append(this.activity.imageItems.toString());
            AppLog.e(sb.toString());
            this.activity.pageCount = length;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TextView) ImageListLoadThread.this.activity.findViewById(R.id.aa_)).setText((ImageListLoadThread.this.activity.currentPage + 1) + "/" + ImageListLoadThread.this.activity.pageCount);
                    ImageListLoadThread.this.activity.setLoadingVisible(false);
                    if (ImageListLoadThread.this.selectLast) {
                        ImageListLoadThread.this.activity.currentPage = pagePaths.length - 1;
                    }
                    // Clamps currentPage to the last item, so for example 7 with 5 items becomes
                    // 4, and showPage and setImages then receive an index within the list.
                    if (ImageListLoadThread.this.activity.currentPage > ImageListLoadThread.this.activity.imageItems.size() - 1) {
                        ImageListLoadThread.this.activity.currentPage = ImageListLoadThread.this.activity.imageItems.size() - 1;
                    }
                    ImageListActivity.showPage(ImageListLoadThread.this.activity, ImageListLoadThread.this.activity.currentPage, false);
                    ImageListLoadThread.this.activity.imagePager.setImages(ImageListLoadThread.this.activity.currentPage, pagePaths);
                    StringBuilder sb = new StringBuilder();
                    sb.append("images: ");
                    sb.append(pagePaths.length);
                    AppLog.e(sb.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("error------------>");
            sb.append(e.toString());
            AppLog.e(sb.toString());
            this.activity.finish();
        }
    }
}
