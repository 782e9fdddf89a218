/*
 * Maps the index picked in an AnchoredListDialog to the matching langList entry and stores that
 * entry's value string in the static CrashReportHelper.language. It then calls the activity's
 * loadLangList.
 */
package app.ui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.CrashReportHelper;
import app.dialog.AnchoredListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

public final class LanguageSelectListener implements AnchoredListDialog.ItemSelectListener {
    public final ImageClipBlackActivity activity;

    public LanguageSelectListener(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        ImageClipBlackActivity excelActivity = this.activity;
        try {
            JSONArray langList = excelActivity.langList;
            // An out-of-range index or a missing value key throws JSONException, so the language
            // stays as it was and loadLangList is not called.
            JSONObject item = langList.getJSONObject(index);
            String langValue = item.getString("value");
            CrashReportHelper.language = langValue;
            excelActivity.loadLangList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
