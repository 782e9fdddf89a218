/*
 * Declares the read-only view of a download that DownloadModel implements: ad flag, urls, package,
 * event tag and refer, JSON side data, and the task, event info and flag objects. DownloadModel
 * returns null from the JSON, payload and permission getters and -1 as the retry limit.
 */
package app.download;

import java.util.List;

import app.download.model.DownloadTask;
import app.download.model.TaskInfo;
import app.download.model.TaskStateFlags;

import org.json.JSONObject;

public interface DownloadModelApi {
    boolean isAd();

    String getDownloadUrl();

    String getEventRefer();

    String getEventTag();

    DownloadTask getAppInfo();

    JSONObject getBackupJson();

    int getDownloadId();

    TaskInfo getEventInfo();

    TaskStateFlags getEventConfigInfo();

    long getExtValue();

    JSONObject getExtras();

    JSONObject getExtraJson();

    int getFunnelType();

    List<String> getGrantedPermissions();

    String getLogExtra();

    JSONObject getLogJson();

    long getModelId();

    String getOpenUrl();

    String getPackageName();

    Object getPayload();

    int getRetryLimit();

    boolean isEnableNewActivity();

    boolean isV3Event();
}
