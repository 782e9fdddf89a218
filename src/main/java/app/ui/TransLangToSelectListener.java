/*
 * Stores the chosen target language in activity.langTo, saves it under "_key_trans_lang_to" and
 * then calls loadLanguages.
 */
package app.ui;

import app.dialog.AnchoredListDialog;
import app.document.AppUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransLangToSelectListener implements AnchoredListDialog.ItemSelectListener {
    public final CameraActivity activity;

    public TransLangToSelectListener(CameraActivity targetActivity) {
        this.activity = targetActivity;
    }

    @Override
    public final void onSelect(int position) {
        CameraActivity activity = this.activity;
        try {
            // The position is shifted by one, so item 0 of the target list reads langList entry 1
            // and the first langList entry can never become the target, unlike the source
            // listener, which uses the position as is.
            JSONObject language = activity.langList.getJSONObject(position + 1);
            activity.langTo = language.getString("value");
            app.document.SpUtils.getInstance(activity).putString("_key_trans_lang_to", activity.langTo);
            activity.loadLanguages();
        } catch(JSONException e){
            // A missing entry or "value" key is only printed; langTo keeps its previous value and
            // nothing is saved.
            e.printStackTrace();
        }
    }
}
