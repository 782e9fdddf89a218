/*
 * Declares handleResult, which receives an lu and a SimpleCallback.
 */
package app.download.callback;

import com.ss.android.socialbase.downloader.st.lu;

public interface ResultHandler {
    void handleResult(lu task, SimpleCallback callback);
}
