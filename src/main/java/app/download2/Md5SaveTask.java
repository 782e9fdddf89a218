/*
 * Runnable that passes the stored string through Md5Utils.getMd5. When the result is non-empty, it
 * writes the result to the SharedPreferences returned by lu.y for sp_ttdownloader_md5, keyed by
 * the record's id as a string. apply returns before the value reaches disk.
 */
package app.download2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.ats.lu;

import app.download.DownloadRecord;
import app.download.task.AppHolder;
import app.util.Md5Utils;

/**
 * MD5保存任务
 */
public final class Md5SaveTask implements Runnable {
    public final String md5;
    public final DownloadRecord model;

    public Md5SaveTask(DownloadRecord model, String md5) {
        this.md5 = md5;
        this.model = model;
    }

    @Override
    public final void run() {
        String md5 = Md5Utils.getMd5(this.md5);
        if (TextUtils.isEmpty(md5)) return;
        SharedPreferences sp = lu.y(
                AppHolder.getContext(),
                "sp_ttdownloader_md5",
                Context.MODE_PRIVATE
        );
        // The key is String.valueOf(model.id), so saving again for the same record replaces the
        // earlier value.
        sp.edit().putString(String.valueOf(model.id), md5).apply();
    }
}
