/*
 * Extends BaseListener with one no-argument onStop method.
 */
package app.download.listener2;

public interface StopListener extends BaseListener {
    void onStop();
}
