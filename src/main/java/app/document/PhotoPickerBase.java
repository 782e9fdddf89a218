package app.document;

import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

/**
 * Holder of the callback base that SseEventListener extends.
 */
public final class PhotoPickerBase {

    private PhotoPickerBase() {
    }

    /**
     * Turns OkHttp's server-sent-event calls into four plain callbacks: onOpen, onMessage (the data
     * of each event), onError and onClosed. A failure without a Throwable is reported as an
     * IOException carrying the HTTP status.
     */
    public abstract static class PickerCallback extends EventSourceListener {
        /** Which use of the callback this is (SseEventListener passes 6). */
        public final int kind;

        public PickerCallback(int kind) {
            this.kind = kind;
        }

        public void onOpen() {
        }

        public void onMessage(String data) {
        }

        public void onError(Throwable t) {
        }

        public void onClosed() {
        }

        @Override
        public void onOpen(EventSource eventSource, Response response) {
            onOpen();
        }

        @Override
        public void onEvent(EventSource eventSource, String id, String type, String data) {
            onMessage(data);
        }

        @Override
        public void onClosed(EventSource eventSource) {
            onClosed();
        }

        @Override
        public void onFailure(EventSource eventSource, Throwable t, Response response) {
            if (t == null) {
                t = new java.io.IOException(response == null
                        ? "SSE connection failed" : "SSE connection failed: HTTP " + response.code());
            }
            onError(t);
        }
    }
}
