/*
 * Refreshes the type list of ImageCountSelectTypeActivity on the handler's looper thread: any
 * message, whatever its content, passes the activity's current typeBeans to typeAdapter through
 * setNewInstance, then logs that list.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.log.AppLog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountSelectTypeActivity;

public final class DataLoadHandler extends Handler {
  private final  ImageCountSelectTypeActivity activity;

  public DataLoadHandler(ImageCountSelectTypeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(@NonNull Message message) {
    ImageCountSelectTypeActivity activity = this.activity;
    activity.typeAdapter.setNewInstance(activity.typeBeans);

    AppLog.logObject("loadData: " + activity.typeBeans.toString());
  }
}
