// Stand-in for the Pangle/GroMore bridge protocol's ValueSet: a read-only set of values keyed by
// int, as the app reads it.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    <T> T objectValue(int key, Class<T> type);

    double doubleValue(int key);
}
