/*
 * Applies a target language picked from an anchored list. It reads the matching entry's "value",
 * stores it as the activity's toLang and under "_key_trans_lang_to" in preferences, then reloads
 * the language display.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextTransActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.AnchoredListDialog;
import app.document.SpUtils;

public final class TransLangSelectListener implements AnchoredListDialog.ItemSelectListener {

    public final TextTransActivity activity;

    public TransLangSelectListener(TextTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(int position) {
        TextTransActivity activity = this.activity;
        try {
            // position + 1 skips the first entry of languageList, so list row 0 maps to JSON index
            // 1. A bad index or missing key throws JSONException, which is only printed and leaves
            // toLang unchanged.
            JSONObject language = activity.languageList.getJSONObject(position + 1);
            String toLang = language.getString("value");
            activity.toLang = toLang;
            SpUtils sp = SpUtils.getInstance(activity);
            sp.putString("_key_trans_lang_to", toLang);
            activity.loadLanguages();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
