/*
 * Carries location coordinates between a LocationProvider and keyed values in both directions: the
 * static method packs latitude and longitude into an array, and an instance reads them back from a
 * ValueSet.
 */
package com.bytedance.sdk.openadsdk.dw.y.lu;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.LocationProvider;

import valueset.ValueSetBuilder;

public class lu implements LocationProvider {

    private ValueSet y;

    public lu(ValueSet values) {
        // A null set is replaced by the empty set, so the getters below never call through a null
        // reference.
        this.y = values == null ? ValueSetBuilder.EMPTY : values;
    }

    /**
     * Returns null, not an empty array, when there is no provider.
     */
    public static SparseArray<Object> y(LocationProvider provider) {
        if (provider == null) {
            return null;
        }
        ValueSetBuilder valueSet = ValueSetBuilder.create();
        Double latitude = provider.getLatitude();
        SparseArray<Object> array = valueSet.values;
        array.put(262001, latitude);
        array.put(262002, provider.getLongitude());
        return valueSet.build().sparseArray();
    }

    @Override
    public double getLatitude() {
        return y.doubleValue(262001);
    }

    @Override
    public double getLongitude() {
        return y.doubleValue(262002);
    }
}
