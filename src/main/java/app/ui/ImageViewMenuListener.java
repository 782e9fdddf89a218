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

/**
 * Menu actions on the page the pager currently shows: 0 shares it as an image, 1 shares the file,
 * 2 renames, 3 deletes.
 */
public final class ImageViewMenuListener implements ListPopupDialog.ItemSelectListener {
    public final ImageViewActivity activity;

    public ImageViewMenuListener(ImageViewActivity imageViewActivity) {
        this.activity = imageViewActivity;
    }

    @Override
    public final void onSelect(int i) {
        ImageViewActivity imageViewActivity = this.activity;
        // Only the two share options require checkVip(). Rename and delete do not.
        if (i == 0) {
            int i2 = ImageViewActivity.INITIAL_INDEX;
            if (imageViewActivity.checkVip()) {
                String str = imageViewActivity.pagerAdapter.imagePaths.get(imageViewActivity.viewPager.getCurrentItem());
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(str);
                imageViewActivity.shareImage(arrayList);
            }
        }
        if (i == 1) {
            int i3 = ImageViewActivity.INITIAL_INDEX;
            if (imageViewActivity.checkVip()) {
                String str2 = imageViewActivity.pagerAdapter.imagePaths.get(imageViewActivity.viewPager.getCurrentItem());
                FileUtils.shareFile(imageViewActivity, str2);
                // The success toast appears as soon as shareFile returns, whatever the share
                // itself does.
                Toast.makeText(imageViewActivity, R.string.alert_succ, 0).show();
            }
        }
        if (i == 2) {
            String str3 = imageViewActivity.pagerAdapter.imagePaths.get(imageViewActivity.viewPager.getCurrentItem());
            File file = new File(str3);
            String fileName = FileUtils.getFileName(str3);
            // The extension is the text after the last dot. For example, "scan.page.jpg" gives
            // ".jpg" and the base name "scan.page". A name without a dot has no extension.
            String[] split = fileName.split("\\.");
            String str4 = split.length > 1 ? "." + split[split.length - 1] : "";
            String substring = fileName.substring(0, fileName.length() - str4.length());
            DialogInputMore dialogInputMore = new DialogInputMore(imageViewActivity);
            dialogInputMore.title = imageViewActivity.getString(R.string.text_rename);
            // The hint text depends on whether the path is a directory.
            dialogInputMore.addItem(imageViewActivity.getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name), substring);
            // The extension is passed to the listener separately from the base name the user
            // edits.
            dialogInputMore.callback = new ImageRenameListener(imageViewActivity, str4, str3, file, dialogInputMore);
            dialogInputMore.show();
        }
        if (i == 3) {
            String str5 = imageViewActivity.pagerAdapter.imagePaths.get(imageViewActivity.viewPager.getCurrentItem());
            DialogCheck dialogCheck = new DialogCheck((Context) imageViewActivity);
            dialogCheck.setTitleText(imageViewActivity.getString(R.string.pop_doc_remove_title));
            dialogCheck.setContentText(imageViewActivity.getString(R.string.pop_doc_remove_content));
            // Nothing is deleted unless the user confirms, which DeleteConfirmListener handles.
            dialogCheck.listener = new DeleteConfirmListener(imageViewActivity, str5);
            dialogCheck.show();
        }
    }
}
