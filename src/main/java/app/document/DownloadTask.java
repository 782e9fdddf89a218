package app.document;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obmeren.channel.bean.DocBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posted by CloudSync when a local document is missing on the server: hands it to CosSyncThread,
 * which uploads its pages, adds it to the server list and writes the cloud keys back into the
 * local file. A document that could not be read, and a folder, are left alone.
 */
public final class DownloadTask implements Runnable {
    public final CloudSync sync;
    public final Context context;
    public final DocBean doc;
    public final String path;

    public DownloadTask(CloudSync sync, Context context, DocBean doc, String path) {
        this.sync = sync;
        this.context = context;
        this.doc = doc;
        this.path = path;
    }

    @Override
    public void run() {
        if (doc == null || doc.isFolder == 1) {
            return;
        }
        // The server list is matched by id, and the app's own writers give a document none: it
        // gets one now, kept in its file, so no two documents take each other's place.
        if (TextUtils.isEmpty(doc.id)) {
            doc.id = DocBean.getIdWithUserId(context);
            try {
                FileUtils.writeFile(path, new JSONObject(FileUtils.readFile(path)).put("id", doc.id).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Application application = (Application) context.getApplicationContext();
        // The list entry keeps where the document lies, so another device writes it there.
        doc.filePath = DocBean.getPathRe(path);
        new CosSyncThread(application, doc, new Gson(), path).start();
    }
}
