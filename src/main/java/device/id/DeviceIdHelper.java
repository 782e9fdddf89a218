/*
 * Returns the device id from a record built once through DeviceIdCache and kept in its
 * cachedRecord field. When there is no record or its id is empty, it returns a fixed string of f
 * characters instead.
 */
package device.id;

import android.text.TextUtils;

import android.content.Context;

/**
 * 读取设备的device id；
 * 这是一个同步调用，会加锁；
 * 首次调用时创建记录并缓存在内存中，之后直接返回缓存的记录。
 */
public final class DeviceIdHelper {
    /**
     * 返回dev id以供使用；
     *
     * @param context 上下文，为空时不会创建记录
     * @return dev id字符串，无法获取时返回全f的字符串
     */
    @Deprecated
    public static String getDeviceId(Context context) {
        IdRecord record;
        synchronized (DeviceIdCache.class) {
            record = DeviceIdCache.cachedRecord;
            // With a null context a missing record stays missing, so a later call that passes a
            // context can still create and cache it.
            if (record == null && context != null) {
                record = DeviceIdCache.createRecord(context);
                DeviceIdCache.cachedRecord = record;
            }
        }

        String deviceId;

        if (record == null || TextUtils.isEmpty(record.deviceId)) {
            deviceId = "ffffffffffffffffffffffff";
        } else {
            deviceId = record.deviceId;
        }

        return deviceId;
    }
}
