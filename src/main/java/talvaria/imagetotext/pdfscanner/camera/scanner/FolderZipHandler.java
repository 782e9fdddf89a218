/*
 * Main-thread handler that resumes sharePdfZipFolder after SharePdfFolderThread has copied the
 * folder. It collects every non-PDF file in the copy and passes them to BaseActivity.sharePdfZip,
 * with the copy as the folder to zip, or shows an empty-folder toast when there are none.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.ToastUtils;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class FolderZipHandler extends Handler {
    public final BaseActivity activity;
    public final String folderPath;

    public FolderZipHandler(BaseActivity activity, String folderPath) {
        this.activity = activity;
        this.folderPath = folderPath;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        ArrayList<String> list = new ArrayList<>();
        String sourcePath = folderPath;
        List<String> docList = activity.getFolderPathList(list, sourcePath);
        if (docList.isEmpty()) {
            ToastUtils.showToast(activity, "空文件夹，导出失败");
            return;
        }
        activity.sharePdfZip(docList, sourcePath);
    }
}
