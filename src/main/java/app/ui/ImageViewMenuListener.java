/*
 * Acts on the choice made in the image viewer's popup menu, always for the image at the pager's
 * current position. Index 0 shares the image as a one-item list. Index 1 shares the file and shows
 * a success toast. Index 2 opens a rename dialog, and index 3 asks for delete confirmation. Both
 * sharing actions run only when checkVip returns true. The rename and delete dialogs pass their
 * results to ImageRenameListener and DeleteConfirmListener.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.dialog.ListPopupDialog;
import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DeleteConfirmListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageRenameListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;

import java.io.File;
import java.util.ArrayList;

public final class ImageViewMenuListener implements ListPopupDialog.ItemSelectListener {
    public final ImageViewActivity activity;

    public ImageViewMenuListener(ImageViewActivity imageViewActivity) {
        this.activity = imageViewActivity;
    }

    @Override
    public final void onSelect(int index) {
        ImageViewActivity imageViewActivity = this.activity;
        if (index == 0) {
            if (imageViewActivity.checkVip()) {
                String imagePath = imageViewActivity.pagerAdapter.imagePaths.get(imageViewActivity.viewPager.getCurrentItem());
                ArrayList<String> arrayList = new ArrayList<>();
                // shareImage takes a list, so the single path is wrapped in one.
                arrayList.add(imagePath);
                imageViewActivity.shareImage(arrayList);
            }
        }
        if (index == 1) {
            if (imageViewActivity.checkVip()) {
                String imagePath = imageViewActivity.pagerAdapter.imagePaths.get(imageViewActivity.viewPager.getCurrentItem());
                FileUtils.shareFile(imageViewActivity, imagePath);
                // The success toast follows whenever shareFile returns, with no check on its
                // outcome.
                Toast.makeText(imageViewActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            }
        }
        if (index == 2) {
            String path = imageViewActivity.pagerAdapter.imagePaths.get(imageViewActivity.viewPager.getCurrentItem());
            File file = new File(path);
            String fileName = FileUtils.getFileName(path);
            // The extension is the text after the last dot. For example, "scan.page.jpg" gives
            // ".jpg" and the base name "scan.page". A name without a dot has no extension.
            String[] split = fileName.split("\\.");
            // Trailing empty parts are dropped by split. "scan." gives ["scan"], so the extension
            // is "" and the base name stays "scan.". ".notes" gives ["", "notes"], so the
            // extension is ".notes" and the base name is empty.
            String extension = split.length > 1 ? "." + split[split.length - 1] : "";
            String baseName = fileName.substring(0, fileName.length() - extension.length());
            DialogInputMore dialogInputMore = new DialogInputMore(imageViewActivity);
            dialogInputMore.title = imageViewActivity.getString(R.string.text_rename);
            // The input hint depends on whether the path is a directory, and the field is
            // prefilled with the base name without its extension.
            dialogInputMore.addItem(imageViewActivity.getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name), baseName);
            // The rename listener gets the split-off extension so it can add it back to whatever
            // name is entered.
            dialogInputMore.callback = new ImageRenameListener(imageViewActivity, extension, path, file, dialogInputMore);
            dialogInputMore.show();
        }
        if (index == 3) {
            String imagePath = imageViewActivity.pagerAdapter.imagePaths.get(imageViewActivity.viewPager.getCurrentItem());
            DialogCheck dialogCheck = new DialogCheck((Context) imageViewActivity);
            dialogCheck.setTitleText(imageViewActivity.getString(R.string.pop_doc_remove_title));
            dialogCheck.setContentText(imageViewActivity.getString(R.string.pop_doc_remove_content));
            // The path is captured when the dialog opens, so a confirmed delete acts on that image
            // even if the pager moves.
            dialogCheck.listener = new DeleteConfirmListener(imageViewActivity, imagePath);
            dialogCheck.show();
        }
    }
}
