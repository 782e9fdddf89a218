package app.util;

import com.bytedance.sdk.component.utils.jv;

import org.json.JSONException;
import org.json.JSONObject;

import app.download.DownloadModel;

/** Fills the common parameters of the download events. */
public final class EventParamHelper {

    private EventParamHelper() {
    }

    /** Adds the model's ids, package, version, url and event tag to data; a null model adds nothing. */
    public static void fillModelInfo(JSONObject data, DownloadModel model) {
        if (data == null || model == null) {
            return;
        }
        try {
            data.put("model_id", model.modelId);
            data.put("ext_value", model.extValue);
            data.put("log_extra", model.logExtra);
            data.put("package_name", model.packageName);
            data.put("version_code", model.versionCode);
            data.put("version_name", model.versionName);
            data.put("download_url", model.downloadUrl);
            data.put("event_tag", model.eventTag);
            data.put("is_ad", model.isAd ? 1 : 0);
            data.put("download_status", model.downloadStatus);
        } catch (JSONException e) {
            jv.y(e);
        }
    }
}
