// Stand-in for the Pangle downloader's app foreground tracker (obfuscated names kept as the app
// calls them): y() is the shared tracker, cl() tells whether an activity of the app is started,
// y(listener)/cl(listener) add and remove a listener told cl() on coming to the foreground and
// lu() on going to the background. It follows the activities of the application whose context
// the downloader was given (downloader.lu.y(context)).
package com.ss.android.socialbase.downloader.y;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class y {
    private static volatile y instance;

    private final List<y_2> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;
    private boolean registered;

    public interface y_2 {
        void cl();

        void lu();
    }

    public static y y() {
        if (instance == null) {
            synchronized (y.class) {
                if (instance == null) {
                    instance = new y();
                }
            }
        }
        instance.register();
        return instance;
    }

    private synchronized void register() {
        if (registered) {
            return;
        }
        Context context = com.ss.android.socialbase.downloader.downloader.lu.es();
        if (!(context instanceof Application)) {
            return;
        }
        registered = true;
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                boolean cameToForeground;
                synchronized (y.this) {
                    cameToForeground = startedActivities++ == 0;
                }
                if (cameToForeground) {
                    for (y_2 listener : listeners) {
                        listener.cl();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                boolean wentToBackground;
                synchronized (y.this) {
                    startedActivities = Math.max(0, startedActivities - 1);
                    wentToBackground = startedActivities == 0;
                }
                if (wentToBackground) {
                    for (y_2 listener : listeners) {
                        listener.lu();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public synchronized boolean cl() {
        return startedActivities > 0;
    }

    public void y(y_2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void cl(y_2 listener) {
        listeners.remove(listener);
    }
}
