package net;

/** Result of an HTTP request: the response body, or the error that stopped it. */
public interface ResponseListener {
    void onResponse(String response);

    void onError(Throwable error);
}
