package app.ui;

import java.io.File;

import app.document.FileUtils;

import com.obmeren.publicklib.dialog.DialogCheck;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

/**
 * Confirmed "clear picture data": every page of the open document loses its processed version
 * (the "_edit" file of filters, annotations and erasing), so the list shows the cropped or
 * original picture again. Crops and originals stay.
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
    }

    @Override
    public void onCancle() {
    }
}
