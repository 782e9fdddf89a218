/*
 * Applies a source-language choice from the anchored list dialog. The selected row of langArray
 * supplies a "value" string that becomes the activity's from language and is saved under
 * "_key_trans_lang_from". The language labels are then reloaded and translation restarts.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import app.dialog.AnchoredListDialog;

import org.json.JSONException;

import app.document.SpUtils;

public final class LangFromSelectListener implements AnchoredListDialog.ItemSelectListener {

    public final ImageTransPreviewActivity activity;

    public LangFromSelectListener(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(int index) {
        ImageTransPreviewActivity mActivity = this.activity;
        try {
            // The dialog index maps straight onto langArray, unlike the target list, which is
            // offset by one.
            String fromLang = mActivity.langArray.getJSONObject(index).getString("value");
            mActivity.from = fromLang;
            SpUtils.getInstance(mActivity).putString("_key_trans_lang_from", fromLang);
            mActivity.loadLanguages();
            ImageTransPreviewActivity.startTranslation(mActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
