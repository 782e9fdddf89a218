/*
 * Each call opens its own HttpURLConnection through open, then either writes a body (post) or sets
 * headers (request). deliver then checks the status and reads the body. Transport failures,
 * exceptions thrown by the listener's onResponse, and non-2xx statuses all reach the listener's
 * onError. The connection is disconnected in every case. No state is shared between calls.
 */
package app.download.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.ResponseListener;

/**
 * Plain HTTP for the download flow's small requests (market url lookup, reachability check). The
 * calls are synchronous: the listener has been told before the method returns, so they must run
 * off the main thread.
 */
public class ConfigHelper {

    /**
     * Applied separately to connecting and to each read wait, so a slow server can hold a call
     * longer than ten seconds.
     */
    public static final int TIMEOUT_MILLIS = 10000;

    /** POSTs body with the given content type; flags is reserved (0). */
    public void post(String url, byte[] body, String contentType, int flags, ResponseListener listener) {
        // Declared outside the try so the finally block can disconnect even when open or the write
        // fails.
        HttpURLConnection conn = null;
        try {
            conn = open(url, "POST");
            // Needed before getOutputStream; without it the output stream cannot be obtained.
            conn.setDoOutput(true);
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            // The stream is closed before deliver reads the response; a null body still sends an
            // empty POST.
            try (OutputStream out = conn.getOutputStream()) {
                if (body != null) {
                    out.write(body);
                }
            }
            // If onResponse throws inside deliver, the catch below also calls onError, so the
            // listener then hears both outcomes.
            deliver(conn, listener);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Sends a request with the given method (GET, HEAD, ...) and headers. */
    public void request(String method, String url, Map<String, ?> headers, ResponseListener listener) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, method);
            if (headers != null) {
                for (Map.Entry<String, ?> header : headers.entrySet()) {
                    // Null values are skipped; other values go through String.valueOf, so an
                    // Integer 5 becomes the header value "5".
                    if (header.getValue() != null) {
                        conn.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                    }
                }
            }
            deliver(conn, listener);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // A null method falls back to GET.
        conn.setRequestMethod(method == null ? "GET" : method);
        conn.setConnectTimeout(TIMEOUT_MILLIS);
        conn.setReadTimeout(TIMEOUT_MILLIS);
        return conn;
    }

    private static void deliver(HttpURLConnection conn, ResponseListener listener) throws IOException {
        int code = conn.getResponseCode();
        // Only 2xx counts as success; for example, a 404 becomes IOException("HTTP 404") and
        // reaches onError in the caller's catch.
        if (code < 200 || code >= 300) {
            throw new IOException("HTTP " + code);
        }
        String body;
        // HEAD responses carry no body, so a reachable URL is reported as onResponse("").
        if ("HEAD".equals(conn.getRequestMethod())) {
            body = "";
        } else {
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Decoded as UTF-8 whatever charset the response declares.
                body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        // With a null listener the request still runs, and its result is discarded.
        if (listener != null) {
            listener.onResponse(body);
        }
    }
}
