package app.download2;

import com.bytedance.sdk.component.utils.jv;
import com.ss.android.socialbase.downloader.st.lu;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks what happened after an install prompt: adds the download's state to the install result
 * event and, when asked, checks the installed apps for a hijack (InstallHijackCheckTask).
 */
public final class SseMessageRunnable {

    /** Delay before the hijack check, so the package manager knows the new app. */
    public static final long HIJACK_CHECK_DELAY_MILLIS = 3000L;

    private static final SseMessageRunnable INSTANCE = new SseMessageRunnable();

    public static SseMessageRunnable getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the id, url, status, byte counts and MIME type of the download to the event json; a
     * null record or json is ignored.
     */
    public static void processInstallResult(lu downloadInfo, JSONObject json) {
        if (downloadInfo == null || json == null) {
            return;
        }
        try {
            json.put("download_id", downloadInfo.st());
            json.put("download_url", downloadInfo.q());
            json.put("download_status", downloadInfo.dw());
            json.put("total_bytes", downloadInfo.fz());
            json.put("cur_bytes", downloadInfo.iw());
            json.put("mime_type", downloadInfo.ea());
            json.put("download_finished", downloadInfo.dw() == -3 ? 1 : 0);
        } catch (JSONException e) {
            jv.y(e);
        }
    }

    /** Schedules the hijack check of the stored model with this id. */
    public void checkHijack(long modelId) {
        ThreadPoolManager.SingletonHolder.instance.scheduleDelayed(new InstallHijackCheckTask(modelId), HIJACK_CHECK_DELAY_MILLIS);
    }
}
