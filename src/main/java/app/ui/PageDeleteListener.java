package app.ui;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * On confirm, removes the page the pager shows from docJson "img" and saves the document.
 */
public final class PageDeleteListener implements DialogCheck.CheckResultListener {
    public final ImagePaperActivity activity;

    public PageDeleteListener(ImagePaperActivity imagePaperActivity) {
        this.activity = imagePaperActivity;
    }

    @Override
    public final void onDone() {
        int i = ImagePaperActivity.DEFAULT_INDEX;
        ImagePaperActivity imagePaperActivity = this.activity;
        imagePaperActivity.getClass();
        try {
            JSONArray jSONArray = imagePaperActivity.docJson.getJSONArray("img");
            // Deleting the only page deletes the whole document and closes the screen, instead of
            // saving an empty "img" array.
            if (jSONArray.length() <= 1) {
                String str = imagePaperActivity.docPath;
                FileUtils.deleteDocument(str, FileUtils.getDocFile(str));
                imagePaperActivity.finish();
                return;
            }
            // Copies every entry except the current index. For example, three pages with index 1
            // keep entries 0 and 2.
            JSONArray jSONArray2 = new JSONArray();
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                String string = jSONArray.getString(i2);
                if (i2 != imagePaperActivity.viewPager.getCurrentItem()) {
                    jSONArray2.put(string);
                }
            }
            imagePaperActivity.docJson.put("img", jSONArray2);
            FileUtils.saveJson(imagePaperActivity.docPath, imagePaperActivity.docJson);
            // Pages are reloaded after the save so the pager matches the file.
            imagePaperActivity.loadPages();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCancle() {
    }
}
