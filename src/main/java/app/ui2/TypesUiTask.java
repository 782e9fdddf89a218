package app.ui2;

import android.app.Activity;

import com.module.zjz.ZjzTypesActivity;

/**
 * Runs on the UI thread once ZjzTypesActivity.types is filled: builds one page per type and closes
 * the loading dialog. Nothing happens when the screen is already closing.
 */
public final class TypesUiTask implements Runnable {
    private final ZjzTypesActivity activity;

    public TypesUiTask(Activity activity) {
        this.activity = (ZjzTypesActivity) activity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity.types != null) {
            ZjzTypesActivity.populateFragments(activity);
        }
        activity.hiddenLoading();
    }
}
