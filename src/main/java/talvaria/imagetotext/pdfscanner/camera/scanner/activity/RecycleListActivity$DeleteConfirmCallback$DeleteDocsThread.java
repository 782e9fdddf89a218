package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import cloud.dalvetec.DocSyncManager;

import utils.AppUtils;

import com.obmeren.channel.bean.DocBean;
import com.obmeren.publicklib.model.UserResultData;

import java.util.List;

/**
 * Deletes the confirmed paths off the UI thread. For each path it first drops matching pending
 * cloud deletions, then removes the local document.
 */
public final class RecycleListActivity$DeleteConfirmCallback$DeleteDocsThread extends Thread {

    public final RecycleListActivity$DeleteConfirmCallback callback;

    public RecycleListActivity$DeleteConfirmCallback$DeleteDocsThread(RecycleListActivity$DeleteConfirmCallback deleteConfirmCallback) {

        this.callback = deleteConfirmCallback;

    }

    @Override
    public final void run() {
        super.run();



        RecycleListActivity$DeleteConfirmCallback callback = this.callback;

        for (String targetPath: (List<String>) callback.paths) {

            DocSyncManager cloudUploadMSyncManager = DocSyncManager.Holder.INSTANCE;

            String token = UserResultData.getToken();

            if (cloudUploadMSyncManager.syncBean != null) {

                String docPath = DocBean.getPathDoc(targetPath);

                List<DocBean> docBeanList = cloudUploadMSyncManager.syncBean.delDocList;

                // Iterating backwards keeps remove(i) from shifting entries that have not been
                // checked yet.
                for (int i = docBeanList.size(); --i >= 0;)  {

                    DocBean docBean = docBeanList.get(i);

                    if (docBean.filePath.equals(docPath))
                    {
                        docBeanList.remove(i);

                    }
                }
                // Pushes sync data once per path, even when no entry was removed.
                cloudUploadMSyncManager.pushSyncData(token);
            }

            AppUtils.deleteDoc(targetPath);
        }

        RecycleListActivity$DeleteConfirmCallback$DeleteDocsThread$ReloadAfterDeleteRunnable reloadAfterSyncMRunnable = new RecycleListActivity$DeleteConfirmCallback$DeleteDocsThread$ReloadAfterDeleteRunnable(this);

        // The list reload touches views, so it is posted back to the UI thread.
        callback.activity.runOnUiThread(reloadAfterSyncMRunnable);
    }
}
