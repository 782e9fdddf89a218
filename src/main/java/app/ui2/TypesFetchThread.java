package app.ui2;

import android.app.Activity;
import android.text.TextUtils;

import app.document.FileCheckUtils;
import app.log.Logger;

import com.google.gson.Gson;
import com.module.zjz.ZjzTypesActivity;
import com.module.zjz.bean.ZjzResultBean;

/**
 * Loads the ID photo type list ("zjztypes.json", shipped with the app) off the main thread for
 * ZjzTypesActivity, then builds its pages on the UI thread. A missing or empty list only hides the
 * loading dialog, so the screen stays empty.
 */
public final class TypesFetchThread extends Thread {
    public static final String TYPES_FILE = "zjztypes.json";

    private final ZjzTypesActivity activity;

    public TypesFetchThread(Activity activity) {
        this.activity = (ZjzTypesActivity) activity;
    }

    @Override
    public final void run() {
        super.run();
        ZjzResultBean result = null;
        try {
            String json = FileCheckUtils.readAssetText(activity, TYPES_FILE);
            if (!TextUtils.isEmpty(json)) {
                result = new Gson().fromJson(json, ZjzResultBean.class);
            }
        } catch (Throwable t) {
            Logger.logError("zjz types: " + t.getMessage());
        }
        if (result != null && result.data != null && result.data.size() > 0) {
            final ZjzResultBean loaded = result;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // types is written on the main thread, where populateFragments reads it.
                    activity.types = loaded.data;
                    new TypesUiTask(activity).run();
                }
            });
        } else {
            activity.hiddenLoading();
        }
    }
}
