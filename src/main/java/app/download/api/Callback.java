package app.download.api;

/**
 * Outcome of a step the download waits on (a permission request, an install prompt). Each
 * implementation overrides the outcomes it handles; the others do nothing.
 */
public interface Callback {
    /** The step ended without a result. */
    default void onFinish() {
    }

    /** The step ended with a result (for example the chosen option). */
    default void onResult(String result) {
    }

    /** The user backed out of the step. */
    default void onCancel() {
    }

    /** The named permission was refused. */
    default void onPermissionDenied(String permission) {
    }
}
