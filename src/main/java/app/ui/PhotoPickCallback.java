/*
 * Receives the photo picker's result for the HTML editor. Each chosen photo is copied into the
 * htmlData/image folder under a freshly generated name with a .jpg extension, announced to the
 * media scanner, and inserted into the editor by its copied path. A cancel, or an empty or null
 * selection, only logs.
 */
package app.ui;

import app.document.FileUtils;
import app.log.AppLog;
import app.picker.PickerCallback;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlEditorActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.obmeren.publicklib.model.PubDevice;

import java.util.ArrayList;

/**
 * 图片选择回调
 * 处理内容：将所选图片复制到 htmlData/image 目录并插入编辑器
 */
public final class PhotoPickCallback extends PickerCallback {

    public final HtmlEditorActivity activity;
    public PhotoPickCallback(HtmlEditorActivity htmlEditorActivity) {
        super(0);
        this.activity = htmlEditorActivity;
    }

    @Override
    public final void onCancel() {
        AppLog.logObject("cancel --");
    }
    @Override
    public final void onResult(ArrayList selectedPhotos, int index, boolean isFullCount) {
        AppLog.logObject("onresult --");
        if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
            final HtmlEditorActivity activity = this.activity;
            if (!selectedPhotos.isEmpty()) {
                for (Photo photo : (ArrayList<Photo>) selectedPhotos) {
                    String fileName = FileUtils.createFileName();
                    String fileFullName = fileName + ".jpg";
                    final String htmlImgFolder = PubDevice.getPath("htmlData/image");
                    String targetPath = fileFullName.equals("") ? htmlImgFolder : Utils.concat(htmlImgFolder, "/", fileFullName);
                    FileUtils.copyFile(photo.path, targetPath);
                    FileUtils.scanMedia(targetPath);
                    // Insertion uses the copy's path, not the picker's original path, so the
                    // editor refers to the file inside htmlData/image.
                    activity.insertImage(targetPath);
                }
            }
        }
    }
}
