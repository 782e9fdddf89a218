/*
 * Handles one polling reply about an image-to-Word conversion. A completed reply counts the
 * conversion, picks a local PDF target, starts the progress display and launches the download. An
 * incomplete reply either shows a specific failure reason or schedules the next status request two
 * seconds later with index + 1. Results are handed over by writing fileName, filePath and pdfPath
 * straight into the activity.
 */
package app.ui;

import android.text.TextUtils;

import app.log.Logger;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.ToastUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

import com.me.maccount.R;

import org.json.JSONObject;

public final class ImageWordResponseCallback implements HttpClient2.ResponseCallback {
    public final ImageWordOneActivity activity;
    public final int index;
    public final String path;

    public ImageWordResponseCallback(int index, ImageWordOneActivity activity, String path) {
        this.activity = activity;
        this.index = index;
        this.path = path;
    }

    @Override
    public final void onResponse(String result, Throwable error) {
        // An empty result or a non-200 status ends polling silently. Any exception ends polling,
        // stops the progress, hides the loading view and shows the conversion failure toast.
        if (!TextUtils.isEmpty(result)) {
            Utils.logPair("getStatus result: ", result);

            try {
                JSONObject reply = new JSONObject(result);
                Logger.logObject("result:" + reply);
                int status = reply.optInt("status");
                if (status == 200) {
                    // If "data" is missing, this is null and the next line throws. The catch below
                    // handles it and polling stops.
                    JSONObject data = reply.optJSONObject("data");
                    // fileName takes "pdfUrl", which later serves as the download source, while
                    // filePath takes "url"; missing keys give empty strings.
                    activity.fileName = data.optString("pdfUrl");
                    String state = data.optString("State");
                    activity.filePath = data.optString("url");

                    Logger.logObject("pdfUrl:" + activity.fileName + ", state:" + state);
                    // The conversion counts as finished only when pdfUrl is non-empty and state is
                    // exactly "JS_Complete".
                    if (TextUtils.isEmpty(activity.fileName) || !state.equals("JS_Complete")) {
                        String message = data.optString("reason");
                        // Only this one fixed reason text ends polling with a message. Any other
                        // reason, including an empty one, keeps polling.
                        if (message.equals("转换失败")) {
                            activity.hiddenLoading();
                            ToastUtils.showMessage(activity, data.optString("reason"));
                        } else {
                            // The two-second wait runs on its own thread, so the callback returns
                            // at once. The next request runs with index raised by one.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(2000);
                                        ImageWordOneActivity.requestIdentify(index + 1, activity, path);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();

                        }
                    } else {
                        BaseActivity.convertCountSave("image2word");
                        // The local target name is the current time in milliseconds plus ".pdf".
                        activity.pdfPath = FileUtils.getPdfPath(System.currentTimeMillis() + ".pdf");
                        activity.startProgress(80, 99, 100, activity.getString(R.string.downloading));
                        new FileDownloadThread(activity.fileName, activity.pdfPath).start();
                    }

                }

            } catch (Throwable e) {
                e.printStackTrace();
                activity.showConvertFail();
            }
        }
    }
}
