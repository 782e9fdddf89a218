/*
 * Extends BaseListener with one no-argument onPause method.
 */
package app.download.listener2;

public interface PauseListener extends BaseListener {
    void onPause();
}
