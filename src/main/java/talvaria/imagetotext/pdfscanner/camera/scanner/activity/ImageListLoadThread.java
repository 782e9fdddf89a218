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

/**
 * Loads the current document's page list on a background thread, then hands the resolved image
 * paths to the activity's pager on the UI thread.
 */
public final class ImageListLoadThread extends Thread {
    public final ImageListActivity activity;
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
        String readText = FileUtils.readText(imageListActivity.docPath);
        try {
            imageListActivity.docJson = new JSONObject(readText);
            JSONArray jSONArray = imageListActivity.docJson.getJSONArray("img");
            if (jSONArray.length() == 0) {
                this.activity.finish();
                return;
            }
            // Freshly added image paths replace the document's "img" array, so only those pages
            // are listed and counted.
            if (!this.activity.addedImagePaths.isEmpty()) {
                jSONArray = new JSONArray();
                for (String put : this.activity.addedImagePaths) {
                    jSONArray.put(put);
                }
            }
            int length = jSONArray.length();
            final String[] strArr = new String[length];
            for (int i = 0; i < jSONArray.length(); i++) {
                String str;
                // Documents opened from the camera path resolve to the original image and others
                // to the edited image. Both are then checked for "_temp" and "_crop" variants.
                if (this.activity.docPath.equals(this.activity.cameraFilePath)) {
                    str = FileUtils.getTempPath(jSONArray.getString(i));
                } else {
                    str = FileUtils.getEditPath(jSONArray.getString(i));
                }
                // Prefer the temporary version of a page, then the cropped one
                String str2 = FileUtils.getBasePath(str) + "_temp";
                // "_temp" wins over "_crop". If neither file exists, the base path is kept.
                if (!new File(str2).exists()) {
                    str2 = FileUtils.getBasePath(str) + "_crop";
                    if (new File(str2).exists()) {
                        str = str2;
                    }
                } else {
                    str = str2;
                }
                strArr[i] = str;
                this.activity.imageItems.add(this.activity.new ImageItem(str));
            }
            StringBuilder sb = new StringBuilder();
            sb.append("reloadData: ");
            sb.append(this.activity.imageItems.toString());
            AppLog.e(sb.toString());
            this.activity.pageCount = length;
            // Views may only be changed on the UI thread, so the page label and the pager are
            // updated inside this runnable.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TextView) ImageListLoadThread.this.activity.findViewById(R.id.aa_)).setText((ImageListLoadThread.this.activity.currentPage + 1) + "/" + ImageListLoadThread.this.activity.pageCount);
                    ImageListLoadThread.this.activity.setLoadingVisible(false);
                    // selectLast jumps to the final page. The next check keeps currentPage at or
                    // below the last index, so with 5 items it is capped at 4.
                    if (ImageListLoadThread.this.selectLast) {
                        ImageListLoadThread.this.activity.currentPage = strArr.length - 1;
                    }
                    if (ImageListLoadThread.this.activity.currentPage > ImageListLoadThread.this.activity.imageItems.size() - 1) {
                        ImageListLoadThread.this.activity.currentPage = ImageListLoadThread.this.activity.imageItems.size() - 1;
                    }
                    ImageListActivity.showPage(ImageListLoadThread.this.activity, ImageListLoadThread.this.activity.currentPage, false);
                    ImageListLoadThread.this.activity.imagePager.setImages(ImageListLoadThread.this.activity.currentPage, strArr);
                    StringBuilder sb = new StringBuilder();
                    sb.append("images: ");
                    sb.append(strArr.length);
                    AppLog.e(sb.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("error------------>");
            sb2.append(e.toString());
            AppLog.e(sb2.toString());
            this.activity.finish();
        }
    }
}
