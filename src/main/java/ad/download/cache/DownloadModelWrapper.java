/*
 * Adapts one download task, its task info and its state flags to DownloadModelApi by forwarding
 * each getter to one of the three. The mapping does not follow the getter names: the model id is
 * the task's getDownloadedBytes value, and the package name is its getSourceUri.
 * NativeModelCache.createWrapper fills the public fields, and isPending tells whether they are
 * complete.
 */
package ad.download.cache;

import androidx.annotation.NonNull;

import java.util.List;

import app.download.DownloadModelApi;
import app.download.model.DownloadTask;
import app.download.model.TaskInfo;
import app.download.model.TaskStateFlags;

import org.json.JSONObject;

public final class DownloadModelWrapper implements DownloadModelApi {

    public DownloadTask model;
    public TaskInfo appInfo;
    public TaskStateFlags deviceInfo;
    public long id;

    /**
     * Leaves every field unset so that createWrapper can fill them. model may stay null there, and
     * the getters that read it then throw NullPointerException, so check isPending first.
     */
    public DownloadModelWrapper() {
    }

    public DownloadModelWrapper(long id, @NonNull DownloadTask downloadTask, @NonNull TaskInfo appInfo, @NonNull TaskStateFlags deviceInfo) {
        this.id = id;
        this.model = downloadTask;
        this.appInfo = appInfo;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public long getModelId() {
        // This is the key NativeModelCache.addDownloadInfo stores the task under, so
        // getDownloadInfo with this value finds the task.
        return this.model.getDownloadedBytes();
    }

    @Override
    public long getExtValue() {
        return this.model.getCurrentBytes();
    }

    @Override
    public String getLogExtra() {
        return this.model.getEtag();
    }

    @Override
    public boolean isAd() {
        return this.model.isPaused();
    }

    @Override
    public String getPackageName() {
        return this.model.getSourceUri();
    }

    @Override
    public Object getPayload() {
        return this.appInfo.getTag();
    }

    @Override
    public JSONObject getExtraJson() {
        return this.appInfo.getExtra();
    }

    @Override
    public JSONObject getLogJson() {
        return this.model.getExtraJson();
    }

    @Override
    public JSONObject getBackupJson() {
        return this.appInfo.getHeaders();
    }

    @Override
    public String getDownloadUrl() {
        return this.model.getName();
    }

    @Override
    public String getOpenUrl() {
        // When there is no settings object there is no open URL, so null is returned instead of
        // throwing.
        if (this.model.getSettings() != null) {
            return this.model.getSettings().openUrl;
        }
        return null;
    }

    @Override
    public int getDownloadId() {
        // Always 0, whatever the wrapped objects hold.
        return 0;
    }

    @Override
    public boolean isV3Event() {
        return this.appInfo.isPaused();
    }

    @Override
    public String getEventTag() {
        return this.appInfo.getPackageName();
    }

    @Override
    public String getEventRefer() {
        return this.appInfo.getName();
    }

    @Override
    public JSONObject getExtras() {
        return this.model.getJsonConfig();
    }

    @Override
    public boolean isEnableNewActivity() {
        return this.deviceInfo.isRetryable();
    }

    @Override
    public List<String> getGrantedPermissions() {
        return this.model.getIps();
    }

    @Override
    public int getFunnelType() {
        // A retry count of 2 on the flags overrides the task's own value.
        if (this.deviceInfo.getRetryCount() == 2) {
            return 2;
        }
        return this.model.getErrorCode();
    }

    @Override
    public TaskInfo getEventInfo() {
        return this.appInfo;
    }

    @Override
    public DownloadTask getAppInfo() {
        return this.model;
    }

    @Override
    public TaskStateFlags getEventConfigInfo() {
        return this.deviceInfo;
    }

    @Override
    public int getRetryLimit() {
        return this.appInfo.getStatus();
    }

    // True when the wrapper is incomplete or still unresolved.
    public final boolean isPending() {
        // Example: id 5 with all parts set and a paused task is not pending, id -3 with a paused
        // task is pending, and id -3 with an unpaused task is not.
        return this.id == 0
                || this.model == null
                || this.appInfo == null
                || this.deviceInfo == null
                || (this.model.isPaused() && this.id <= 0);
    }
}
