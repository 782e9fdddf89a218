// Stand-in for the XUpdate app-update library (com.xuexiang.xupdate): an update failure.
package com.xuexiang.xupdate.entity;

import android.content.Context;

/** A failed step of the update check / download, with a numeric code. */
public class UpdateError extends Throwable {
    private static Context appContext;

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    /** Keeps the application context the update code uses; call once at start-up. */
    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    /** The context given to {@link #init}, or null before it. */
    public static Context getContext() {
        return appContext;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "UpdateError{code=" + code + ", message=" + getMessage() + "}";
    }
}
