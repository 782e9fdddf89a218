/*
 * Reads the Samsung device id through OaidServiceReader by binding the explicit service component
 * and calling transaction 1 with no arguments; any failure gives null.
 */
package app.oaid;

import android.content.Context;
import android.content.Intent;

import provider.OaidProvider;

/**
 * Samsung: the OAID from the Samsung device id service.
 */
public final class SamsungOaid implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        return OaidServiceReader.read(context, intent, "com.samsung.android.deviceidservice.IDeviceIdService", 1);
    }
}
