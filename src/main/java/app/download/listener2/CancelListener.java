/*
 * Extends BaseListener with one no-argument onCancel method.
 */
package app.download.listener2;

public interface CancelListener extends BaseListener {
    void onCancel();
}
