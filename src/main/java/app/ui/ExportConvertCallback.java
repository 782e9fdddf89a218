/*
 * Parses the JSON reply of a conversion status request. When the reply status is 200 and its data
 * holds a fileStorageUrl starting with http, it starts an ExportConvertThread that downloads that
 * URL to topPath, passing savePath as the key of the conversion entry to drop. When the data
 * status is 3, it reports the data message to the activity for savePath instead. Any other reply
 * is only logged.
 */
package app.ui;

import android.text.TextUtils;

import app.document.HttpClient2;
import app.log.AppLog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;

import org.json.JSONObject;

public final class ExportConvertCallback implements HttpClient2.ResponseCallback {
    public final ExportListActivity activity;
    public final String savePath;
    public final String topPath;

    public ExportConvertCallback(ExportListActivity activity, String topPath, String savePath) {
        this.activity = activity;
        this.topPath = topPath;
        this.savePath = savePath;
    }

    @Override
    public final void onResponse(String response, Throwable error) {
        String path = this.topPath;
        AppLog.Logger.logObject("转换状态：" + response);
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                try {
                    AppLog.Logger.logObject("result:" + json);
                    // A missing or non-200 status ends handling without any report to the
                    // activity.
                    if (json.optInt("status") != 200) return;
                    JSONObject data = json.optJSONObject("data");
                    // A missing data object makes this call throw, and the catch below only prints
                    // the error.
                    String topath = data.optString("fileStorageUrl");
                    if (!TextUtils.isEmpty(topath) && topath.startsWith("http")) {
                        AppLog.Logger.logObject("topath:" + path);
                        new ExportConvertThread(this.activity, topath, path, this.savePath).start();
                        return;
                    }
                    // getInt and getString throw when these fields are absent; the error is
                    // printed and nothing else happens.
                    if (data.getInt("status") == 3) {
                        ExportListActivity.updateConvertStatus(this.activity, this.savePath, data.getString("message"));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
