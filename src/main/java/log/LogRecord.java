/*
 * Holds five identifiers and renders them as one comma-separated line, prefixed with the current
 * timestamp.
 */
package log;

import util.AdLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日志记录条目
 */
public final class LogRecord {
    public final String clientId;
    public final String userId;
    public final String deviceId;
    public final String tokenId;
    public final String extraId;

    public LogRecord(String clientId, String userId, String deviceId, String tokenId, String extraId) {
        super();
        this.clientId = clientId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.tokenId = tokenId;
        this.extraId = extraId;
    }

    @Override
    public final String toString() {
        // Each call stamps the line with the time of the call as 17 digits (yyyyMMddHHmmssSSS), so
        // two calls on the same record produce different prefixes.
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");

        // 后三个标识最多保留前20个字符
        final StringBuffer buffer = new StringBuffer(format.format(Calendar.getInstance().getTime()))
                .append("," + this.clientId)
                .append("," + this.userId)
                .append(",APPSecuritySDK-ALIPAYSDK,3.4.0.202507280853")
                .append("," + (AdLog.isEmpty(this.deviceId) || this.deviceId.length() < 20 ? this.deviceId : this.deviceId.substring(0, 20)))
                .append("," + (AdLog.isEmpty(this.tokenId) || this.tokenId.length() < 20 ? this.tokenId : this.tokenId.substring(0, 20)))
                .append("," + (AdLog.isEmpty(this.extraId) || this.extraId.length() < 20 ? this.extraId : this.extraId.substring(0, 20)));
        // Identifiers under 20 characters are kept whole and longer ones are cut to their first
        // 20, so a 32-character deviceId prints 20 characters. clientId and userId are never cut.
        return buffer.toString();
    }
}
