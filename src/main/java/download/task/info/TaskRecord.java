/*
 * Holds a download record as public fields behind the TaskInfo accessors, each of which reads or
 * writes one field directly. Some fields are shared: message backs getName, setName and
 * getEventRefer, title backs getPackageName and getEventTag, and failed backs isPaused and
 * isV3Event, so writing one changes what the others return.
 */
package download.task.info;

import app.download.model.TaskInfo;

import org.json.JSONObject;

public final class TaskRecord implements TaskInfo {
    public int status;
    public String message;
    public String title;
    public String key;
    public String path;
    public String host;
    public String etag;
    public String charset;
    public String contentLink;
    public String mimeType;
    public JSONObject extra;
    public JSONObject json;
    /**
     * Marked transient, so Java serialization leaves it out and getTag on a deserialized copy
     * returns null.
     */
    public transient Object payload;

    /**
     * isVerified starts true, and isPaused and isV3Event start false.
     */
    public boolean enabled = true;
    public boolean failed = false;

    public static final class Holder {
        public final TaskRecord INSTANCE = new TaskRecord();
    }

    @Override
    public final void reset() {
        // Only status is set to 1; every other field keeps its value, so getStatus returns 1
        // afterwards.
        this.status = 1;
    }

    @Override
    public final JSONObject getExtra() {
        // Returns json, while getHeaders returns the extra field.
        return this.json;
    }

    @Override
    public final String getMimeType() {
        return this.contentLink;
    }

    @Override
    public final boolean isVerified() {
        return this.enabled;
    }

    @Override
    public final int getStatus() {
        return this.status;
    }

    @Override
    public final Object getTag() {
        return this.payload;
    }

    @Override
    public final JSONObject getHeaders() {
        return this.extra;
    }

    @Override
    public final String getSavePath() {
        return this.charset;
    }

    @Override
    public final String getName() {
        return this.message;
    }

    @Override
    public final void setName(String value) {
        // Writes message, so setName("a") also makes getEventRefer return "a".
        this.message = value;
    }

    @Override
    public final String getUrl() {
        return this.etag;
    }

    @Override
    public final String getAppName() {
        return this.key;
    }

    @Override
    public final String getPackageName() {
        return this.title;
    }

    @Override
    public final String getTitle() {
        return this.host;
    }

    @Override
    public final boolean isPaused() {
        return this.failed;
    }

    @Override
    public final String getIconUrl() {
        return this.path;
    }

    @Override
    public final String getFilePath() {
        return this.mimeType;
    }

    /** DownloadModel.getEventInfo stores the event tag in title. */
    @Override
    public final String getEventTag() {
        return this.title;
    }

    /** DownloadModel.getEventInfo stores the event refer in message. */
    @Override
    public final String getEventRefer() {
        return this.message;
    }

    /** DownloadModel.getEventInfo stores the v3 flag in failed. */
    @Override
    public final boolean isV3Event() {
        return this.failed;
    }
}
