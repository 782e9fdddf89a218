package callback;

import app.log.Logger;

/**
 * Listener of one update check: onStart when the request goes out, onSuccess when the update
 * information was read (with or without a new version), onFailure when the check failed.
 * Subclasses override what they need; these only log.
 */
public class UpdateCallback {

    public void onStart() {
        Logger.logObject("update check start");
    }

    public void onSuccess() {
        Logger.logObject("update check done");
    }

    public void onFailure() {
        Logger.logObject("update check failed");
    }
}
