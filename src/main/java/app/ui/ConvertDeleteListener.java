/*
 * Handles a choice from a popup list for one convert entry. Picking the first item removes every
 * entry with the matching key from the stored convert list, saves the list back and reloads the
 * activity's file list.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.ListPopupDialog;
import app.document.SettingsStore;

public final class
ConvertDeleteListener implements ListPopupDialog.ItemSelectListener {
    public final String convertKey;
    public final ExportListActivity activity;

    public ConvertDeleteListener(ExportListActivity exportListActivity, String convertKey) {
        this.activity = exportListActivity;
        this.convertKey = convertKey;
    }

    @Override
    public void onSelect(int index) {
        // Only index 0 acts; any other selection is ignored.
        if (index == 0) {
            String key = this.convertKey;
            ExportListActivity exportListActivity = this.activity;
            try {
                JSONArray convertList = SettingsStore.getConvertList(exportListActivity);
                JSONArray keptList = new JSONArray();
                // The list is rebuilt rather than changed in place; with keys a, b, a and key a,
                // only the b entry is kept, so duplicates all go.
                for (int i = 0; i < convertList.length(); i++) {
                    JSONObject entry = convertList.getJSONObject(i);
                    if (!entry.getString("convert_key").equals(key)) {
                        keptList.put(entry);
                    }
                }
                SettingsStore.saveString(exportListActivity, "pdf_convert_list", keptList.toString());
                exportListActivity.loadFileList();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
