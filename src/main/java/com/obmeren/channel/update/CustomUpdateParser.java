package com.obmeren.channel.update;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.log.Logger;

import org.json.JSONObject;

import updater.UpdateManager;

/**
 * Reads the update information in the update service's form:
 * {Code, Msg, UpdateStatus (0 none, 1 update, 2 forced update), VersionCode, VersionName,
 * ModifyContent, DownloadUrl, ApkSize (KB), ApkMd5}. A version that is not newer than the
 * installed one is never offered, whatever UpdateStatus says.
 */
public class CustomUpdateParser {
    public final Activity activity;

    public CustomUpdateParser(Activity activity) {
        this.activity = activity;
    }

    /** The update entity, or null when the text is not update information (Code other than 0). */
    public UpdateManager.UpdateEntity parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject updateInfo = new JSONObject(json);
            if (updateInfo.optInt("Code", -1) != 0) {
                Logger.logObject("update info error: " + updateInfo.optString("Msg"));
                return null;
            }
            UpdateManager.UpdateEntity entity = new UpdateManager.UpdateEntity();
            int status = updateInfo.optInt("UpdateStatus");
            entity.versionCode = updateInfo.optInt("VersionCode");
            entity.versionName = updateInfo.optString("VersionName");
            entity.updateContent = updateInfo.optString("ModifyContent").replace("\\r\\n", "\n").replace("\\n", "\n");
            entity.downloadUrl = updateInfo.optString("DownloadUrl");
            entity.size = updateInfo.optLong("ApkSize");
            entity.md5 = updateInfo.optString("ApkMd5");
            entity.isForce = status == 2;
            entity.isIgnorable = false;
            entity.hasUpdate = status != 0 && entity.versionCode > installedVersionCode()
                    && !TextUtils.isEmpty(entity.downloadUrl);
            return entity;
        } catch (Throwable e) {
            Logger.logError("update parse: " + e);
            return null;
        }
    }

    private int installedVersionCode() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionCode;
        } catch (Throwable e) {
            return Integer.MAX_VALUE;
        }
    }
}
