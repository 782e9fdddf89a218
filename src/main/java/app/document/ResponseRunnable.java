/*
 * Posted by LoggingCallback to the UI thread; it passes the pre-read body to that callback's
 * listener as (body, null).
 */
package app.document;

public final class ResponseRunnable implements Runnable {
    public final LoggingCallback callback;
    public final String body;

    public ResponseRunnable(LoggingCallback callback, String body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public final void run() {
        callback.callback.onResponse(body, null);
    }
}
