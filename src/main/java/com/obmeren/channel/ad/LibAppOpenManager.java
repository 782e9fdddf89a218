/*
 * Tracks which activity is in front and watches the whole process come to the foreground, so that
 * an app-open step runs at most once and never for the splash screen. The constructor registers
 * the object both for per-activity callbacks on the application and as an observer of
 * ProcessLifecycleOwner, so each instance stays attached to both. The two static flags are shared
 * by every instance.
 */
package com.obmeren.channel.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.channel2.AppConfig;

public class LibAppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public Activity currentActivity;
    /**
     * When true, the next process ON_START is consumed and the flag is reset to false.
     */
    public static boolean skipNextStart = false;
    public static boolean adShown = false;

    public LibAppOpenManager(Application myApplication) {
        //初始化启动监听
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, not only the tracked one.
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (skipNextStart) {
            skipNextStart = false;
            return;
        }

        // Once a qualifying start sets adShown, every later process start returns here.
        if (currentActivity == null || currentActivity.getLocalClassName().contains("SplashActivity") || adShown) {
            return;
        } else {
            adShown = true;
        }

        boolean paySwitch = AppConfig.isPaySwitch;
    }

}
