/*
 * Counts the owning activity's countdown down by one for each message and shows the remaining
 * seconds on its send-code button. At zero it restores the button's label, then cancels and clears
 * the activity's timer and task.
 */
package com.login;

import android.os.Handler;
import android.os.Message;

import com.me.maccount.R;

public final class CountdownHandler extends Handler {

    public final LoginBindPhoneActivity owner;

    public CountdownHandler(LoginBindPhoneActivity activity) {
        owner = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Decrementing before display means the label first shows 59 after startCountdown sets 60.
        owner.countdownSeconds = owner.countdownSeconds - 1;
        owner.sendCodeButton.setText("" + owner.countdownSeconds);
        if (owner.countdownSeconds <= 0) {
            owner.sendCodeButton.setText(R.string.login_code_get);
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
