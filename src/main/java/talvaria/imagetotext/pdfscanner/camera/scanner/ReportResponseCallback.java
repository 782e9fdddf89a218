/*
 * Receives the startup report response and ignores both result and error.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.HttpClient2;

public final class ReportResponseCallback implements HttpClient2.ResponseCallback {
    @Override
    public final void onResponse(String response, Throwable e) {

    }
}
