package network;

/**
 * Delivers the body of a token POST response to its callback; posted to the thread that must see
 * the result.
 */
public class TokenPostResponseRunnable implements Runnable {

    public interface Callback {
        void onResponse(String body);
    }

    public final Callback callback;
    public final String body;

    public TokenPostResponseRunnable(Callback callback, String body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onResponse(body);
        }
    }
}
