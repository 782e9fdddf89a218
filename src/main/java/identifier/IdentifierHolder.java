package identifier;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Xiaomi's system id provider (com.android.id.impl.IdProviderImpl), looked up once by
 * reflection: the class, an instance and its getOAID(Context). Each stays null where the ROM has
 * no such provider.
 */
public final class IdentifierHolder {
    public static Class<?> classRef;
    public static Object instance;
    public static Method method;

    static {
        try {
            classRef = Class.forName("com.android.id.impl.IdProviderImpl");
            instance = classRef.newInstance();
            method = classRef.getMethod("getOAID", Context.class);
        } catch (Throwable e) {
            Log.d("IdentifierManager", "no id provider: " + e);
        }
    }

    private IdentifierHolder() {
    }
}
