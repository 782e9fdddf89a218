/*
 * Single no-argument void callback, the type ResultHandler.handleResult receives.
 */
package app.download.callback;

public interface SimpleCallback {
    void execute();
}
