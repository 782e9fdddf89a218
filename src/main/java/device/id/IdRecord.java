/*
 * Mutable holder for one device id record, whose string fields start empty and whose timestamp
 * starts at zero.
 */
package device.id;

public final class IdRecord {
    public String token;
    public String extra;
    public String uuid;
    public String deviceId;
    public long timestamp;

    public IdRecord() {
        this.token = "";
        this.extra = "";
        this.uuid = "";
        this.deviceId = "";
        this.timestamp = 0L;
    }
}
