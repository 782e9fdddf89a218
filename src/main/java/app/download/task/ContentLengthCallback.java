/*
 * Reads the content length from a header map and passes it to the owner's onHeadResponse, together
 * with the model, listener, config and extra held by the head-request callback. The owner's
 * headHandled flag limits this work to one call. The length stays 0 when the map is null or empty,
 * has no content-length header, or holds a value that does not parse.
 */
package app.download.task;

import com.bytedance.sdk.component.utils.jv;
import com.ss.android.socialbase.downloader.a.m;

import java.util.Iterator;
import java.util.Map;

import app.util.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContentLengthCallback implements m {

    /**
     * Owner whose headHandled flag is checked and set on each call.
     */
    public final FileNameUtil owner;
    public final DownloadTask.ProgressCallback callback;

    public ContentLengthCallback(FileNameUtil fileNameUtil, FileNameUtil.HeadRequestCallback headRequestCallback) {
        this.owner = fileNameUtil;
        this.callback = headRequestCallback;
    }

    @Override
    public final void y(Map<String, String> map) {
        FileNameUtil fileNameUtil = this.owner;
        if (!fileNameUtil.headHandled.get()) {
            // The flag is set before parsing, so a later call that sees it set returns at once,
            // even if this call found no length.
            fileNameUtil.headHandled.set(true);
            long contentLength = 0;
            if (map != null && map.size() != 0) {
                try {
                    Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Map.Entry<String, String> entry = it.next();
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Header names match case-insensitively, so "Content-Length" and
                        // "CONTENT-LENGTH" both count; the first match ends the loop.
                        if ("content-length".equalsIgnoreCase(key)) {
                            // A non-numeric value such as "abc" throws NumberFormatException,
                            // which is caught below and leaves contentLength at 0.
                            contentLength = Long.parseLong(value);
                            break;
                        }
                    }
                } catch (Exception e) {
                    jv.y(e);
                }
            }
            if (contentLength > 0) {
                JSONObject json = new JSONObject();
                try {
                    json.putOpt("apk_size", contentLength);
                    json.putOpt("available_space", ToolUtils.getExternalStorageSize());
                } catch (JSONException e) {
                    jv.y(e);
                }
            }
            ((FileNameUtil.HeadRequestCallback) this.callback).owner.onHeadResponse(((FileNameUtil.HeadRequestCallback) this.callback).model, contentLength, ((FileNameUtil.HeadRequestCallback) this.callback).listener, ((FileNameUtil.HeadRequestCallback) this.callback).config, ((FileNameUtil.HeadRequestCallback) this.callback).extra);
        }
    }
}
