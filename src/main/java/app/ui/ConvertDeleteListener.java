package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.ListPopupDialog;
import app.document.SettingsStore;

/**
 * Item 0 of the popup deletes every stored convert entry whose convert_key matches, by rewriting
 * the whole list.
 */
public final class
ConvertDeleteListener implements ListPopupDialog.ItemSelectListener {
    public final String convertKey;
    public final ExportListActivity activity;

    public ConvertDeleteListener(ExportListActivity exportListActivity, String str) {
        this.activity = exportListActivity;
        this.convertKey = str;
    }

    @Override
    public void onSelect(int i) {
        if (i == 0) {
            String str = this.convertKey;
            int i2 = ExportListActivity.defaultIndex;
            ExportListActivity exportListActivity = this.activity;
            try {
                JSONArray jSONArray = SettingsStore.getConvertList(exportListActivity);
                // A new array is built rather than removing in place, so duplicate keys are all
                // dropped in one pass.
                JSONArray jSONArray2 = new JSONArray();
                for (int i4 = 0; i4 < jSONArray.length(); i4++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i4);
                    if (!jSONObject.getString("convert_key").equals(str)) {
                        jSONArray2.put(jSONObject);
                    }
                }
                // The list is saved only after the loop finishes, so a parse error saves nothing
                // and skips the reload.
                SettingsStore.saveString(exportListActivity, "pdf_convert_list", jSONArray2.toString());
                exportListActivity.loadFileList();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
