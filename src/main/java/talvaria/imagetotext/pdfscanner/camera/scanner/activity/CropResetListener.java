/*
 * Resets the edit state of the page on screen and then applies the tapped filter. It sets that
 * page's entry in the document's change record to 0 and rewrites the document file. It then copies
 * the page's "_crop" image over its "_temp" image and points the item at the temp path. Finally it
 * deletes the cache for the item's path and passes the tapped view to applyFilter with false.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.document.FileUtils;

import com.obmeren.publicklib.dialog.DialogCheck;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认弹窗回调：重置当前图片的修改记录并应用所点选的滤镜。
 */
public final class CropResetListener implements DialogCheck.CheckResultListener {

    public final ImageListActivity activity;

    public final View view;

    public CropResetListener(ImageListActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onDone() {
        // The item comes from the pager's current position, so the reset acts on whichever page is
        // on screen when the user confirms.
        ImageListActivity.ImageItem item = (ImageListActivity.ImageItem) activity.imageItems.get(activity.imagePager.getCurrentItem());

        JSONObject docJson = activity.docJson;
        String docPath = activity.docPath;
        String imagePath = item.imagePath;

        try {
            String key = FileUtils.getImageKey(imagePath);
            JSONObject imgChange = FileUtils.getImgChange(docJson);
            
            imgChange.put(key, 0);
            docJson.put("img_change", imgChange);
            // The JSON is saved before any bitmap work, so the reset record is stored even if the
            // image copy below does not run.
            FileUtils.writeJsonToFile(docPath, docJson.toString());

            // 用裁剪图覆盖临时图
            String baseFilePath = FileUtils.getBasePath(imagePath) + "_crop";
            Bitmap bitmap = BitmapFactory.decodeFile(baseFilePath);

            String tempFilePath = FileUtils.getBasePath(imagePath) + "_temp";
            FileUtils.saveBitmap(tempFilePath, bitmap);
            // If a JSONException is thrown before this line, imagePath keeps its old value, and
            // the cache deletion below works on that older path.
            item.imagePath = tempFilePath;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs whether or not the block above failed, so the filter is always applied after
        // confirmation.
        FileUtils.deleteCacheFile(item.imagePath);
        // 再按所选滤镜处理该页（如同无需确认的选择），applyFilter 会保存其类型
        view.setSelected(true);
        activity.applyFilter(view, false);
    }

    @Override
    public final void onCancle() {
    }
}
