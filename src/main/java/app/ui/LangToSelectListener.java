/*
 * Applies a target-language choice from the anchored list dialog. The chosen langArray row's
 * "value" becomes the activity's to language and is saved under "_key_trans_lang_to". The labels
 * are then reloaded and translation restarts.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import app.dialog.AnchoredListDialog;

import org.json.JSONException;

import app.document.SpUtils;

public final class LangToSelectListener implements AnchoredListDialog.ItemSelectListener {

    public final ImageTransPreviewActivity activity;

    public LangToSelectListener(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(int index) {
        ImageTransPreviewActivity mActivity = this.activity;
        try {
            // The index is shifted by one, so dialog row 0 reads langArray entry 1 and the target
            // list skips the array's first entry.
            String toLang = mActivity.langArray.getJSONObject(index + 1).getString("value");
            mActivity.to = toLang;
            SpUtils.getInstance(mActivity).putString("_key_trans_lang_to", toLang);
            mActivity.loadLanguages();
            ImageTransPreviewActivity.startTranslation(mActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
