package com.login;

import android.os.Handler;

import java.util.TimerTask;

/**
 * One tick a second of the SMS code countdown: the timer thread only posts a message, and the
 * handler updates the send button on the main thread.
 */
public final class CountdownTask extends TimerTask {
    public final Handler handler;

    public CountdownTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }
}
