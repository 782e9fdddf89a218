/*
 * Checks pending conversions whenever a message arrives, and ignores what the message contains. It
 * rereads the stored convert list on each message. For every row whose convert_status is "W", it
 * asks ApiRequests for that row's status and passes an ExportConvertCallback that carries the
 * row's path and convert_key.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.ApiRequests;
import app.document.SettingsStore;
import app.log.AppLog;
import app.ui.ExportConvertCallback;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConvertStatusHandler extends Handler {
    public final ExportListActivity activity;

    public ConvertStatusHandler(ExportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        ExportListActivity activity = this.activity;
        AppLog.logObject("check convert status ...");
        try {
            // The list is read fresh on every message, so a row whose status has moved off "W"
            // since the last tick is skipped.
            JSONArray arr = SettingsStore.getConvertList(activity);
            int i = ExportListActivity.defaultIndex;
            while (i < arr.length()) {
                JSONObject row = arr.getJSONObject(i);
                // "W" marks a conversion that is still waiting
                if (row.getString("convert_status").equals("W")) {
                    String convertKey = row.getString("convert_key");
                    String filePath = row.getString("path");
                    // One request goes out per waiting row per tick, and a row that is still
                    // waiting is queried again on the next message.
                    ApiRequests.queryConvertStatus(activity, convertKey, new ExportConvertCallback(activity, filePath, convertKey));
                }
                i++;
            }
        } catch (JSONException ex) {
            // A malformed row ends the rest of this scan, and the rows after it wait for the next
            // tick.
            ex.printStackTrace();
        }
    }
}
