package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.HttpHelper;

/**
 * 空实现
 */
public final class NoOpResponseListener implements
        HttpHelper.ResponseCallback {
    /**
     * Both the body and any error are ignored. For callers that need a callback but not the
     * outcome.
     */
    @Override
    public final void onResponse(String body, Throwable error) {

    }
}
