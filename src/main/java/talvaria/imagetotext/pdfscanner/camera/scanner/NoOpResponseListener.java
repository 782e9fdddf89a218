package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.HttpHelper;

/**
 * Ignores both the response and the error. Used when an event report needs no follow-up.
 */
public final class NoOpResponseListener implements HttpHelper.ResponseCallback {
    @Override
    public final void onResponse(String response, Throwable error) {
    }
}
