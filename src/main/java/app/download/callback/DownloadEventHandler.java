/*
 * Declares a single method taking an lu, a y and an int.
 */
package app.download.callback;

import com.ss.android.socialbase.downloader.io.y;
import com.ss.android.socialbase.downloader.st.lu;

public interface DownloadEventHandler {
    void y(lu task, y params, int jobSeq);
}
