package app.download;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * What the install checks need of a finished download: its id, the app it should have installed
 * and the extras reported with it. hijackChecked makes the hijack check run once per record.
 */
public final class DownloadRecord {
    public final long id;
    public String packageName;
    public String appName;
    public String downloadUrl;
    public JSONObject extra;
    public long finishTime;
    public final AtomicBoolean hijackChecked = new AtomicBoolean(false);

    public DownloadRecord(long id) {
        this.id = id;
    }

    /** Record of a stored download model. */
    public static DownloadRecord of(DownloadModel model) {
        DownloadRecord record = new DownloadRecord(model.modelId);
        record.packageName = model.packageName;
        record.appName = model.appName;
        record.downloadUrl = model.downloadUrl;
        record.extra = model.extras;
        record.finishTime = model.finishTimestamp;
        return record;
    }
}
