/*
 * Adapts an OkHttp Callback to HttpClient2.ResponseCallback, which receives a body string and an
 * error with one of them null. Failures pass (null, e) and responses pass (body, null). The body
 * is read to a string on OkHttp's thread and handed on through the Activity's UI thread when an
 * Activity was given, otherwise directly on the calling thread.
 */
package app.document;

import android.app.Activity;

import app.log.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ActivityCallback implements Callback {
    public final HttpClient2.ResponseCallback callback;
    public final Activity activity;

    public ActivityCallback(Activity activity, HttpClient2.ResponseCallback responseCallback) {
        callback = responseCallback;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Logger.logObject("requestCode = " + e);
        if (callback == null) {
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(() -> callback.onResponse(null, e));
        } else {
            callback.onResponse(null, e);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // With no callback the body is never read, so the response is closed here to release its
        // connection.
        if (callback == null) {
            response.close();
            return;
        }
        ResponseBody body = response.body();
        String bodyStr = null;
        if (body != null) {
            bodyStr = body.string();
        }
        if (activity != null) {
            activity.runOnUiThread(new ActivityResponseRunnable(this, bodyStr));
        } else {
            callback.onResponse(bodyStr, null);
        }
    }
}
