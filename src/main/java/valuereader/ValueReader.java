package valuereader;

import android.util.SparseArray;

import valueset.ValueSetBuilder;

/** Reads values the ad SDK bridge passed as a SparseArray. */
public final class ValueReader {

    private ValueReader() {
    }

    /** Typed view of array; null gives an empty view. */
    public static ValueSetBuilder.Values wrap(SparseArray<Object> array) {
        return new ValueSetBuilder.Values(array);
    }
}
