/*
 * On a message, hides loading and shows a share dialog with two options: share the file at path,
 * or convert the text content to a docx through the API. The second option shows loading again and
 * first prepares the text with EventBus.prepareText. An empty prepared result shows a network
 * error and skips the request.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.document.ApiRequests;
import app.document.EventBus;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareText;

import java.util.ArrayList;

import org.json.JSONException;

public final class TextShareHandler extends Handler {
    public final TextViewActivity activity;
    public final String path;
    public final String content;

    public TextShareHandler(TextViewActivity activity, String path, String content) {
        this.activity = activity;
        this.path = path;
        this.content = content;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        TextViewActivity textActivity = this.activity;
        String path = this.path;
        String content = this.content;
        textActivity.hiddenLoading();
        DialogShareText dialog = new DialogShareText(textActivity);
        DialogShareText.ShareTextListener listener = new DialogShareText.ShareTextListener() {
            @Override
            public final void onOptionOne() {
                // The single file is wrapped in a one-item list before being shared.
                ArrayList<String> arr = new ArrayList<>();
                arr.add(path);
                activity.shareFile(arr);
            }

            @Override
            public final void onOptionTwo() {
                TextViewActivity txtActivity = activity;
                txtActivity.showLoading();
                String saveResult = EventBus.prepareText(content);
                if (TextUtils.isEmpty(saveResult)) {
                    txtActivity.showNetError();
                } else
                    try {
                        // The response goes to a TextResponseCallback on the same activity. A
                        // JSONException while building the request is only logged.
                        ApiRequests.convertTextToDocx(txtActivity, saveResult, new TextResponseCallback(txtActivity));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        };
        dialog.listener = listener;
        dialog.show();
    }
}
