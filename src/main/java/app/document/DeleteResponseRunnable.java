package app.document;

/**
 * UI-thread delivery for deleteJsonWithToken. The body is read before the hop and the error
 * argument is always null.
 */
public final class DeleteResponseRunnable implements Runnable {
    public final HttpClient2.UiCallback owner;
    public final String body;

    public DeleteResponseRunnable(HttpClient2.UiCallback owner, String body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public final void run() {
        owner.callback.onResponse(body, null);
    }
}
