package json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Turns parsed JSON (the Alipay org.json.alipay.a array / b object, or the bare text of a single
 * value) into an object of a given type.
 */
public final class JsonParser {

    /**
     * Target types read straight from the text of a single value, without Gson: the text is taken
     * as it is (a quoted string keeps its quotes unless the target is not String).
     */
    public static final List<Class<?>> defaultList = Collections.unmodifiableList(Arrays.<Class<?>>asList(
            String.class, Boolean.class, boolean.class, Integer.class, int.class, Long.class, long.class,
            Double.class, double.class, Float.class, float.class, Short.class, short.class,
            Byte.class, byte.class, Character.class, char.class));

    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    /**
     * @param json    an org.json.alipay.a / b, or the trimmed text of one value
     * @param typeOfT the type wanted; null returns json unchanged
     * @return the converted object, or null for null input
     * @throws IllegalArgumentException when the text does not fit typeOfT
     */
    public static Object fromJson(Object json, Type typeOfT) {
        if (json == null || typeOfT == null) {
            return json;
        }
        String text = json.toString();
        if (typeOfT instanceof Class && defaultList.contains(typeOfT)) {
            return parseSimple(text, (Class<?>) typeOfT);
        }
        try {
            return GSON.fromJson(text, typeOfT);
        } catch (JsonParseException e) {
            throw new IllegalArgumentException("Cannot convert to " + typeOfT + ": " + text, e);
        }
    }

    private static Object parseSimple(String text, Class<?> type) {
        if (type == String.class) {
            return text;
        }
        // A quoted single value ("12") is read without its quotes.
        String value = text;
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        try {
            if (type == Boolean.class || type == boolean.class) {
                if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
                    throw new NumberFormatException(value);
                }
                return Boolean.valueOf(value);
            } else if (type == Integer.class || type == int.class) {
                return Integer.valueOf(value);
            } else if (type == Long.class || type == long.class) {
                return Long.valueOf(value);
            } else if (type == Double.class || type == double.class) {
                return Double.valueOf(value);
            } else if (type == Float.class || type == float.class) {
                return Float.valueOf(value);
            } else if (type == Short.class || type == short.class) {
                return Short.valueOf(value);
            } else if (type == Byte.class || type == byte.class) {
                return Byte.valueOf(value);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Cannot convert to " + type.getName() + ": " + text, e);
        }
        // Character: the first character; an empty value has none.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Cannot convert an empty value to " + type.getName());
        }
        return value.charAt(0);
    }
}
