/*
 * On any message, hides loading on ImageListTwoV5 and shows a DialogShareText with two options.
 * The first shares the file at textPath. The second, for a logged-in user, reads the text and
 * sends it to be turned into a docx, with ImageDocxResponseCallback taking the reply; a user who
 * is not logged in gets the login dialog instead.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.document.ApiRequests;
import app.document.AppUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV5;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareText;

import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;

import org.json.JSONException;

public final class ShareTextHandler extends Handler {
  private final ImageListTwoV5 view;
  private final String textPath;
  private final String title;

  public ShareTextHandler(ImageListTwoV5 view, String textPath, String title) {
    this.view = view;
    this.textPath = textPath;
    this.title = title;
  }

  @Override
  public void handleMessage(@NonNull Message message) {

    try {
      final ImageListTwoV5 view = this.view;
      view.hiddenLoading();
      DialogShareText dialog = new DialogShareText(view);
      dialog.listener = new DialogShareText.ShareTextListener() {
        @Override
        public void onOptionOne() {
          ArrayList<String> paths = new ArrayList<>();
          paths.add(textPath);
          view.shareFile(paths);
        }

        @Override
        public void onOptionTwo() {
          if (UserResultData.isLogin()) {
            final ImageListTwoV5 view = ShareTextHandler.this.view;
            view.showLoading();
            // The text is read through title, not textPath; null or empty text ends the attempt
            // with the network error view after loading was shown.
            String textContent = AppUtils.readText(title);
            if (TextUtils.isEmpty(textContent)) {
              view.showNetworkError();
              return;
            }
            try {
              // A JSONException from building the request is printed and nothing else is done.
              ApiRequests.convertTextToDocx(view,
                  textContent,
                  new ImageDocxResponseCallback(view)
                  );
            } catch (JSONException e) {
              e.printStackTrace();
            }
          } else {
            BaseActivity context = ShareTextHandler.this.view;
            context.showLoginDialog(context);
          }
        }
      };

      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
