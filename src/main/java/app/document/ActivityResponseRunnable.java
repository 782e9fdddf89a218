/*
 * Carries a body string already read off the UI thread into the owner's callback, which it calls
 * as (body, null) when run.
 */
package app.document;

public final class ActivityResponseRunnable implements Runnable {
    public final ActivityCallback owner;
    public final String body;

    public ActivityResponseRunnable(ActivityCallback owner, String body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public final void run() {
        owner.callback.onResponse(body, null);
    }
}
