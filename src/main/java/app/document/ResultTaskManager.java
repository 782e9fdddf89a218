/*
 * Holds shared bookkeeping for exam-result fetches. pending lists paths a TaskResultThread has
 * queued, and requested marks paths whose recognition is in progress.
 */
package app.document;

import app.channel2.AppConfig;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;
import java.util.HashMap;

public final class ResultTaskManager {
    public static final ResultTaskManager instance = new ResultTaskManager();
    public final ArrayList pending = new ArrayList();
    public final HashMap requested = new HashMap();

    public interface ResultCallback {
        void onError(int code, String message);

        void onResult(String path);
    }

    /**
     * Starts one thread per call, but only for the scanner package or a logged-in user. Otherwise
     * nothing runs and the callback is never called.
     */
    public final void fetchResults(ArrayList paths, boolean localOnly, ResultCallback callback) {
        if (AppConfig.isScannerPackage() || UserResultData.isLogin()) {
            new TaskResultThread(this, paths, localOnly, callback).start();
        }
    }
}
