/*
 * Posted by BodyLogCallback so its callback gets the already-read body as (body, null) on the UI
 * thread.
 */
package app.document;

public final class BodyLogRunnable implements Runnable {
    public final BodyLogCallback owner;
    public final String body;

    public BodyLogRunnable(BodyLogCallback owner, String body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public final void run() {
        owner.callback.onResponse(body, null);
    }
}
