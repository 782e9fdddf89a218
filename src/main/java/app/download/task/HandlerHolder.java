/*
 * Holds a static volatile instance slot and a Handler, initially null.
 */
package app.download.task;

import android.os.Handler;

public final class HandlerHolder {
    public static volatile HandlerHolder instance;

    public Handler handler = null;
}
