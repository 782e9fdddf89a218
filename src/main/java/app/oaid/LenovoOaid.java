package app.oaid;

import android.content.Context;
import android.content.Intent;

import provider.OaidProvider;

/**
 * Lenovo / ZUK: the OAID from the ZUI device id service.
 */
public final class LenovoOaid implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        return OaidServiceReader.read(context, intent, "com.zui.deviceidservice.IDeviceidInterface", 1);
    }
}
