/*
 * Handles the server's reply to a pushed document list. On status 200 it hands the JSON to
 * DocSyncManager.parseSyncData, which replaces the held data with the server's copy. Any other
 * status is only logged.
 */
package cloud.dalvetec;

import app.document.HttpClient2;

import android.text.TextUtils;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步推送响应回调。
 */
public final class SyncPostCallback implements HttpClient2.ResponseCallback {

    /**
     * The manager whose syncBean is replaced when the push succeeds.
     */
    public final DocSyncManager manager;

    public SyncPostCallback(DocSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String result, Throwable e) {
        // An empty reply is ignored, and the error argument is not examined.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            if (status == 200) {
                Logger.logObject("同步post成功:");
                final JSONObject data = json.optJSONObject("data");
                // The server's copy overwrites the manager's local data, including any edits made
                // after this push was sent.
                manager.parseSyncData(json);
            } else {
                final int code = json.optInt("code");
                String msg = result;
                // On failure the raw reply is logged and local data is left unchanged.
                Logger.logObject("同步post失败:" + msg);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
}
