/*
 * Stores the chosen source language: the selected position indexes langList directly, its "value"
 * becomes activity.langFrom and is saved under "_key_trans_lang_from", and loadLanguages then
 * refreshes the activity.
 */
package app.ui;

import app.dialog.AnchoredListDialog;
import app.document.AppUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransLangFromSelectListener implements AnchoredListDialog.ItemSelectListener {
    public final CameraActivity activity;

    public TransLangFromSelectListener(CameraActivity targetActivity) {
        this.activity = targetActivity;
    }

    @Override
    public final void onSelect(int position) {
        CameraActivity activity = this.activity;
        try {
            JSONObject language = activity.langList.getJSONObject(position);
            activity.langFrom = language.getString("value");
            app.document.SpUtils.getInstance(activity).putString("_key_trans_lang_from", activity.langFrom);
            activity.loadLanguages();
        } catch(JSONException e){
            // A missing entry or "value" key is only printed; langFrom keeps its previous value
            // and nothing is saved.
            e.printStackTrace();
        }
    }
}
