/*
 * Routes a choice from DialogSelectFileType by view id: R.id.f3 starts a capture, R.id.ec imports
 * from the album after a storage permission check, and R.id.l6 and R.id.l4 import a file with no
 * type or with "pdf"; other ids do nothing.
 */
package app.ui;

import picker.PickerSettings;

import albumpicker.PhotoPickerFactory;

import app.document.PermissionConstants;
import app.imageloader.GlideImageLoader;

import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogSelectFileType;

import com.document.cam.scanner.imagetotext.R;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;

import pub.devrel.easypermissions.EasyPermissions;

// 添加文件类型点击事件
public final class FileTypeSelectListener implements DialogSelectFileType.OnSelectListener {

    public final DocListMoreActivity activity;

    public FileTypeSelectListener(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(int id) {
        DocListMoreActivity more = this.activity;
        if (id == R.id.f3){
            more.startCapture(2, 0);
        }else if (id == R.id.ec){ // 从相册导入
            // In this branch the call only asks for permissions, using request code 10, and does
            // not open the picker.
            if (!EasyPermissions.hasPermissions(more, PermissionConstants.storagePermission)) {
                PermissionUtils.requestCameraAndStoragePermissionsWithCode(more.mActivity, 10);
            } else {
                AlbumBuilder albumBuilder = PhotoPickerFactory.createAlbum(more, GlideImageLoader.getInstance(), false);
                // These static PickerSettings are set just before the result callback is attached,
                // allowing up to 300 picks with showCamera off.
                PickerSettings.showCamera = false;
                PickerSettings.maxCount = 300;
                albumBuilder.OooO0Oo();
                albumBuilder.OooO0o(new FilterResultCallback(more));
            }
        }else if (id == R.id.l6){
            more.importFile("");
        }else if (id == R.id.l4){
            more.importFile("pdf");
        }
    }
}
