// Stand-in for the GroMore GDT adapter's BridgeWrapper: turns the object the mediation layer hands
// over (a Function or a Bridge) into the Function the app calls with its SparseArray packs. A pack
// holds the event id under -99999987 and the result type under -99999985.
package com.bytedance.msdk.adapter.gdt.base.proto;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

public class BridgeWrapper {
    private static final int KEY_EVENT = -99999987;
    private static final int KEY_RESULT_TYPE = -99999985;

    @SuppressWarnings("unchecked")
    public static Function<SparseArray<Object>, Object> covertToFunction(Object object) {
        if (object instanceof Function) {
            return (Function<SparseArray<Object>, Object>) object;
        }
        if (object instanceof Bridge) {
            final Bridge bridge = (Bridge) object;
            return pack -> {
                Object event = pack.get(KEY_EVENT);
                Object type = pack.get(KEY_RESULT_TYPE);
                int funcId = event instanceof Integer ? (Integer) event : 0;
                Class<?> returnType = type instanceof Class ? (Class<?>) type : Object.class;
                return bridge.call(funcId, new PackValues(pack), returnType);
            };
        }
        return null;
    }

    /** Read-only ValueSet view of a SparseArray pack. */
    private static final class PackValues implements ValueSet {
        private final SparseArray<Object> pack;

        PackValues(SparseArray<Object> pack) {
            this.pack = pack;
        }

        @Override
        public <T> T objectValue(int key, Class<T> type) {
            Object value = pack.get(key);
            return type.isInstance(value) ? type.cast(value) : null;
        }

        @Override
        public double doubleValue(int key) {
            Object value = pack.get(key);
            return value instanceof Number ? ((Number) value).doubleValue() : 0D;
        }
    }
}
