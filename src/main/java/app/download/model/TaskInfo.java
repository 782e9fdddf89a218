package app.download.model;

import org.json.JSONObject;

/**
 * EmptyTaskInfo returns null from every object getter, so callers must handle null strings and
 * JSON.
 */
public interface TaskInfo {
    int getStatus();

    boolean isPaused();

    String getIconUrl();

    String getTitle();

    boolean isVerified();

    String getMimeType();

    String getPackageName();

    JSONObject getExtra();

    JSONObject getHeaders();

    String getFilePath();

    String getName();

    void setName(String name);

    Object getTag();

    String getAppName();

    String getUrl();

    String getSavePath();

    void reset();
}
