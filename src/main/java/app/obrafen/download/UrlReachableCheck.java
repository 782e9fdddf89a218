/*
 * Works as a ValueAction step that maps a url string to a reachability Boolean, keeping the result
 * in a one-element array shared with ReachabilityCallback.
 */
package app.obrafen.download;

import java.util.HashMap;

import app.download.task.AppHolder;

import app.util.ValueAction;

// Sends a GET request to the given URL and returns the flag set by the response callback.
public final class UrlReachableCheck implements ValueAction.Action {
    public final DialogController settings;
    public final long timeout;
    public final long fallbackTimeout;

    public UrlReachableCheck(long tryTimeout, long fallbackTimeout) {
        this.settings = DialogController.Holder.INSTANCE;
        this.timeout = tryTimeout;
        this.fallbackTimeout = fallbackTimeout;
    }

    @Override
    public Object apply(Object value) {
        String url = (String) value;
        boolean[] reachable = new boolean[]{false};
        HashMap<String, Object> headers = new HashMap<>();
        AppHolder.netHelper.request("GET", url, headers, new ReachabilityCallback(this, reachable));
        // Reads the flag as soon as request returns, so it stays false unless the callback set it
        // before then.
        return reachable[0];
    }
}
