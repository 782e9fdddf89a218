/*
 * Runnable that hands the stored data to the holder's listener through onResponse, with a null
 * second argument.
 */
package app.document;

public final class ResponseDispatchTask implements Runnable {

    public final SseEventListener holder;
    public final String data;

    public ResponseDispatchTask(SseEventListener holder, String data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void run() {
        holder.listener.onResponse(data, null);
    }
}
