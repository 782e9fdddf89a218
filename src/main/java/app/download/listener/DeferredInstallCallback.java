/*
 * Forwards the finish or result of a flow to the PendingCallbacks listener registered under key,
 * then passes the hosting activity to InstallLauncher.finishActivity. Both methods follow the same
 * steps and differ only in which listener method they call.
 */
package app.download.listener;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.android.downloadlib.activity.TTDelegateActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.download.install.InstallLauncher;
import app.util.PendingCallbacks;

import app.download.api.Callback;

public final class DeferredInstallCallback implements Callback {
    public final String key;
    /**
     * Held weakly so this callback does not keep the activity reachable; get() may return null.
     */
    public final WeakReference<Activity> activityRef;

    public DeferredInstallCallback(TTDelegateActivity activity, String key) {
        this.key = key;
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onFinish() {
        Map<String, PendingCallbacks.Listener> l = PendingCallbacks.callbacks;
        final String key = this.key;
        if (!TextUtils.isEmpty(key)) {
            PendingCallbacks.Listener commonCallbackListener = null;
            if (!TextUtils.isEmpty(key)) {
                // remove() takes the listener out of the shared map, so a later call with the same
                // key finds nothing unless it was registered again.
                commonCallbackListener = PendingCallbacks.callbacks.remove(key);
            }
            if (commonCallbackListener != null) {
                commonCallbackListener.onFinish();
            }
        }
        // Runs even when key is empty or no listener was found.
        Activity activity = activityRef.get();
        InstallLauncher.finishActivity(activity);
    }

    @Override
    public final void onResult(String result) {
        Map<String, PendingCallbacks.Listener> listener = PendingCallbacks.callbacks;
        final String key = this.key;
        if (!TextUtils.isEmpty(key)) {
            PendingCallbacks.Listener commonCallbackListener = null;
            if (!TextUtils.isEmpty(key)) {
                commonCallbackListener = PendingCallbacks.callbacks.remove(key);
            }
            if (commonCallbackListener != null) {
                commonCallbackListener.onResult(result);
            }
        }
        Activity activity = activityRef.get();
        InstallLauncher.finishActivity(activity);
    }
}
