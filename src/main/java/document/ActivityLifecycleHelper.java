package document;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.log.Logger;

/**
 * Lifecycle callbacks registered by the application. They track how many activities are started,
 * so the moments the app goes to the background and comes back are logged.
 */
public class ActivityLifecycleHelper {
    private static int startedCount = 0;

    public static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger.logObject("activity created: " + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            if (startedCount == 1) {
                Logger.logObject("app to foreground: " + activity.getClass().getSimpleName());
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Never below zero, even if an activity was started before registration.
            if (startedCount > 0) {
                startedCount--;
            }
            if (startedCount == 0) {
                Logger.logObject("app to background: " + activity.getClass().getSimpleName());
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.logObject("activity destroyed: " + activity.getClass().getSimpleName());
        }
    };
}
