/*
 * Same execute and cancel pair as LifecycleCallback, as an unrelated type.
 */
package app.download.callback;

public interface TaskCallback {
    void execute();

    void cancel();
}
