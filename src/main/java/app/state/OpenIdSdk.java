package app.state;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;

/**
 * Meizu Flyme's OpenID service (the content provider com.meizu.flyme.openidsdk): whether the
 * device has it, and the OAID token it hands out with an expiry.
 */
public final class OpenIdSdk {
    private static final String AUTHORITY = "com.meizu.flyme.openidsdk";
    private static final OpenIdSdk INSTANCE = new OpenIdSdk();

    /** A cached id of the service: its query name, the value and when it expires. */
    public static final class Token {
        public final String name;
        public String tag;
        public long expiresAt;

        public Token(String name) {
            this.name = name;
        }

        /** True while a value is cached and has not expired. */
        public boolean isValid() {
            return tag != null && expiresAt > System.currentTimeMillis();
        }
    }

    /** One answer of the provider: the value, its result code (1000 = success) and expiry. */
    public static final class Result {
        public String value;
        public int code;
        public long expiresAt;
    }

    /** The OAID token; its name is the selection argument of the provider query. */
    public final Token token = new Token("oaid");
    private Boolean supported;

    private OpenIdSdk() {
    }

    public static OpenIdSdk getInstance() {
        return INSTANCE;
    }

    /** Forgets the cached support answer, so the next check looks again. */
    public void init(Context context) {
        supported = null;
    }

    /** Whether the device has the OpenID provider; force looks again instead of the cached answer. */
    public boolean isSupported(Context context, boolean force) {
        if (supported != null && !force) {
            return supported;
        }
        boolean has = false;
        try {
            PackageManager pm = context.getPackageManager();
            ProviderInfo info = pm.resolveContentProvider(AUTHORITY, 0);
            has = info != null;
        } catch (Throwable ignored) {
        }
        supported = has;
        return has;
    }

    /** Reads the first row of a provider answer: columns "value", "code" and "expired". */
    public static Result parseCursor(Cursor cursor) {
        Result result = new Result();
        if (cursor == null || !cursor.moveToFirst()) {
            return result;
        }
        int valueIndex = cursor.getColumnIndex("value");
        int codeIndex = cursor.getColumnIndex("code");
        int expiredIndex = cursor.getColumnIndex("expired");
        if (valueIndex >= 0) {
            result.value = cursor.getString(valueIndex);
        }
        if (codeIndex >= 0) {
            result.code = cursor.getInt(codeIndex);
        }
        if (expiredIndex >= 0) {
            result.expiresAt = cursor.getLong(expiredIndex);
        }
        return result;
    }
}
