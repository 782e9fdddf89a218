/*
 * Receives the result of a background text job on the ImageClipBlackActivity screen. It always
 * clears busy and hides loading first. On success it looks up the current image's key in the text
 * section of listJson, and only when that entry is nonempty it narrows img to that one key, writes
 * listJson to a temp file, records the path as text_view_path, opens TextViewActivity, posts an
 * UpdateEvent and finishes.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.document.AppUtils;
import app.document.FileUtils;
import app.event.UpdateEvent;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;

import com.me.maccount.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OcrResultHandler extends Handler {

  private final ImageClipBlackActivity activity;

  public OcrResultHandler(ImageClipBlackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(@NonNull Message message) {
    ImageClipBlackActivity activity = this.activity;
    // These resets run before the failure check, so the screen unlocks whether or not the job
    // worked.
    activity.busy = false;

    activity.hiddenLoading();
    // A what of -1 marks failure and stops here; any other value goes on to the JSON steps.
    if (message.what == -1) {
      Toast.makeText(activity, R.string.image_item_failed, Toast.LENGTH_SHORT).show();
      return;
    }

    String text = (String) message.obj;
    try {
      JSONObject jsonObject;
      if (activity.listJson.has("text")) {
        jsonObject = activity.listJson.getJSONObject("text");
      } else {
        jsonObject = new JSONObject();
      }
      // A missing or empty entry leaves the screen open with nothing more done.
      if (jsonObject.has(FileUtils.getImageKey(activity.currentImageName))) {
        if (!jsonObject.getString(FileUtils.getImageKey(activity.currentImageName)).equals("")) {
          String filePath =
              FileUtils.getTempPath(activity.openListPath.equals(activity.cameraFilePath) ? "temp_text_create" : "temp_text");
          MainActivity.getAppParams(activity).put("text_view_path", filePath);
          JSONArray jsonArray = new JSONArray();
          jsonArray.put(FileUtils.getImageKey(activity.currentImageName));
          activity.listJson.put("img", jsonArray);
          FileUtils.writeFile(filePath, activity.listJson.toString());
          Intent intent = new Intent(activity, TextViewActivity.class);
          activity.startActivity(intent);
          AppUtils.post(new UpdateEvent());
          activity.finish();
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }


  }
}
