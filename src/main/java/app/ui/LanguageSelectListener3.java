/*
 * Handles picking a source language for text translation. The chosen entry's "value" becomes the
 * activity's source language and is saved to preferences under _key_trans_lang_from, and then
 * loadLanguages runs.
 */
package app.ui;

import app.dialog.AnchoredListDialog;
import app.document.SpUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextTransActivity;

import org.json.JSONException;

public final class LanguageSelectListener3 implements AnchoredListDialog.ItemSelectListener {
    public final TextTransActivity activity;

    public LanguageSelectListener3(TextTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        try {
            String picked = activity.languageList.getJSONObject(position).getString("value");
            activity.fromLang = picked;
            SpUtils.getInstance(activity).putString("_key_trans_lang_from", activity.fromLang);
            activity.loadLanguages();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
