package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.HttpHelper;

/**
 * Callback for the startup report. The response and any error are ignored.
 */
public final class ReportResponseCallback implements HttpHelper.ResponseCallback {
    @Override
    public final void onResponse(String response, Throwable e) {

    }
}
