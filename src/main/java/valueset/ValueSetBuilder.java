package valueset;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Collects values under int keys for the ad SDK bridge (SparseArray form of a ValueSet). build()
 * gives a read view over the same array.
 */
public final class ValueSetBuilder {

    /** A set without values; every getter answers its default. */
    public static final Values EMPTY = new Values(new SparseArray<>());

    public final SparseArray<Object> values;

    private ValueSetBuilder(SparseArray<Object> values) {
        this.values = values;
    }

    public static ValueSetBuilder create() {
        return new ValueSetBuilder(new SparseArray<>());
    }

    public ValueSetBuilder putString(int key, String value) {
        values.put(key, value);
        return this;
    }

    public ValueSetBuilder putBoolean(int key, boolean value) {
        values.put(key, value);
        return this;
    }

    public ValueSetBuilder putInt(int key, int value) {
        values.put(key, value);
        return this;
    }

    public ValueSetBuilder putObject(int key, Object value) {
        values.put(key, value);
        return this;
    }

    /** Puts value only when it is not null or when keepNull is set. */
    public ValueSetBuilder putObject(int key, Object value, boolean keepNull) {
        if (value != null || keepNull) {
            values.put(key, value);
        }
        return this;
    }

    public Values build() {
        return new Values(values);
    }

    /**
     * Typed read access to a key/value array; a missing key or a value of another type gives the
     * default.
     */
    public static final class Values implements ValueSet {
        private final SparseArray<Object> array;

        public Values(SparseArray<Object> array) {
            this.array = array != null ? array : new SparseArray<>();
        }

        public SparseArray<Object> sparseArray() {
            return array;
        }

        @Override
        public <T> T objectValue(int key, Class<T> type) {
            Object value = array.get(key);
            if (value == null || type == null || !type.isInstance(value)) {
                return null;
            }
            return type.cast(value);
        }

        @Override
        public double doubleValue(int key) {
            Object value = array.get(key);
            return value instanceof Number ? ((Number) value).doubleValue() : 0.0d;
        }

        public boolean booleanValue(int key, boolean defaultValue) {
            Object value = array.get(key);
            return value instanceof Boolean ? (Boolean) value : defaultValue;
        }

        public int intValue(int key, int defaultValue) {
            Object value = array.get(key);
            return value instanceof Number ? ((Number) value).intValue() : defaultValue;
        }

        public float floatValue(int key, float defaultValue) {
            Object value = array.get(key);
            return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
        }

        public String stringValue(int key, String defaultValue) {
            Object value = array.get(key);
            return value instanceof String ? (String) value : defaultValue;
        }
    }
}
