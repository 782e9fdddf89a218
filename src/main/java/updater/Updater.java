package updater;

import android.content.Context;

import app.core.DialogStyler;

import com.obmeren.channel.update.OKHttpUpdateHttpService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Global settings of the app update, set once by the main screen before the first check: the
 * application context, the request form and the common request parameters, the HTTP service
 * and the listener that is told of failures.
 */
public final class Updater {
    private static volatile Updater instance;

    public Context context;
    /** Check for updates only on Wi-Fi. */
    public boolean wifiOnly = false;
    /** GET (parameters in the query) rather than POST (parameters as a JSON body). */
    public boolean isGet = true;
    /** Download a found update at once, without asking. */
    public boolean autoMode = false;
    /** Told of every failed check or download. */
    public DialogStyler dialogStyler;
    public OKHttpUpdateHttpService httpService;
    /** Parameters sent with every check, in the order they were set. */
    public final Map<String, Object> params = new LinkedHashMap<>();

    private Updater() {
    }

    public static Updater get() {
        if (instance == null) {
            synchronized (Updater.class) {
                if (instance == null) {
                    instance = new Updater();
                }
            }
        }
        return instance;
    }

    /** Sets a common request parameter; a null key is ignored. */
    public Updater param(Object value, String key) {
        if (key != null) {
            params.put(key, value);
        }
        return this;
    }
}
