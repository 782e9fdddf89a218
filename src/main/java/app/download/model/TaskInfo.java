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

    /** Event tag of the click that started the download; null when the info carries none. */
    default String getEventTag() {
        return null;
    }

    default String getEventRefer() {
        return null;
    }

    default boolean isV3Event() {
        return false;
    }

    /**
     * Records where the click that led to this event came from (the dialog button tag) as the
     * event refer (getName / setName).
     */
    default void y(String clickRefer) {
        setName(clickRefer);
    }
}
