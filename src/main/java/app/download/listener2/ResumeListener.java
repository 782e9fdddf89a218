/*
 * Extends BaseListener with one no-argument onResume method.
 */
package app.download.listener2;

public interface ResumeListener extends BaseListener {
    void onResume();
}
