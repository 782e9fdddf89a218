package document;

import android.app.Activity;
import android.content.DialogInterface;

import app.document.SpUtils;
import app.document.ToastUtils;
import app.log.Logger;

import java.util.ArrayList;

/**
 * "Share" of the recognised Word file when no Office app is installed: the file is handed to
 * the share sheet so it can be opened on a computer. The scanner package shares it as a file
 * through the system chooser; the other packages go through the app's share list.
 */
public final class ShareWordClickListener implements DialogInterface.OnClickListener {
    public final String path;
    public final Activity activity;
    public final String channel;
    public final boolean isScannerPackage;

    public ShareWordClickListener(String path, Activity activity, String channel, boolean isScannerPackage) {
        this.path = path;
        this.activity = activity;
        this.channel = channel;
        this.isScannerPackage = isScannerPackage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.logObject("share word, channel:" + channel + ", path:" + path);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        try {
            SpUtils.shareFiles(activity, paths, isScannerPackage);
        } catch (Throwable e) {
            ToastUtils.showMessage(activity, "分享失败，请重试");
        }
    }
}
