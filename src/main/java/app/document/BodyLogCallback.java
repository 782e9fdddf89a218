/*
 * Relays OkHttp results the same way as the other adapters, but logs each response body as a
 * "body:" pair before delivering it. Failures reach the callback as (null, e) and bodies as (text,
 * null), on the Activity's UI thread if one was passed.
 */
package app.document;

import android.app.Activity;

import com.obmeren.publicklib.model.PubBaseActivity;

import app.log.Logger;
import app.ui.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class BodyLogCallback implements Callback {
    public final HttpClient2.ResponseCallback callback;
    public final Activity activity;


    public BodyLogCallback(PubBaseActivity activity, HttpClient2.ResponseCallback responseCallback) {
        this.callback = responseCallback;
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
        // No listener means nothing will read the body, so the response is closed to free the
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

        // Logged on the OkHttp thread before posting; a missing body logs as null and is still
        // delivered.
        Utils.logPair("body:", bodyStr);

        if (activity != null) {
            activity.runOnUiThread(new BodyLogRunnable(this, bodyStr));
        } else {
            callback.onResponse(bodyStr, null);
        }
    }


}
