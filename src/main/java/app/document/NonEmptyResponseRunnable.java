/*
 * Forwards text to the UiCallback's callback as (text, null) on whatever thread runs it, and drops
 * null or empty text without making any call.
 */
package app.document;

import android.text.TextUtils;

public final class NonEmptyResponseRunnable implements Runnable {
    public final HttpClient2.UiCallback callback;
    public final String text;

    public NonEmptyResponseRunnable(HttpClient2.UiCallback callback, String text) {
        this.callback = callback;
        this.text = text;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(text)) {
            callback.callback.onResponse(text, null);
        }
    }
}
