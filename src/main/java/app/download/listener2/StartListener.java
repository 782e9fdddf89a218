/*
 * Extends BaseListener with one no-argument onStart method.
 */
package app.download.listener2;

public interface StartListener extends BaseListener {
    void onStart();
}
