/*
 * Handles the confirm button of a rename dialog for the item at oldPath. It checks the typed name,
 * renames the file on disk when the path changes, then closes the dialog, shows the new name in
 * the title view, and sets both the activity's currentPath and the shared open_list_path entry.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

public final class ItemRenameListener implements DialogInputMore.InputConfirmListener {
  private final File file;
  private final DialogInputMore dialog;
  private final  String oldPath;
  private final  ImagePintuActivity activity;


  public ItemRenameListener(ImagePintuActivity activity , String oldPath, File file, DialogInputMore dialog) {
    this.activity = activity;
    this.oldPath = oldPath;
    this.file = file;
    this.dialog = dialog;
  }

  @Override
  public void onInputsConfirmed(ArrayList result) {
    String newName = (String) result.get(0);
    String oldDir = FileUtils.getParentDir(this.oldPath);
    String newPath = FileNameUtil.buildPath(oldDir, newName);
    ImagePintuActivity activity = this.activity;
    // An empty name shows a hint that matches a folder or a file and leaves the dialog open for
    // another try.
    if (newName.equals("")) {
      Toast.makeText(
          activity, this.file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name,
          Toast.LENGTH_SHORT
      ).show();
      return;
    } else if (FileUtils.exists(oldDir, newName) && !newPath.equals(this.oldPath)) {
      Toast.makeText(
          activity,
          this.file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists,
          Toast.LENGTH_SHORT
      ).show();
      return;
    } else if (! newPath.equals(this.oldPath)) {
      FileUtils.renameFile(this.oldPath, newPath);
    }

    Toast.makeText(
        activity,
        R.string.alert_succ,
        Toast.LENGTH_SHORT
    ).show();
    this.dialog.dismiss();
    ((TextView) activity.findViewById(com.yalantis.ucrop.R.id.text_title)).setText(newName);
    // currentPath and open_list_path both take newPath so later reads follow the renamed item.
    activity.currentPath = newPath;
    MainActivity.getAppParams(activity).put("open_list_path", newPath);
  }
}
