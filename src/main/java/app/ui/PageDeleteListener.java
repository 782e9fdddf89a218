/*
 * Confirm listener that deletes the current page of a document. If the document has one page or
 * fewer, the whole document is deleted and the screen closes. Otherwise the "img" array is rebuilt
 * without the current page, saved, and the pages are reloaded.
 */
package app.ui;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

import org.json.JSONArray;
import org.json.JSONException;

public final class PageDeleteListener implements DialogCheck.CheckResultListener {
    public final ImagePaperActivity activity;

    public PageDeleteListener(ImagePaperActivity imagePaperActivity) {
        this.activity = imagePaperActivity;
    }

    @Override
    public final void onDone() {
        ImagePaperActivity imagePaperActivity = this.activity;
        imagePaperActivity.getClass();
        try {
            JSONArray pages = imagePaperActivity.docJson.getJSONArray("img");
            // Deleting the last remaining page removes the document itself, never leaving it with
            // an empty "img" array.
            if (pages.length() <= 1) {
                String docPath = imagePaperActivity.docPath;
                FileUtils.deleteDocument(docPath, FileUtils.getDocFile(docPath));
                imagePaperActivity.finish();
                return;
            }
            JSONArray keptPages = new JSONArray();
            // Copies every entry except the one at the pager's current position. For example,
            // pages [a, b, c] at position 1 become [a, c].
            for (int i = 0; i < pages.length(); i++) {
                String page = pages.getString(i);
                if (i != imagePaperActivity.viewPager.getCurrentItem()) {
                    keptPages.put(page);
                }
            }
            imagePaperActivity.docJson.put("img", keptPages);
            // Saved before loadPages so the reload reads the shortened list.
            FileUtils.saveJson(imagePaperActivity.docPath, imagePaperActivity.docJson);
            imagePaperActivity.loadPages();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCancle() {
    }
}
