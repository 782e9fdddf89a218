package com.obmeren.channel;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obmeren.publicklib.PubBaseApplication;

import app.log.Logger;

/**
 * Application base of the channel library (ad SDK, one-click login, pay). The ad SDK may start
 * web views in its own processes; since Android 9 each process needs its own web view data
 * directory, so processes other than the main one get their process name as suffix.
 */
public class LibBaseApplication extends PubBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName) && !getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Throwable t) {
                // Only one suffix may be set per process; a second attempt is harmless to skip.
                Logger.logError("setDataDirectorySuffix: " + t);
            }
        }
    }
}
