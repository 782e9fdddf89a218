package com.me.maccount;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import app.document.SettingsStore;
import app.log.Logger;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The device identity used for the silent (UUID) login and for the OAID binding.
 */
public class UUIDUtil {

    /** The OAID while a report that needs it runs; empty otherwise. */
    public static String OAID = "";

    /** Preference key of the device UUID, apart from "uuid" that holds the logged-in user's. */
    private static final String KEY_DEVICE_UUID = "device_uuid";

    /**
     * The device UUID. It is derived from ANDROID_ID, so it stays the same after a reinstall on
     * the same device; without an ANDROID_ID a random one is made. Either way it is stored and
     * later calls return the stored value.
     */
    public static String getUUID(Context context) {
        String uuid = SettingsStore.getString(context, KEY_DEVICE_UUID);
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            // "9774d56d682e549c" is the ANDROID_ID many devices share, so it is not used.
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
        } else {
            uuid = UUID.randomUUID().toString();
        }
        SettingsStore.saveString(context, KEY_DEVICE_UUID, uuid);
        return uuid;
    }

    /** The ANDROID_ID, or "" when it cannot be read. */
    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable e) {
            Logger.logError("getAndroidId error:" + e);
            return "";
        }
    }

    /**
     * Reads the OAID and binds it, with the device data, to the current member. The binding is
     * sent even when no OAID can be had (the field is then left out).
     */
    public static void getAndBindOid(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(OAID)) {
            PayApiUtils.bindOAID(activity);
            return;
        }
        try {
            UMConfigure.getOaid(activity, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    OAID = oaid == null ? "" : oaid;
                    PayApiUtils.bindOAID(activity);
                }
            });
        } catch (Throwable e) {
            Logger.logError("getOaid error:" + e);
            PayApiUtils.bindOAID(activity);
        }
    }
}
