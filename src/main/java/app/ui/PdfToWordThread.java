/*
 * Uploads a file to the PDF-to-Word endpoint on a worker thread and parses the reply. On success
 * it starts the activity's progress display and passes the returned data to
 * ImageWordOneActivity.requestIdentify.
 */
package app.ui;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.document.ApiUrls;
import app.document.HttpClient2;
import app.log.AppLog;

public final class PdfToWordThread extends Thread {

    public final ImageWordOneActivity activity;
    public final String text;

    public PdfToWordThread(ImageWordOneActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        super.run();
        // params holds the token and force-identify flag, and options the PDF options. Both are sent
        // with the upload.
        HashMap params = new HashMap();
        params.put("token", UserResultData.getToken());
        params.put("isforceIdentify", "1");
        HashMap options = new HashMap();
        options.put("isNeedPdf", "true");
        options.put("fileType", "pdf");
        String response = HttpClient2.uploadImageWithParams(text, ApiUrls.pdfToWordTiUrl, params, options);
        // message stays empty unless the reply parses and its code is 200. In that case it holds
        // the data string.
        String message = "";
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("code") == 200) {
                    message = jsonObject.getString("data");
                    AppLog.logObject("转Wrod结果:" + message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A null reply, a JSON error, a non-200 code and empty data all end here, with
        // showConvertFail run on the UI thread.
        if (TextUtils.isEmpty(message)) {
            activity.runOnUiThread(activity::showConvertFail);
            return;
        }
        // The progress animation starts only once a result came back, and the identify request
        // follows.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startProgress(30, 80, 200, activity.getString(R.string.str_converting));
            }
        });
        if (!TextUtils.isEmpty(message)) {
            AppLog.logObject("pdf2Word result: " + message);
            // requestIdentify runs on this worker thread right after the progress start is posted,
            // without waiting for it to run.
            ImageWordOneActivity.requestIdentify(0, activity, message);
        }
    }
}
