/*
 * Runnable that passes the stored result to the listener's callback with a null second argument,
 * but only when the result is non-null and non-empty.
 */
package app.document;

import android.text.TextUtils;

public final class NonEmptyResponseTask implements Runnable {

    public final HttpClient2.UiCallback listener;
    public final String result;

    public NonEmptyResponseTask(HttpClient2.UiCallback listener, String result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(result)) {
            listener.callback.onResponse(result, null);
        }
    }
}
