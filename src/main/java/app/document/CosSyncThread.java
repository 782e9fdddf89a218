/*
 * Runs a document sync on its own thread. It asks the DocSyncManager singleton to fetch the
 * document list with the current login token, then reads the manager's syncBean. If syncBean is
 * present, the thread logs the list sizes and queues this doc for upload. When the upload listener
 * fires, the doc is serialized with Gson, the JSON is written to docPath, and a FileImportInfo
 * event is posted.
 */
package app.document;

import android.app.Application;
import android.content.Context;

import app.log.Logger;
import app.ui.Utils;
import app.wechat.FileImportInfo;
import cloud.dalvetec.DocSyncManager;
import com.google.gson.Gson;
import com.obmeren.channel.bean.CosSyncBean;
import com.obmeren.channel.bean.DocBean;
import com.obmeren.publicklib.model.UserResultData;

public final class CosSyncThread extends Thread {
    public final Context context;
    public final DocBean doc;
    public final String docPath;
    public final Gson gson;

    /**
     * The Application serves as the context for the upload call, so no Activity is held by the
     * thread.
     */
    public CosSyncThread(Application application, DocBean doc, Gson gson, String docPath) {
        this.context = application;
        this.doc = doc;
        this.gson = gson;
        this.docPath = docPath;
    }

    @Override
    public final void run() {
        super.run();
        DocSyncManager docSyncManager = DocSyncManager.Holder.INSTANCE;
        docSyncManager.fetchDocList(UserResultData.getToken());
        CosSyncBean cosSyncBean = docSyncManager.syncBean;
        // syncBean is read only after fetchDocList returns. If it is null, the doc is not queued,
        // nothing is written and no event is posted.
        if (cosSyncBean != null) {
            Logger.logObject("同步docListSize:" + cosSyncBean.docList.size());
            Logger.logObject("同步delDocList:" + cosSyncBean.delDocList.size());
            docSyncManager.addDocToUploadList(this.context, this.doc, UserResultData.getToken(), new DocSyncManager.SyncDoneListener() {
                @Override
                public final void onResult(int i) {
                    // The result code i is not checked. The doc is serialized and saved, and the
                    // import event is posted, whatever value arrives.
                    String json = CosSyncThread.this.gson.toJson(CosSyncThread.this.doc);
                    Utils.logPair("同步data:", json);
                    ImageFileUtils.saveStringToFile(CosSyncThread.this.docPath, json);
                    EventBus.post(new FileImportInfo(true, ""));
                }
            });
        }
    }
}
