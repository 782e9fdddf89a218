/*
 * Builds one stat packet stamped with the current time, the app id and the next stored sequence
 * number. On failure it builds an "EX" packet with zeroed fields, and returns null only if that
 * fails as well.
 */
package app.pay;

import util.AdLog;

import app.payload.Packet;
import app.payload.StringPayload;

import stats.StatLogger;

import android.content.Context;

import core.SdkContext;

public final class StatRecordFactory {
    public static Packet createStatRecord() {
        try {
            long ts = System.currentTimeMillis();
            StringPayload payload = new StringPayload(SdkContext.getInstance().appId());
            Context ctx = SdkContext.getInstance().context;
            long seq;
            synchronized (StatLogger.Lock.class) {
                seq = StatLogger.SeqStore.next(ctx, "alipay_cashier_ap_seq_v");
            }
            // The cast keeps the low 16 bits, so sequence 40000 becomes -25536.
            return Packet.build("NP", ts, payload, (short) seq, new AdLog());
        } catch (Exception e) {
            try {
                return Packet.build("EX", 0L, new StringPayload(""), (short) 0, new AdLog());
            } catch (Exception ignored) {
                return null;
            }
        }
    }
}
