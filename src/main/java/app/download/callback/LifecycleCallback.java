/*
 * Declares two no-argument, void callbacks: execute and cancel.
 */
package app.download.callback;

public interface LifecycleCallback {
    void execute();

    void cancel();
}
