// Stand-in for the Pangle/GroMore bridge protocol's Bridge: a function call by id with a ValueSet
// of arguments, as the app's bridges implement it.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int funcId, ValueSet params, Class<T> returnType);

    ValueSet values();
}
