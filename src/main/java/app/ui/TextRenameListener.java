/*
 * Confirms a rename of the text list at the activity's listPath. It rejects an empty name or one
 * that another file already has, then closes the dialog, updates fileName and the title, renames
 * on disk if the path changed, and points both listPath and open_list_path at the new path.
 */
package app.ui;

import android.widget.Toast;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordTwoActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.util.ArrayList;

public final class TextRenameListener implements DialogInputMore.InputConfirmListener {
  private final  DialogInputMore dialog;

    private final ImageWordTwoActivity activity;


  public TextRenameListener(ImageWordTwoActivity activity, DialogInputMore dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onInputsConfirmed(ArrayList result) {
    String newName = (String) result.get(0);

    final ImageWordTwoActivity activity = this.activity;

    if (newName.equals("")) {
      Toast.makeText(activity, R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
      return;
    }

      String parentPath = FileUtils.getParentDir(activity.listPath);
      String newPath = FileNameUtil.buildPath(parentPath, newName);
      if (newName.equals("")) {
          Toast.makeText(activity, R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
          return;
      } else if (FileUtils.exists(parentPath, newName) && !newPath.equals(activity.listPath)) {
          Toast.makeText(activity, R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
          return;
      }
      // The dialog closes and the title changes after the file checks above.
      this.dialog.dismiss();
      activity.fileName = newName;
      activity.titleView.setText(newName);
      // The title already shows the new name before the file is moved here.
      if (!newPath.equals(activity.listPath)) {
          FileUtils.renameFile(activity.listPath, newPath);
      }

      Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();

    MainActivity.getAppParams(activity).put("open_list_path", newPath);
    activity.listPath = newPath;
  }
}
