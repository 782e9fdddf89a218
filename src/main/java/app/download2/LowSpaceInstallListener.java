/*
 * Checks an install against its free-space figures whenever cl() is called; lu() does nothing. An
 * installed model leads to y.y().cl(this); otherwise, when both freeSpace and totalSize are known
 * and freeSpace is below minSpace, a clean_space_install event is sent for the model. The sizes
 * and threshold are fixed at construction.
 */
package app.download2;

import com.bytedance.sdk.component.utils.jv;
import com.ss.android.socialbase.downloader.st.lu;
import com.ss.android.socialbase.downloader.y.y;

import app.download.DownloadModel;
import app.download.task.AppHolder;
import app.util.ListHelper;
import app.util.ToolUtils;

import app.analytics.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验安装包目标位置所在磁盘的剩余空间，空间不足时上报 clean_space_install 事件。
 */
public final class LowSpaceInstallListener implements y.y_2 {
    public final DownloadModel model;
    public final long freeSpace;
    public final long totalSize;
    public final double minSpace;
    public final lu downloadInfo;

    /**
     * minSpace is the minimum free space that freeSpace is compared against.
     */
    public LowSpaceInstallListener(DownloadModel downloadModel, long freeSpace, long totalSpace, double minSpace, lu downloadInfo) {
        this.model = downloadModel;
        this.freeSpace = freeSpace;
        this.totalSize = totalSpace;
        this.minSpace = minSpace;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public final void lu() {
    }

    @Override
    public final void cl() {
        DownloadModel model = this.model;
        {
            // 已安装完成时注销本监听
            if (ToolUtils.isInstalled(model)) {
                y.y().cl(this);
            }
            // 剩余空间小于所需空间时上报
            else if (freeSpace > -1L && totalSize > -1L && freeSpace < minSpace) {
                // Event: clean_space_install
                JSONObject extJson = new JSONObject();

                // Reached only when freeSpace and totalSize are above -1 and freeSpace, widened to
                // double, is under minSpace; e.g. freeSpace 100, totalSize 500, minSpace 300
                // reports, while freeSpace -1 never does.
                try {
                    extJson.putOpt("clean_space_install_params", "install_no_enough_space");
                } catch (JSONException e) {
                    jv.y(e);
                }

                // The event is sent even if adding the parameter failed.
                Analytics.sendEventSimple("clean_space_install", extJson, model);
                if (ListHelper.isEmptyValue(downloadInfo.st())) {
                    JSONObject sss = AppHolder.emptyJson;
                }
            }
        }
    }
}
