// Stand-in for the GroMore GDT adapter's MediationValueUtil: typed read of a bridge value.
package com.bytedance.msdk.adapter.gdt.base.utils;

public class MediationValueUtil {
    /** The value cast to type, or defaultValue when it is null or of another type. */
    @SuppressWarnings("unchecked")
    public static <T> T objectValue(Object value, Class<T> type, T defaultValue) {
        if (value != null && type.isInstance(value)) {
            return (T) value;
        }
        return defaultValue;
    }
}
