package app.rom;

import android.content.Context;

/**
 * Reads the device's OAID (the anonymous advertising id of Chinese Android ROMs) the way the
 * device vendor offers it.
 */
public interface RomAdapter {
    /**
     * The OAID, or null when this device does not offer one or refuses it. May block while a
     * vendor service answers, so call it off the main thread.
     */
    String getOaid(Context context);
}
