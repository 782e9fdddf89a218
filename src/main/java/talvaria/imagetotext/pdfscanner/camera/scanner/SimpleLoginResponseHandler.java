/*
 * Passes any non-empty login response to UserResultData.handLoginResult without checking a status
 * code. Empty or null responses and the error are ignored.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.text.TextUtils;

import app.document.HttpClient2;

import com.obmeren.publicklib.model.UserResultData;

public final class SimpleLoginResponseHandler implements HttpClient2.ResponseCallback {
    public SimpleLoginResponseHandler() {
    }


    @Override
    public final void onResponse(String response, Throwable error) {
        if (!TextUtils.isEmpty(response)) {
            UserResultData.handLoginResult(response);
        }
    }
}
