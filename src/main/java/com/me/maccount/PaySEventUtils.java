package com.me.maccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubEventUtils;

import app.log.AppLog;

/**
 * Records pay and usage statistics events (the keys of PubEventUtils) on the device: each event is
 * logged, counted in the "pay_event_stats" preferences and passed on to PubEventUtils.onEvent.
 * Nothing is sent anywhere from here.
 */
public final class PaySEventUtils {
    public static final String PREFS_NAME = "pay_event_stats";

    private PaySEventUtils() {
    }

    public static void onEvent(String event) {
        onEvent(event, false);
    }

    /**
     * With vipEntry true the event names the entry point that led to the VIP screen (a VIP_FROM_
     * key): it is also kept as PubEventUtils.last_click_function_before_buy_vip, which the VIP
     * screens record again when a purchase goes through.
     */
    public static void onEvent(String event, boolean vipEntry) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        AppLog.logObject("event: " + event + (vipEntry ? " (vip entry)" : ""));
        if (vipEntry) {
            PubEventUtils.last_click_function_before_buy_vip = event;
        }
        count(event);
        PubEventUtils.onEvent(event, vipEntry);
    }

    /**
     * How often event was recorded on this device.
     */
    public static int getCount(String event) {
        SharedPreferences prefs = prefs();
        return prefs == null || event == null ? 0 : prefs.getInt(event, 0);
    }

    private static void count(String event) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(event, prefs.getInt(event, 0) + 1).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = PubBaseApplication.instance;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
