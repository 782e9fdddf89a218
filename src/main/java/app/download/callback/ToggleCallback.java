/*
 * Declares execute plus isCancelled; DialogBuilder.build returns this type.
 */
package app.download.callback;

public interface ToggleCallback {
    void execute();

    boolean isCancelled();
}
