/*
 * Handles the image rename dialog. The first input plus the kept suffix forms the new name inside
 * the old file's directory. An empty name, or a name taken by another file, shows a toast and
 * leaves the dialog open. Otherwise the file is renamed if its path changed, and the activity's
 * current path and pager list are updated. The pager is then rebuilt at the same position.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import app.document.FileUtils;

import app.ui.Utils;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ImageRenameListener implements DialogInputMore.InputsListener {
    public final ImageViewActivity activity;
    public final String suffix;
    public final String oldPath;
    public final File file;
    public final DialogInputMore dialog;

    public ImageRenameListener(ImageViewActivity activity, String suffix, String oldPath, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.suffix = suffix;
        this.oldPath = oldPath;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onInputsConfirmed(ArrayList inputs) {
        ImageViewActivity self = activity;
        // newPath is built before validation: input "scan" with suffix ".jpg" gives the name
        // "scan.jpg", joined to the parent directory with "/".
        String name = (String) inputs.get(0) + suffix;
        String newDir = FileUtils.getParentPath(oldPath);
        String newPath = Utils.concatThree(newDir, "/", name);

        if (((String) inputs.get(0)).equals("")) {
            int hint = file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name;
            Toast.makeText(self, hint, Toast.LENGTH_SHORT).show();
            return;
        }

        // A taken name is accepted when it is the old path itself, so confirming an unchanged name
        // still reports success.
        if (FileUtils.isNameTaken(newDir, name) && !newPath.equals(oldPath)) {
            int hint = file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists;
            Toast.makeText(self, hint, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!newPath.equals(oldPath)) {
            FileUtils.renameFile(oldPath, newPath);
        }

        Toast.makeText(self, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        self.currentPath = newPath;

        // Each entry equal to the old path is replaced in place, so the rebuilt adapter shows the
        // renamed file at the same index.
        List<String> paths = self.pagerAdapter.imagePaths;
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(oldPath)) {
                paths.set(i, newPath);
            }
        }

        int pos = self.viewPager.getCurrentItem();
        self.pagerAdapter = self.new PreviewPagerAdapter(paths);
        self.viewPager.setAdapter(self.pagerAdapter);
        self.viewPager.setCurrentItem(pos);
        self.pageChangeListener.onPageSelected(pos);
    }
}
