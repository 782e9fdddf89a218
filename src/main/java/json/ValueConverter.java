package json;

import com.google.gson.Gson;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Brings a Java value into a form that can be written as JSON: a simple value, a List or a Map.
 */
public final class ValueConverter {

    /** Value types that are passed through unchanged. */
    public static final List<Class<?>> defaultList = Collections.unmodifiableList(Arrays.<Class<?>>asList(
            String.class, Boolean.class, Character.class, Integer.class, Long.class, Double.class,
            Float.class, Short.class, Byte.class));

    private static final Gson GSON = new Gson();

    private ValueConverter() {
    }

    /**
     * Enums become their name, dates their time in milliseconds, other CharSequences and Numbers
     * their text / value as they are, arrays and collections a List (elements converted), maps a
     * LinkedHashMap (keys as text, values converted), and any other object the Map of its fields
     * as Gson writes them. null stays null.
     */
    public static Object convert(Object value) {
        if (value == null) {
            return null;
        }
        Class<?> type = value.getClass();
        if (defaultList.contains(type) || value instanceof Number) {
            return value;
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (type.isArray()) {
            int length = Array.getLength(value);
            List<Object> list = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                list.add(convert(Array.get(value, i)));
            }
            return list;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>(((Collection<?>) value).size());
            for (Object item : (Collection<?>) value) {
                list.add(convert(item));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), convert(entry.getValue()));
            }
            return map;
        }
        return GSON.fromJson(GSON.toJson(value), LinkedHashMap.class);
    }
}
