package dispatch;

import app.download.task.DownloadHandler;
import app.download2.DownloadController;

/** Finds the running download of a url (or url key). */
public interface DownloadDispatcher {

    /** The download registered under key, or null. */
    DownloadHandler getHandler(String key);

    /** The process-wide dispatcher (DownloadController). */
    static DownloadDispatcher getInstance() {
        return DownloadController.getInstance();
    }
}
