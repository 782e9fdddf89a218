/*
 * Loads formatdata_all.json off the main thread and parses it with Gson into the activity's types
 * list. It then posts to the UI thread to populate the fragments and hide loading. If the file
 * text is empty, nothing is posted and loading stays visible.
 */
package app.ui2;

import android.text.TextUtils;

import app.document.FileCheckUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.module.zjz.ZjzTypes2Activity;
import com.module.zjz.bean.ZjzType2Bean;

import java.util.List;

public final class TypesLoadThread extends Thread {
    private final ZjzTypes2Activity activity;

    public TypesLoadThread(ZjzTypes2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        ZjzTypes2Activity activity = TypesLoadThread.this.activity;
        String data = FileCheckUtils.readText(activity, "formatdata_all.json");
        if (!TextUtils.isEmpty(data)) {
            // types is set on this thread before the runnable is posted, so the UI code sees the
            // parsed list.
            activity.types = new Gson().fromJson(data, new TypeListToken().getType());
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ZjzTypes2Activity.populateFragments(TypesLoadThread.this.activity);
                    TypesLoadThread.this.activity.hiddenLoading();
                }
            });
        }
    }

    /**
     * An anonymous-style TypeToken subclass captures List<ZjzType2Bean>, which erasure would
     * otherwise hide from Gson.
     */
    private static class TypeListToken extends TypeToken<List<ZjzType2Bean>> {
    }
}
