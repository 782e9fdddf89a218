/*
 * Downloads a converted file on its own thread, then on the UI thread removes the finished
 * conversion from the stored list and reloads the activity's file list. AppConfig.isScannerPackage
 * picks which download helper runs. The UI step is posted only after that call returns, so the
 * list entry is dropped after the download step.
 */
package app.ui;

import app.channel2.AppConfig;
import app.document.AppUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;

import cloud.dalvetec.CosSyncManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExportConvertThread extends Thread {
    public final ExportListActivity activity;
    public final String convertKey;
    public final String topPath;
    public final String url;

    public ExportConvertThread(ExportListActivity activity, String url, String topPath, String convertKey) {
        this.activity = activity;
        this.url = url;
        this.topPath = topPath;
        this.convertKey = convertKey;
    }

    @Override
    public final void run() {
        if (AppConfig.isScannerPackage()) {
            app.document.OcrHelper.downloadFile(this.url, this.topPath);
        } else {
            CosSyncManager.downloadFile(this.url, this.topPath);
        }
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    if (false) throw new JSONException("");
                    ExportListActivity activity = ExportConvertThread.this.activity;
                    try {
                        // Drop the finished conversion from the stored list
                        JSONArray convertArr = app.document.SettingsStore.getConvertList(activity);
                        JSONArray newConvertArr = new JSONArray();
                        // Entries keep their order, and any entry whose convert_key equals
                        // convertKey is left out, so a key with no match just saves the list again
                        // unchanged.
                        for (int i = 0; i < convertArr.length(); i++) {
                            JSONObject json = convertArr.getJSONObject(i);
                            // getString throws for an entry without convert_key, which ends the
                            // loop before anything is saved.
                            if (!json.getString("convert_key").equals(ExportConvertThread.this.convertKey)) {
                                newConvertArr.put(json);
                            }
                        }
                        // The filtered array replaces the whole stored pdf_convert_list string,
                        // and loadFileList then rebuilds the list shown.
                        app.document.SettingsStore.saveString(activity, "pdf_convert_list", newConvertArr.toString());
                        activity.loadFileList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Posts the list update to the activity's main thread, where its views may be changed.
        this.activity.runOnUiThread(runnable);
    }
}
