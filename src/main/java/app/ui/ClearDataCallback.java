package app.ui;

import android.content.Intent;

import java.io.File;

import app.document.FileUtils;

import com.obmeren.publicklib.dialog.DialogCheck;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

/**
 * Confirmed "clear picture data" of the batch edit menu entry: every page of the open document
 * loses its processed version (the "_edit" file of filters, annotations and erasing), so the list
 * shows the cropped or original picture again, and the batch edit screen opens on the document,
 * which edits from those. Crops and originals stay.
 */
public final class ClearDataCallback implements DialogCheck.CheckResultListener {
    public final ImageListOne activity;

    public ClearDataCallback(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        ImageListOne one = activity;
        // Pages of the temporary camera document live in the temp folder, the others in the
        // image folder, as loadImageList reads them.
        String imagePath = one.openListPath != null && one.openListPath.equals(one.cameraFilePath)
                ? FileUtils.getTempPath("") : FileUtils.resolveImagePath("");
        for (Object name : one.getAllNames()) {
            File edited = new File(imagePath + "/" + name + "_edit");
            if (edited.exists() && !edited.delete()) {
                edited.deleteOnExit();
            }
        }
        one.loadImageList();
        one.startActivity(new Intent(one, BatchEditActivity.class));
    }

    @Override
    public void onCancle() {
    }
}
