/*
 * Runs the activity's initData and then hiddenLoading on the handler's looper thread; any message,
 * whatever its what or obj, triggers both in that order, so loading hides only after data is set
 * up.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;

public final class InitDataHandler extends Handler {
  private final  ImagePintuActivity activity;

  public InitDataHandler(ImagePintuActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(@NonNull Message message) {
    final ImagePintuActivity activity = this.activity;
    activity.initData();
    activity.hiddenLoading();
  }
}
