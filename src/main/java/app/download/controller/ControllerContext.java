package app.download.controller;

import android.content.Context;

/** The application context the install flow works with. */
public final class ControllerContext {
    public final Context context;

    public ControllerContext(Context context) {
        Context app = context != null ? context.getApplicationContext() : null;
        this.context = app != null ? app : context;
    }
}
