/*
 * Holds a task's state flags and counters as public fields behind the TaskStateFlags methods, with
 * no checks. Several methods share one field, so calls interact: clear sets retryState to 1, which
 * getPriority and getLinkMode then report, and start sets finishState to 2, which getRetryCount
 * and getDownloadMode then report.
 */
package download.task.info;

import app.download.model.TaskStateFlags;

import network.TokenPostResponseRunnable;

import org.json.JSONObject;

public final class TaskFlags implements TaskStateFlags {
    public boolean active;
    public boolean cancelled;
    public boolean paused;
    public int retryState;
    public int finishState;
    public int errorCode;
    public boolean wifiOnly;
    public TokenPostResponseRunnable chunkCallback = null;
    public Object extraValue;
    public JSONObject extraJson;

    /**
     * These start true, so a new instance reports true from isResumable, isRetryable, isWifiOnly
     * and isNetworkRequired, and likewise from isEnableShowComplianceDialog, isEnableAh and
     * isEnableAm.
     */
    public boolean canResume = true;
    public boolean canRetry = true;
    public boolean canNotify = true;
    public boolean canCache = true;
    public boolean canSpeedLimit = true;

    public static final class Holder {
        public final TaskFlags INSTANCE = new TaskFlags();
    }

    @Override
    public final boolean isPending() {
        return this.active;
    }

    @Override
    public final boolean isRetryable() {
        return this.canRetry;
    }

    @Override
    public final int getRetryCount() {
        return this.finishState;
    }

    @Override
    public final boolean isNetworkRequired() {
        return this.canCache;
    }

    @Override
    public final void clear() {
        this.retryState = 1;
    }

    @Override
    public final void start() {
        this.finishState = 2;
    }

    @Override
    public final void markCompleted() {
        // Only canRetry changes: isRetryable becomes false, while active, paused, cancelled and
        // the counters keep their values.
        this.canRetry = false;
    }

    @Override
    public final boolean isResumable() {
        return this.canResume;
    }

    @Override
    public final boolean isDeleted() {
        return this.cancelled;
    }

    @Override
    public final int getPriority() {
        return this.retryState;
    }

    @Override
    public final boolean isPaused() {
        return this.paused;
    }

    @Override
    public final boolean isWifiOnly() {
        return this.canNotify;
    }

    // DownloadModel.getEventConfig copies the model's display options into these fields.

    @Override
    public final boolean isEnableBackDialog() {
        // Reads cancelled, the same field as isDeleted, so the two always agree.
        return this.cancelled;
    }

    @Override
    public final int getLinkMode() {
        return this.retryState;
    }

    @Override
    public final int getDownloadMode() {
        return this.finishState;
    }

    @Override
    public final boolean isEnableShowComplianceDialog() {
        return this.canResume;
    }

    @Override
    public final boolean isEnableAh() {
        return this.canNotify;
    }

    @Override
    public final boolean isEnableAm() {
        return this.canCache;
    }
}
