/*
 * TaskStateFlags whose queries return fixed constants and whose lifecycle methods do nothing, so
 * the answers stay the same before and after any call.
 */
package app.download.model;

@Deprecated
public final class NoOpTaskStateFlags implements TaskStateFlags {
    @Override
    public final boolean isPending() {
        return false;
    }

    @Override
    public final boolean isRetryable() {
        return true;
    }

    @Override
    public final boolean isNetworkRequired() {
        return true;
    }

    @Override
    public final int getRetryCount() {
        return 0;
    }

    @Override
    public final boolean isDeleted() {
        return false;
    }

    @Override
    public final boolean isPaused() {
        return false;
    }

    @Override
    public final boolean isResumable() {
        return true;
    }

    /**
     * Because this returns true, the inherited getNetworkType default always yields 1 for this
     * class.
     */
    @Override
    public final boolean isWifiOnly() {
        return true;
    }

    /**
     * No-op, so isPending and isPaused still return false afterwards.
     */
    @Override
    public final void start() {

    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final void markCompleted() {

    }

    @Override
    public final void clear() {

    }
}
