/*
 * Logs every change to the watched content and skips the update step for a notification whose URI
 * matches the previous one.
 */
package app.document;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.log.AppLog;

public final class AlbumObserver extends ContentObserver {
    public String lastUri = "";

    public AlbumObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        AppLog.Logger.logObject("相册变化: " + uri.toString());
        // Only back-to-back repeats are skipped: changes for A, B, then A again all reach the
        // update line.
        if (lastUri.equals(uri.toString())) {
            // 同一个uri重复通知，忽略
            return;
        }
        lastUri = uri.toString();
        AppLog.Logger.logObject("开始更新相册");
    }
}
