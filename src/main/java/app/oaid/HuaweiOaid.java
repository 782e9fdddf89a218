package app.oaid;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import provider.OaidProvider;

/**
 * Huawei / Honor (EMUI, HarmonyOS): the OAID that the system keeps in the global setting
 * "pps_oaid", else the one the HMS open-device service gives. None while the user has limited
 * ad tracking.
 */
public final class HuaweiOaid implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        try {
            if ("1".equals(Settings.Global.getString(context.getContentResolver(), "pps_track_limit"))) {
                return null;
            }
            String oaid = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
            if (!TextUtils.isEmpty(oaid)) {
                return oaid;
            }
        } catch (Throwable ignored) {
        }
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        return OaidServiceReader.read(context, intent, "com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 1);
    }
}
