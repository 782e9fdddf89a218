package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.HttpClient2;

/**
 * 空实现
 * Ignores both the response and the error. Used when an event report needs no follow-up.
 */
public final class NoOpResponseListener implements HttpClient2.ResponseCallback {
    /**
     * Both the body and any error are ignored. For callers that need a callback but not the
     * outcome.
     */
    @Override
    public final void onResponse(String response, Throwable error) {
    }
}
