/*
 * Relays OkHttp results to an HttpClient2.ResponseCallback, logging the failure message or the
 * Response object first. The body is read as a string on OkHttp's thread, then delivered through a
 * ResponseRunnable on the Activity's UI thread, or directly when no Activity is set.
 */
package app.document;

import android.app.Activity;

import app.log.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LoggingCallback implements Callback {
    public final HttpClient2.ResponseCallback callback;
    public final Activity activity;


    public LoggingCallback(Activity activity, HttpClient2.ResponseCallback responseCallback) {
        this.callback = responseCallback;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Logger.logObject("onFailure:" + e.getMessage());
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
        Logger.logObject("onRes:" + response);
        // Closing is needed only here: with no callback the body is never consumed, while string()
        // below closes it on the other path.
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
            activity.runOnUiThread(new ResponseRunnable(this, bodyStr));
        } else {
            callback.onResponse(bodyStr, null);
        }
    }
}
