/*
 * Handler that, on any message, hides the loading and shows a share-text dialog for one file.
 * Option one shares that file path as a one-item list. Option two is for logged-in users only: it
 * encodes the payload and calls ApiRequests.convertTextToDocx, whose reply goes to a
 * ShareFileResponseCallback. Logged-out users get the login dialog instead.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.document.ApiRequests;
import app.document.EventBus;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV2;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareText;

import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;

import org.json.JSONException;

public final class ShareTextHandler3 extends Handler {
    private final ImageListTwoV2 activity;
    private final String filePath;
    private final String payload;

    public ShareTextHandler3(ImageListTwoV2 activity, String filePath, String payload) {
        this.activity = activity;
        this.filePath = filePath;
        this.payload = payload;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        ImageListTwoV2 act = activity;
        // Exceptions from building or showing the dialog are printed and dropped, and nothing is
        // rethrown to the Looper.
        try {
            act.hiddenLoading();
            DialogShareText dialog = new DialogShareText(act);
            dialog.listener = new DialogShareText.ShareTextListener() {
                public void onOptionOne() {
                    ArrayList<String> files = new ArrayList<>();
                    files.add(filePath);
                    activity.shareFile(files);
                }

                public void onOptionTwo() {
                    if (!UserResultData.isLogin()) {
                        activity.showLoginDialog(activity);
                        return;
                    }
                    ImageListTwoV2 listActivity = activity;
                    listActivity.showLoading();
                    // An empty encoded value leads to the network error view instead of a request.
                    String uuid = EventBus.encodeText(payload);
                    if (TextUtils.isEmpty(uuid)) {
                        listActivity.showNetError();
                    } else {
                        try {
                            ApiRequests.convertTextToDocx(listActivity, uuid, new ShareFileResponseCallback(listActivity));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
