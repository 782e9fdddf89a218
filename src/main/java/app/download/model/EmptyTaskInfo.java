/*
 * TaskInfo whose getters all return null, false or 0 and whose mutators do nothing, so every read
 * yields an empty value however the object was used before. Its constructors and builder carry no
 * data, and the TaskInfo defaults it inherits keep returning null or false.
 */
package app.download.model;

import org.json.JSONObject;

@Deprecated
public final class EmptyTaskInfo implements TaskInfo {
    public EmptyTaskInfo() {
    }

    @Override
    public final int getStatus() {
        return 0;
    }

    @Override
    public final boolean isPaused() {
        return false;
    }

    @Override
    public final String getIconUrl() {
        return null;
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final boolean isVerified() {
        return false;
    }

    @Override
    public final String getMimeType() {
        return null;
    }

    @Override
    public final String getPackageName() {
        return null;
    }

    @Override
    public final JSONObject getExtra() {
        return null;
    }

    @Override
    public final JSONObject getHeaders() {
        return null;
    }

    @Override
    public final String getFilePath() {
        return null;
    }

    @Override
    public final String getName() {
        return null;
    }

    /**
     * Ignores the name, so getName stays null; the inherited y(clickRefer) default, which only
     * calls setName, therefore has no effect either.
     */
    @Override
    public final void setName(String name) {

    }

    @Override
    public final Object getTag() {
        return null;
    }

    @Override
    public final String getAppName() {
        return null;
    }

    @Override
    public final String getUrl() {
        return null;
    }

    @Override
    public final String getSavePath() {
        return null;
    }

    /**
     * No state to clear, so reset changes nothing.
     */
    @Override
    public final void reset() {

    }

    /**
     * The builder argument is never read; this object behaves exactly like one made with the
     * no-argument constructor.
     */
    public EmptyTaskInfo(Builder builder) {
    }

    /**
     * Has no fields or methods, so it holds no configuration.
     */
    public static final class Builder {
    }
}
