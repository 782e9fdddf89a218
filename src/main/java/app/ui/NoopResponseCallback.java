/*
 * Ignores both the response string and any error passed to it.
 */
package app.ui;

import app.document.HttpClient2;

public final class NoopResponseCallback implements HttpClient2.ResponseCallback {
    @Override
    public final void onResponse(String res, Throwable err) {}
}
