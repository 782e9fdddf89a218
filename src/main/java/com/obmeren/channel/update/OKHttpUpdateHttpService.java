/*
 * Runs the update service's HTTP traffic on one OkHttpClient. asyncGet and asyncPost build a
 * request from a parameter map and go through enqueue, which reads the whole answer as text, while
 * download streams the apk to a file on its own thread. Asynchronous results are posted to
 * mainHandler, so callbacks run on the main thread; a malformed url in asyncGet or asyncPost is
 * reported at once on the caller's thread instead. Running downloads are kept in downloads by url,
 * which is how cancelDownload finds the call to cancel.
 */
package com.obmeren.channel.update;

import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.service.CompleteNotifier;
import com.xuexiang.xupdate.service.DownloadService;
import com.xuexiang.xupdate.service.ErrorNotifier;
import com.xuexiang.xupdate.service.ProgressNotifier;
import com.xuexiang.xupdate.service.StartNotifier;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The HTTP side of the app update over OkHttp: the update check (GET with the parameters in the
 * query, or POST with them as a JSON body) and the download of the new apk. Results are handed
 * over on the main thread.
 */
public class OKHttpUpdateHttpService {

    /** Result of an update check request. */
    public interface RequestCallback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }

    /**
     * Timeouts are 15 s to connect and 30 s for each read; the read timeout is per read, so a long
     * download that keeps receiving data is not cut off.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Running downloads by url, so a download can be cancelled. */
    private final Map<String, Call> downloads = new ConcurrentHashMap<>();

    public OKHttpUpdateHttpService() {
    }

    public void asyncGet(String url, Map<String, Object> params, RequestCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            // HttpUrl.parse gives null for anything that is not a well-formed http or https url;
            // this error reaches the callback directly, not through mainHandler.
            callback.onError(new IllegalArgumentException("bad update url: " + url));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Each value goes through String.valueOf, so a null value is sent as the text
                // "null"; OkHttp encodes names and values for the query.
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    public void asyncPost(String url, Map<String, Object> params, RequestCallback callback) {
        // All parameters become one JSON object: a map with a→1 and b→"x" is sent as
        // {"a":1,"b":"x"}.
        JSONObject body = new JSONObject(params);
        Request request;
        try {
            request = new Request.Builder().url(url)
                    .post(RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8")))
                    .build();
        } catch (IllegalArgumentException e) {
            // Request.Builder.url throws IllegalArgumentException for an unusable url; like the
            // GET case, this is reported synchronously.
            callback.onError(e);
            return;
        }
        enqueue(request, callback);
    }

    private void enqueue(Request request, final RequestCallback callback) {
        // OkHttp calls back on its own worker thread, so both outcomes are reposted to the main
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String text;
                // try-with-resources closes the body and frees the connection. A non-2xx status or
                // a missing body becomes an IOException such as "HTTP 404" and goes through
                // onFailure, so callers see one error path.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() reads the whole body into memory, which suits the small update
                    // information.
                    text = body.string();
                } catch (final IOException e) {
                    onFailure(call, e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(text);
                    }
                });
            }
        });
    }

    /**
     * Downloads url to path/fileName on a background thread; start, progress (0 to 1), the
     * finished file or the error reach the callback on the main thread.
     */
    public void download(final String url, final String path, final String fileName, final DownloadService.DownloadCallback callback) {
        final Call call;
        try {
            // An unusable url fails here; the error is posted and no start is reported.
            call = client.newCall(new Request.Builder().url(url).get().build());
        } catch (IllegalArgumentException e) {
            mainHandler.post(new ErrorNotifier(callback, e));
            return;
        }
        // Registered before the thread starts so cancelDownload can reach the call at once.
        downloads.put(url, call);
        mainHandler.post(new StartNotifier(callback));
        // call.execute blocks, so the transfer runs on its own thread.
        new Thread("update-download") {
            @Override
            public void run() {
                File dir = new File(path);
                File file = new File(dir, fileName);
                try (Response response = call.execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The folder is made only after a successful response, so a failed request
                    // leaves no empty folder behind.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    // contentLength is -1 when the server sends no length; then no progress is
                    // reported, only completion.
                    long total = body.contentLength();
                    long done = 0;
                    // Starting at -1 makes the first chunk report. With a total of 1,000,000 bytes
                    // a report goes out roughly every 10,000 bytes, and done == total forces a
                    // last report at 1.0.
                    float lastReported = -1f;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                float progress = done / (float) total;
                                // Reported in steps of 1 % so the main thread is not flooded.
                                if (progress - lastReported >= 0.01f || done == total) {
                                    lastReported = progress;
                                    mainHandler.post(new ProgressNotifier(callback, progress, total));
                                }
                            }
                        }
                    }
                    // Posted only after both streams are closed, so the file is complete when the
                    // callback gets it.
                    mainHandler.post(new CompleteNotifier(callback, file));
                } catch (Throwable e) {
                    // A partial or empty file is removed on any failure, cancelling included.
                    file.delete();
                    mainHandler.post(new ErrorNotifier(callback, e));
                } finally {
                    // Runs on success and failure alike, so a finished download can no longer be
                    // cancelled.
                    downloads.remove(url);
                }
            }
        }.start();
    }

    /** Stops the download of url, if it is running; its callback then hears an error. */
    public void cancelDownload(String url) {
        Call call = downloads.remove(url);
        if (call != null) {
            // Cancelling makes the blocking execute or read on the download thread throw, which
            // lands in its catch, where the partial file is deleted.
            call.cancel();
        }
    }
}
