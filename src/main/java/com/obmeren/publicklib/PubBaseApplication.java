package com.obmeren.publicklib;

import android.app.Application;

/**
 * Base application of the app. It publishes the running application in {@link #instance} so
 * that code without a context of its own (static helpers, settings, threads) can reach
 * resources, preferences and the package name.
 */
public class PubBaseApplication extends Application {
    /**
     * The running application; set at the start of onCreate, before any activity exists.
     */
    public static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
