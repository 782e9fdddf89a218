/*
 * Runnable that passes the stored result, even if empty, to the listener's callback with a null
 * second argument.
 */
package app.document;

public final class ResponseCallbackTask implements Runnable {

    public final HttpClient2.UiCallback listener;
    public final String result;

    public ResponseCallbackTask(HttpClient2.UiCallback listener, String result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void run() {
        listener.callback.onResponse(result, null);
    }
}
