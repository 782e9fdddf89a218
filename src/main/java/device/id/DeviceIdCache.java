/*
 * Builds an IdRecord from the device id held by the shared DeviceIdSource instance, creating and
 * initializing that instance on first use. createRecord holds the lock field throughout. It takes
 * the source's cachedId, or asks the source to read one, and drops a trailing newline. It then
 * fills a new record with one generated uuid, which also serves as token, plus the current time.
 * cachedRecord is a shared slot that callers fill; createRecord neither reads nor writes it.
 */
package device.id;

import util.AdLog;

import android.text.TextUtils;

import android.content.Context;

import java.util.zip.Adler32;

public final class DeviceIdCache {
    /**
     * Monitor held for all of createRecord, so concurrent callers build their records one at a
     * time.
     */
    public static final Object lock;
    public static IdRecord cachedRecord;

    static {
        lock = new Object();
        cachedRecord = null;
    }

    /**
     * Returns null for a null context, or when the source gives a null or empty id.
     */
    public static IdRecord createRecord(Context context) {
        if (null == context) {
            return null;
        }

        synchronized (lock) {
            // 双重检查，懒加载设备id来源的单例
            if (DeviceIdSource.instance == null) {
                synchronized (DeviceIdSource.instanceLock) {
                    if (DeviceIdSource.instance == null) {
                        (DeviceIdSource.instance = new DeviceIdSource(context)).init();
                    }
                }
            }
            DeviceIdSource source = DeviceIdSource.instance;
            String rawId;
            synchronized (source) {
                rawId = source.cachedId;
                if (rawId == null) {
                    rawId = source.readDeviceId();
                }
            }

            if (TextUtils.isEmpty(rawId)) {
                return null;
            } else if (rawId.endsWith("\n")) {
                // Only one newline is removed, so an id ending in two newlines keeps the second
                // one.
                rawId = rawId.substring(0, rawId.length() - 1);
            }
            String deviceId = rawId;

            IdRecord record = new IdRecord();

            final long currentTime = System.currentTimeMillis();
            record.token = record.uuid = AdLog.generateUuid();
            record.timestamp = currentTime;
            record.extra = "";
            record.deviceId = deviceId;
            computeChecksum(record);
            return record;
        }
    }

    // 计算记录各字段的Adler32校验和，结果不会被保存
    public static void computeChecksum(IdRecord record) {
        String theSum = String.format(
                "%s%s%s%s%s",
                record.deviceId,
                record.uuid,
                record.timestamp,
                record.extra,
                record.token
        );

        if (false == TextUtils.isEmpty(theSum)) {
            Adler32 adler = new Adler32();
            adler.reset();
            adler.update(theSum.getBytes());
            adler.getValue();
        }
    }
}
