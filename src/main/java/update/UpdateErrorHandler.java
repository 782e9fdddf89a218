package update;

import com.xuexiang.xupdate.entity.UpdateError;

/**
 * Writes update failures to the log (the update's logger).
 */
public interface UpdateErrorHandler {
    void logUpdateError(UpdateError error);
}
