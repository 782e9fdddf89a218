/*
 * Delivers a stored response string to the UiCallback's inner callback, with null as the second
 * argument, on whichever thread runs it.
 */
package app.document;

public final class ResponseRunnable2 implements Runnable {
    public final HttpClient2.UiCallback listener;
    public final String responseData;

    public ResponseRunnable2(HttpClient2.UiCallback responseListener, String responseData) {
        this.listener = responseListener;
        this.responseData = responseData;
    }

    @Override
    public final void run() {
        this.listener.callback.onResponse(this.responseData, null);
    }
}
