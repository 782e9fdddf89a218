package statusbar;

import android.os.Build;

/**
 * Runs once when StatusBarUtil is loaded: records whether this system can switch the status bar
 * icon colour, so the style calls can skip the work where it has no effect.
 */
final class StatusBarInitializer {

    StatusBarInitializer() {
        StatusBarStyle.supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
