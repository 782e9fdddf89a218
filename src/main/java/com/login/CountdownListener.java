package com.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.me.maccount.R;

/**
 * Each message is one countdown tick that updates the send-code button of the phone login
 * screen; at 0 the button reads "get code" again and the timer stops.
 */
public final class CountdownListener extends Handler {

    public final LoginPhone owner;

    public CountdownListener(LoginPhone activity) {
        super(Looper.getMainLooper());
        owner = activity;
    }

    @Override
    public void handleMessage(Message message) {
        owner.countdownSeconds = owner.countdownSeconds - 1;
        owner.codeButton.setText("" + owner.countdownSeconds);
        if (owner.countdownSeconds <= 0) {
            owner.countdownSeconds = 0;
            owner.codeButton.setText(R.string.login_code_get);
            if (owner.countdownTimer != null) {
                owner.countdownTimer.cancel();
                owner.countdownTimer = null;
            }
            if (owner.countdownTask != null) {
                owner.countdownTask.cancel();
                owner.countdownTask = null;
            }
        }
    }
}
