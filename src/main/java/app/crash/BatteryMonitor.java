/*
 * Registers for the sticky battery-changed broadcast. The intent returned by registerReceiver is
 * passed to onReceive at once, so level is known before the first change arrives.
 */
package app.crash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** Keeps the battery level (percent, -1 while unknown) for crash reports. */
public final class BatteryMonitor extends BroadcastReceiver {
    public volatile int level = -1;

    public BatteryMonitor(Context context) {
        Intent sticky = context.getApplicationContext().registerReceiver(this,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            onReceive(context, sticky);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras come back as -1 and leave the last level unchanged.
        if (raw >= 0 && scale > 0) {
            // Integer percent, truncated: raw 45 of scale 50 gives 90.
            level = raw * 100 / scale;
        }
    }
}
